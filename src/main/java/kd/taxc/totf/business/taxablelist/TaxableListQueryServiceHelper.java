/*
 * Lists taxable-range rows for the given organisations and categories that are in force on one
 * date, joined to each organisation's enterprise info and tagged with the current tenant id. The
 * SQL gets one ? per list element. The parameter list is filled in the same order: organisations,
 * then categories, then the date twice.
 */
package kd.taxc.totf.business.taxablelist;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import kd.bos.context.RequestContext;
import kd.taxc.bdtaxr.common.util.db.DBUtils;

/**
 * 征收范围清单查询
 */
public class TaxableListQueryServiceHelper {

    /**
     * 查询组织、类别下期间包含申报日期的征收范围，附租户、社会信用代码和城建税市县
     */
    public static List<Map<String, Object>> queryDeclareTaxableList(List<Long> orgList, List<String> declareCategories, Date declareDate) {
        // An empty list would produce "in ()", which is not valid SQL, so the query is skipped. A
        // null list throws NullPointerException here.
        if (orgList.isEmpty() || declareCategories.isEmpty()) {
            return new ArrayList<>();
        }
        // The left join keeps list rows that have no enterprise info, leaving uscc and citycounty
        // null. A null end date means the row has no end. Example: for 2024-07-01, a row ending
        // 2024-06-30 is dropped and a row ending 2024-07-01 is kept.
        String sql = "select t.forgid as orgid, e.fuscc as uscc, e.fcitycounty as citycounty, t.ftaxrange as taxrange, t.fcategory as category"
                + " from t_totf_taxable_list t left join t_totf_enterprise_info e on e.forgid = t.forgid"
                + " where t.forgid in (" + String.join(",", Collections.nCopies(orgList.size(), "?")) + ")"
                + " and t.fcategory in (" + String.join(",", Collections.nCopies(declareCategories.size(), "?")) + ")"
                + " and t.fstartdate <= cast(? as date) and (t.fenddate is null or t.fenddate >= cast(? as date))";
        // The order of adds must match the placeholders above: org ids, then categories, then the
        // date for the start check and again for the end check.
        List<Object> params = new ArrayList<>(orgList);
        params.addAll(declareCategories);
        params.add(declareDate);
        params.add(declareDate);
        List<Map<String, Object>> rows = DBUtils.query(sql, params.toArray());
        for (Map<String, Object> row : rows) {
            // The key is upper-case to match the column keys of the query rows. The tenant id is
            // read from the request context once per row.
            row.put("TENANTID", RequestContext.get().getTenantId());
        }
        return rows;
    }
}
