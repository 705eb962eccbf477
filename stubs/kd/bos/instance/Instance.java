package kd.bos.instance;

/**
 * 平台节点信息的替身：应用名和集群名取自系统属性 app.name、cluster.name。
 */
public class Instance {

    public static String getAppName() {
        return System.getProperty("app.name");
    }

    public static String getClusterName() {
        return System.getProperty("cluster.name");
    }
}
