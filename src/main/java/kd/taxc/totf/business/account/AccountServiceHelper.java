/*
 * Reads the t_totf_cjrjybzj_account row tied to a declaration id through its fsbbid column, and
 * gives a new empty map instead of null when no row matches.
 */
package kd.taxc.totf.business.account;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.taxc.bdtaxr.common.util.db.DBUtils;

/**
 * 其他税费台账查询
 */
public class AccountServiceHelper {

    /**
     * 按申报表 id 取残疾人就业保障金台账行，没有时返回空 Map
     */
    public static Map<String, Object> getCjrjybzjAccountDetailBySbbId(Long sbbId) {
        List<Map<String, Object>> rows = DBUtils.query("select * from t_totf_cjrjybzj_account where fsbbid = ?", sbbId);
        // The query has no order by, so when several rows share one fsbbid the database decides
        // which one comes first and is returned.
        return rows.isEmpty() ? new HashMap<>() : rows.get(0);
    }
}
