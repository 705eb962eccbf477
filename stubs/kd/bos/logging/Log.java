package kd.bos.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * 平台日志的替身：写到 java.util.logging。
 */
public class Log {

    private final Logger logger;

    Log(Logger logger) {
        this.logger = logger;
    }

    public void info(String msg) {
        logger.info(msg);
    }

    public void error(String msg, Throwable t) {
        logger.log(Level.SEVERE, msg, t);
    }
}
