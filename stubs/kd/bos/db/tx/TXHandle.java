package kd.bos.db.tx;

import java.sql.Connection;
import java.sql.SQLException;

import kd.bos.db.DB;

/**
 * 平台事务句柄的替身：最外层的句柄开启并结束事务，内层的加入其中。
 */
public class TXHandle implements AutoCloseable {

    private final Connection connection;
    private final boolean outermost;
    private boolean rollback;

    TXHandle(Connection connection) {
        this.connection = connection;
        try {
            outermost = connection.getAutoCommit();
            connection.setAutoCommit(false);
        } catch (SQLException e) {
            throw DB.error(e);
        }
    }

    public void markRollback() {
        rollback = true;
    }

    @Override
    public void close() {
        if (!outermost) {
            return;
        }
        try {
            if (rollback) {
                connection.rollback();
            } else {
                connection.commit();
            }
            connection.setAutoCommit(true);
        } catch (SQLException e) {
            throw DB.error(e);
        }
    }
}
