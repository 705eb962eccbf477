package kd.bos.db.tx;

import kd.bos.db.DB;

/**
 * 平台事务的替身：其中的语句在同一事务内执行，关闭时提交，标记回滚时回滚。
 */
public class TX {

    public static TXHandle required() {
        return new TXHandle(DB.getConnection());
    }
}
