package kd.bos.db;

/**
 * 平台数据库路由的替身：只有一个库，路由不区分。
 */
public class DBRoute {

    public static DBRoute of(String routeKey) {
        return new DBRoute();
    }
}
