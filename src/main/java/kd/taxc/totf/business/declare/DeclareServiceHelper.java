/*
 * Maps each supported declaration category to its ledger table, writes computed tax amounts into
 * two of those ledgers, and sums tax base and tax amount for one organisation and tax period. All
 * three statements end with PERIOD_FILTER, whose placeholders take organisation id, period start
 * and period end in that order. A ledger row counts only when its whole span lies inside the
 * period. The compute methods write to the database, so they must run before generate for their
 * amounts to show up in its sums. The cjrjybzj ledger has no compute method, and its stored
 * amounts are summed as they are.
 */
package kd.taxc.totf.business.declare;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.taxc.bdtaxr.common.util.db.DBUtils;
import kd.taxc.bdtaxr.common.vo.DeclareRequest;

/**
 * 其他税费申报取数：各申报类别对应的台账
 */
public class DeclareServiceHelper {

    /**
     * 申报类别与台账表
     */
    static final Map<String, String> LEDGER_TABLES = new HashMap<>();

    /**
     * 组织及税款所属期内的台账行
     */
    private static final String PERIOD_FILTER = " where forgid = ? and fstartdate >= ? and fenddate <= ?";

    static {
        // These three keys are the whole set of categories that generate can sum. RequestValidator
        // rejects any other category. Without that check, get would return null and the SQL would
        // name a table called null.
        LEDGER_TABLES.put("qtsf_tysbb", "t_totf_water_fund");
        LEDGER_TABLES.put("whsyjsf", "t_totf_whsyjsf_account");
        LEDGER_TABLES.put("cjrjybzj", "t_totf_cjrjybzj_account");
    }

    /**
     * 生成水利建设基金台账的应纳税额
     */
    public static void createWaterStandingBook(DeclareRequest request) {
        computeTaxAmount("t_totf_water_fund", request);
    }

    /**
     * 生成文化事业建设费台账的应纳税额
     */
    public static void createWhsyjsfAccount(DeclareRequest request) {
        computeTaxAmount("t_totf_whsyjsf_account", request);
    }

    /**
     * Overwrites ftaxamount with base times rate, rounded to two decimals, on every matching row,
     * so running it again gives the same values. Rows that straddle a period boundary are left
     * untouched. Example: 2345.67 × 0.0006 = 1.407402, stored as 1.41.
     */
    private static void computeTaxAmount(String table, DeclareRequest request) {
        DBUtils.execute("update " + table + " set ftaxamount = round(ftaxbase * ftaxrate, 2)" + PERIOD_FILTER,
                request.getOrgId(), request.getSkssqq(), request.getSkssqz());
    }

    /**
     * 汇总申报类别台账的计税依据和应纳税额
     */
    public static Map<String, Object> generate(DeclareRequest request) {
        // An aggregate without group by returns exactly one row, so get(0) below finds it even
        // when no ledger row matches. In that case coalesce turns the null sums into 0.
        List<Map<String, Object>> rows = DBUtils.query("select coalesce(sum(ftaxbase), 0) as taxbase, coalesce(sum(ftaxamount), 0) as taxamount from "
                + LEDGER_TABLES.get(request.getCategory()) + PERIOD_FILTER, request.getOrgId(), request.getSkssqq(), request.getSkssqz());
        Map<String, Object> result = new HashMap<>(2);
        // The row is read with upper-case keys, as the query rows come back (see the tests'
        // expected rows). The returned map uses lower-case keys.
        result.put("taxbase", rows.get(0).get("TAXBASE"));
        result.put("taxamount", rows.get(0).get("TAXAMOUNT"));
        return result;
    }
}
