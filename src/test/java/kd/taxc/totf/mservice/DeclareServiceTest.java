/*
 * Drives the declaration service end to end through ServiceFactory. Each test inserts ledger rows,
 * sends a JSON request string to generate, parses the JSON reply into a map, and checks the code,
 * the summed data and, for computed ledgers, the amount written back to the table.
 */
package kd.taxc.totf.mservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.math.BigDecimal;
import java.util.Map;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.serialization.SerializationUtils;
import kd.taxc.bdtaxr.common.util.db.DBUtils;
import kd.taxc.totf.mservice.api.DeclareService;
import kd.taxc.totf.servicehelper.ServiceFactory;

class DeclareServiceTest {

    private final DeclareService service = (DeclareService) ServiceFactory.getService("DeclareService");

    /**
     * Builds the request by formatting a string. A null orgId becomes the bare JSON literal null,
     * which is how the missing-parameter case is produced. executeTime is fixed because only its
     * presence is checked.
     */
    private Map<?, ?> generate(Object orgId, String category, String skssqq, String skssqz) {
        String request = String.format("{\"orgId\":%s,\"category\":\"%s\",\"executeTime\":\"2024-04-10\",\"skssqq\":\"%s\",\"skssqz\":\"%s\"}",
                orgId, category, skssqq, skssqz);
        // Parsing into a plain Map lets Jackson choose the value types. Decimal numbers come back
        // as Double, so the sums are compared with double literals such as 3345.67.
        return SerializationUtils.fromJsonString(service.generate(request), Map.class);
    }

    /**
     * Reads the stored ftaxamount directly from the table. get(0) requires the id to exist. This
     * value comes back as BigDecimal, unlike the Double values parsed from JSON.
     */
    private static Object amount(String table, long fid) {
        return DBUtils.query("select ftaxamount from " + table + " where fid = ?", fid).get(0).get("FTAXAMOUNT");
    }

    @Test
    void waterFundAmountsAreComputedAndStoredForThePeriod() {
        DBUtils.execute("insert into t_totf_water_fund (fid, forgid, fstartdate, fenddate, ftaxbase, ftaxrate) values "
                + "(1001, 10, '2024-01-01', '2024-01-31', 1000, 0.0006), (1002, 10, '2024-02-01', '2024-02-29', 2345.67, 0.0006), "
                + "(1003, 10, '2024-04-01', '2024-04-30', 500, 0.1), (1004, 11, '2024-01-01', '2024-01-31', 700, 0.1)");
        // Only rows 1001 and 1002 are org 10 and inside January to March. 1003 is in April, and
        // 1004 belongs to org 11. taxbase = 1000 + 2345.67 = 3345.67. taxamount = 0.60 + 1.41
        // (from 1.407402) = 2.01.
        Map<?, ?> response = generate(10, "qtsf_tysbb", "2024-01-01", "2024-03-31");
        assertEquals("200", response.get("code"));
        assertEquals(3345.67, ((Map<?, ?>) response.get("data")).get("taxbase"));
        assertEquals(2.01, ((Map<?, ?>) response.get("data")).get("taxamount"));
        assertEquals(new BigDecimal("1.41"), amount("t_totf_water_fund", 1002));
        // Rows outside the period or organisation are not computed, so their ftaxamount stays
        // null.
        assertNull(amount("t_totf_water_fund", 1003));
        assertNull(amount("t_totf_water_fund", 1004));
    }

    @Test
    void culturalFeeAmountsAreComputed() {
        DBUtils.execute("insert into t_totf_whsyjsf_account (fid, forgid, fstartdate, fenddate, ftaxbase, ftaxrate) values (2001, 20, '2024-01-01', '2024-03-31', 10000, 0.03)");
        // 10000 × 0.03 = 300. The stored value keeps two decimals (300.00), while the JSON sum is
        // the double 300.0.
        Map<?, ?> response = generate(20, "whsyjsf", "2024-01-01", "2024-03-31");
        assertEquals(300.0, ((Map<?, ?>) response.get("data")).get("taxamount"));
        assertEquals(new BigDecimal("300.00"), amount("t_totf_whsyjsf_account", 2001));
    }

    @Test
    void disabilityFundIsSummedWithoutComputing() {
        // No rate is inserted here, and the amounts 7 and 8 are stored directly. The sums 100 +
        // 200 and 7 + 8 show that generate adds stored values without computing them.
        DBUtils.execute("insert into t_totf_cjrjybzj_account (fid, forgid, fstartdate, fenddate, ftaxbase, ftaxamount) values "
                + "(3001, 30, '2024-01-01', '2024-06-30', 100, 7), (3002, 30, '2024-07-01', '2024-12-31', 200, 8)");
        Map<?, ?> response = generate(30, "cjrjybzj", "2024-01-01", "2024-12-31");
        assertEquals(300.0, ((Map<?, ?>) response.get("data")).get("taxbase"));
        assertEquals(15.0, ((Map<?, ?>) response.get("data")).get("taxamount"));
    }

    @Test
    void invalidRequestsAnswer500WithTheValidatorsMessage() {
        // A validation failure comes back as code 500 with the KDBizException message in msg;
        // generate does not throw.
        Map<?, ?> noOrg = generate(null, "whsyjsf", "2024-01-01", "2024-03-31");
        assertEquals("500", noOrg.get("code"));
        assertEquals("申报请求缺少参数：orgId", noOrg.get("msg"));
        // The start of April is later than the end of March. The category check is never reached
        // here, because checks stop at the first failure.
        assertEquals("税款所属期起不能晚于税款所属期止", generate(10, "whsyjsf", "2024-04-01", "2024-03-31").get("msg"));
        // fjs is not a key of LEDGER_TABLES, so the last validator check fires and names the
        // category.
        assertEquals("不支持的申报类别：fjs", generate(10, "fjs", "2024-01-01", "2024-03-31").get("msg"));
    }
}
