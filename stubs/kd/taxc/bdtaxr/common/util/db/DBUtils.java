package kd.taxc.bdtaxr.common.util.db;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import kd.bos.db.DB;

/**
 * 税务公共库数据库工具的替身：与平台 DB 同一个库，SQL 错误为带驱动消息的 KDException。
 */
public class DBUtils {

    public static List<Map<String, Object>> query(String sql, Object... params) {
        return DB.query(sql, params);
    }

    public static void execute(String sql, Object... params) {
        DB.executeBatch(sql, Collections.singletonList(params));
    }

    public static void executeBatch(String routeKey, String sql, List<Object[]> paramsList) {
        DB.executeBatch(sql, paramsList);
    }

    public static void executeBatch(String sql, List<Object[]> paramsList) {
        DB.executeBatch(sql, paramsList);
    }
}
