package kd.bos.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.algo.DataSet;
import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDException;

/**
 * 平台数据库访问的替身：系统属性 db.url 指向的一个 JDBC 库（H2），默认 target/ 下的文件库。
 * 首次连接时执行模块的建表脚本，并建本替身自己的角色权限表。SQL 错误转为带驱动消息的 KDException，
 * 表不存在的错误码为 bos.sQLTableNotExist。
 */
public class DB {

    private static Connection connection;

    public static synchronized Connection getConnection() {
        if (connection == null) {
            try {
                Connection created = DriverManager.getConnection(System.getProperty("db.url", "jdbc:h2:./target/totf"));
                try (Statement statement = created.createStatement()) {
                    statement.execute("runscript from 'classpath:/totf_schema.sql' charset 'UTF-8'");
                    statement.execute("create table if not exists t_perm_roleperm (froleid varchar(36), fentityid varchar(100), fpermitemid varchar(36))");
                }
                connection = created;
            } catch (SQLException e) {
                throw error(e);
            }
        }
        return connection;
    }

    /**
     * This stub ignores the route and asks the single H2 connection's information_schema. The
     * platform checks the database that the route points to. The same applies to existColumn.
     */
    public static boolean exitsTable(DBRoute route, String table) {
        return !query("select 1 from information_schema.tables where upper(table_name) = upper(?)", table).isEmpty();
    }

    public static boolean existColumn(DBRoute route, String table, String column) {
        return !query("select 1 from information_schema.columns where upper(table_name) = upper(?) and upper(column_name) = upper(?)", table, column).isEmpty();
    }

    /**
     * The name and route are ignored here. All rows are read into memory at once and then handed
     * to the DataSet.
     */
    public static DataSet queryDataSet(String name, DBRoute route, String sql) {
        return new DataSet(query(sql));
    }

    /**
     * 查询，每行为按大写列名取值的 Map。
     */
    public static List<Map<String, Object>> query(String sql, Object... params) {
        try (PreparedStatement statement = getConnection().prepareStatement(sql)) {
            setParams(statement, params);
            try (ResultSet rs = statement.executeQuery()) {
                ResultSetMetaData meta = rs.getMetaData();
                List<Map<String, Object>> rows = new ArrayList<>();
                while (rs.next()) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    for (int i = 1; i <= meta.getColumnCount(); i++) {
                        row.put(meta.getColumnLabel(i).toUpperCase(), rs.getObject(i));
                    }
                    rows.add(row);
                }
                return rows;
            }
        } catch (SQLException e) {
            throw error(e);
        }
    }

    /**
     * 对每组参数执行一次 sql。
     */
    public static void executeBatch(String sql, List<Object[]> paramsList) {
        try (PreparedStatement statement = getConnection().prepareStatement(sql)) {
            for (Object[] params : paramsList) {
                setParams(statement, params);
                statement.addBatch();
            }
            statement.executeBatch();
        } catch (SQLException e) {
            throw error(e);
        }
    }

    private static void setParams(PreparedStatement statement, Object[] params) throws SQLException {
        for (int i = 0; i < params.length; i++) {
            statement.setObject(i + 1, params[i]);
        }
    }

    public static KDException error(SQLException e) {
        String code = "42S02".equals(e.getSQLState()) ? "bos.sQLTableNotExist" : "bos.sQLException";
        return new KDException(new ErrorCode(code), e.getMessage(), e);
    }
}
