package kd.taxc.bdtaxr.common.upgrade;

import java.io.PrintWriter;
import java.io.StringWriter;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.logging.Log;
import kd.bos.service.upgrade.IUpgradeService;

/**
 * 税务公共库升级服务基类的替身：收集升级日志。
 */
public abstract class AbstractUpgradeFormPlugin implements IUpgradeService {

    protected static final String SUCCESS_INFO = ResManager.loadKDString("数据升级成功", "AbstractUpgradeFormPlugin_0", "taxc-bdtaxr-common", new Object[0]);
    protected static final String ERROR_INFO = ResManager.loadKDString("数据升级失败", "AbstractUpgradeFormPlugin_1", "taxc-bdtaxr-common", new Object[0]);
    protected static final String INFO = "INFO";

    protected String currentData = "";
    protected StringBuilder logs = new StringBuilder();

    protected void addLog(String level, String msg) {
        logs.append('[').append(level).append("] ").append(msg).append('\n');
        getLogger().info(msg);
    }

    protected String getStackTraceMessage(Throwable t) {
        StringWriter writer = new StringWriter();
        t.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    protected abstract IUpgradeService getService();

    protected abstract Log getLogger();
}
