package kd.bos.permission.servicehelper;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 平台权限升级基类的替身。
 */
public class PermUpgradeService {

    protected String printMyStatckTrace(Exception e) {
        StringWriter writer = new StringWriter();
        e.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
