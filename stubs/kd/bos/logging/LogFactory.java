package kd.bos.logging;

import java.util.logging.Logger;

/**
 * 平台日志工厂的替身。
 */
public class LogFactory {

    public static Log getLog(Class<?> type) {
        return new Log(Logger.getLogger(type.getName()));
    }
}
