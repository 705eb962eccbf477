/*
 * Checks the module's data-upgrade services. Each service is fetched by name from ServiceFactory
 * and called through IUpgradeService with fixed version arguments. Before each test, every table
 * these services touch is emptied, so one test's rows do not reach the next. Tests that drop a
 * table or column restore it in a finally block. Most services run in beforeExecuteSqlWithResult;
 * the two permission services run in afterExecuteSqlWithResult.
 */
package kd.taxc.totf.mservice.upgrade;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import kd.bos.service.upgrade.IUpgradeService;
import kd.bos.service.upgrade.UpgradeResult;
import kd.taxc.bdtaxr.common.util.db.DBUtils;
import kd.taxc.totf.servicehelper.ServiceFactory;

class UpgradeServiceTest {

    @BeforeEach
    void clean() {
        // Any table that a new test inserts into must be added here, or its rows will leak into
        // later tests.
        for (String table : new String[]{"t_tctb_declare_main", "t_totf_sjfzsf_dtb", "t_totf_water_fund", "t_totf_otherincome",
                "t_totf_jsxzsyxsf_account", "t_totf_shareplan", "t_totf_rule_wafund_entity", "t_totf_rule_whsy_entity", "t_perm_roleperm"}) {
            DBUtils.execute("delete from " + table);
        }
    }

    private static UpgradeResult before(String service) {
        return ((IUpgradeService) ServiceFactory.getService(service)).beforeExecuteSqlWithResult("1.0", "1", "taxc", "upgrade.sql");
    }

    private static List<Object> column(String sql) {
        List<Object> values = new ArrayList<>();
        for (Map<String, Object> row : DBUtils.query(sql)) {
            // Takes the first value of each row, so the queries passed in select one column. List
            // order follows the query's order by.
            values.add(row.values().iterator().next());
        }
        return values;
    }

    @Test
    void waterFundTakesTheBillNumberOfItsDeclaration() {
        DBUtils.execute("insert into t_tctb_declare_main values (11, 100, 7, 'SB-001'), (12, 100, 7, 'SB-002')");
        DBUtils.execute("insert into t_totf_sjfzsf_dtb values (11, '2024-01-01', '2024-01-31', '地方水利建设基金'), (12, '2024-02-01', '2024-02-29', '其他')");
        DBUtils.execute("insert into t_totf_water_fund (fid, forgid, fstartdate, fenddate, ftaxoffice) values "
                + "(21, 100, '2024-01-01', '2024-01-31', 7), (22, 100, '2024-01-01', '2024-01-31', 8), (23, 100, '2024-02-01', '2024-02-29', 7)");
        assertEquals("数据升级成功", before("WaterFundTaxbookDataUpgradeService").getLog());
        // Row 21 matches declaration 11 in org 100, office value 7 and January. Row 22 differs
        // only by office value 8. Row 23 matches declaration 12, but that declaration's detail row
        // names an item other than the water fund. So only row 21 gets a bill number.
        assertEquals("[SB-001, null, null]", column("select fbillno from t_totf_water_fund order by fid").toString());
    }

    @ParameterizedTest
    @CsvSource({"OthersTaxbookDataUpgradeService, t_totf_otherincome", "JsxzsyTaxbookDataUpgradeService, t_totf_jsxzsyxsf_account"})
    void payPeriodFollowsTheSpan(String service, String table) {
        DBUtils.execute("insert into " + table + " (fid, fstartdate, fenddate) values (31, '2024-01-01', '2024-01-31'), "
                + "(32, '2024-04-01', '2024-06-30'), (33, '2024-01-01', '2024-06-30'), (34, '2024-01-01', '2024-12-31')");
        before(service);
        // Each span maps to a pay period. One month (31) gives month. April to June, three months
        // (32), gives season. Six months (33) gives halfyear. Twelve months (34) gives year.
        assertEquals("[month, season, halfyear, year]", column("select fpayperiod from " + table + " order by fid").toString());
    }

    @ParameterizedTest
    @CsvSource({"WaterFundTaxbookDataUpgradeService, t_totf_water_fund", "OthersTaxbookDataUpgradeService, t_totf_otherincome",
            "JsxzsyTaxbookDataUpgradeService, t_totf_jsxzsyxsf_account"})
    void missingTableNeedsNoUpgrade(String service, String table) {
        DBUtils.execute("insert into t_tctb_declare_main values (11, 100, 7, 'SB-001')");
        DBUtils.execute("insert into t_totf_sjfzsf_dtb values (11, '2024-01-01', '2024-01-31', '地方水利建设基金')");
        // The rows inserted above would give the service work to do, so the expected log shows
        // that a missing table stops it before any update.
        DBUtils.execute("drop table " + table);
        try {
            assertEquals("表不存无需更同步数据", before(service).getLog());
        } finally {
            // Rerunning the schema script brings back the dropped table for the tests that follow,
            // even when the assertion fails.
            DBUtils.execute("runscript from 'classpath:/totf_schema.sql' charset 'UTF-8'");
        }
    }

    @Test
    void oldInvoiceNamesAreReplacedInTheListedRules() {
        // Only entries whose rule id is one of the service's listed ids change: 61 and 71 are
        // rewritten, while 62, with id 999, keeps the old name.
        DBUtils.execute("insert into t_totf_rule_wafund_entity values (61, 1163062995127970816, '类型 = ''全电普票''', '{\"v\":\"全电普票\"}'), "
                + "(62, 999, '全电普票', '全电普票')");
        DBUtils.execute("insert into t_totf_rule_whsy_entity values (71, 1407464068331102208, '全电专票', '[\"全电专票\"]')");
        assertTrue(before("InvoiceNameUpgradeService").isSuccess());
        // Both the filter text and its JSON copy are rewritten, including names inside quotes.
        assertEquals("[类型 = '数电票（普通发票）', {\"v\":\"数电票（普通发票）\"}]", DBUtils.query("select ffiltercondition, ffconditionjson from t_totf_rule_wafund_entity where fentryid = 61").get(0).values().toString());
        assertEquals("[全电普票]", column("select ffconditionjson from t_totf_rule_wafund_entity where fentryid = 62").toString());
        assertEquals("[[\"数电票（增值税专用发票）\"]]", column("select ffconditionjson from t_totf_rule_whsy_entity").toString());
    }

    @Test
    void ledgersWithoutSourceGetSourceAndBillNumber() {
        // Rows with a null or empty source become import and get a bill number. The manual row
        // keeps its source and gets no number.
        DBUtils.execute("insert into t_totf_otherincome (fid, fenddate, fsourcedata) values (31, '2024-01-31', null), (32, '2024-01-31', ''), (33, '2024-01-31', 'manual')");
        // A non-blank fprepaytype ('x') leads to zzsprepay, and a blank one (' ') to autocollect.
        // Rows 21 and 22 are in different months, so both get sequence 000001.
        DBUtils.execute("insert into t_totf_water_fund (fid, fenddate, fprepaytype) values (21, '2024-05-31', 'x'), (22, '2024-06-30', ' ')");
        assertTrue(before("TaxbookNewDataUpgradeService").isSuccess());
        // Numbers follow the form prefix-YYYYMM-six-digit sequence. The month comes from fenddate,
        // and the sequence counts up in fid order within the same prefix and month.
        assertEquals("[import COM-LSTZ-GHJF-202401-000001, import COM-LSTZ-GHJF-202401-000002, manual null]",
                column("select fsourcedata || ' ' || coalesce(fbillno, 'null') from t_totf_otherincome order by fid").toString());
        assertEquals("[zzsprepay COM-LSTZ-SLJS-202405-000001, autocollect COM-LSTZ-SLJS-202406-000001]",
                column("select fsourcedata || ' ' || fbillno from t_totf_water_fund order by fid").toString());
    }

    @Test
    void aFailedLedgerUpdateRollsBackAll() {
        DBUtils.execute("insert into t_totf_otherincome (fid, fenddate) values (31, '2024-01-31')");
        // Dropping fprepaytype makes the water-fund step fail. The otherincome row staying
        // unnumbered shows that both ledgers' updates share one transaction that rolls back
        // together.
        DBUtils.execute("alter table t_totf_water_fund drop column fprepaytype");
        try {
            assertFalse(before("TaxbookNewDataUpgradeService").isSuccess());
            assertEquals("[null]", column("select fbillno from t_totf_otherincome").toString());
        } finally {
            // Restores the column in finally so later tests can insert fprepaytype.
            DBUtils.execute("alter table t_totf_water_fund add column fprepaytype varchar(50)");
        }
    }

    @Test
    void sharePlansWithoutNumberAreNumbered() {
        // A blank number (' ') and a null number are both treated as missing and filled in fid
        // order. 'KEEP' is left as it is.
        DBUtils.execute("insert into t_totf_shareplan values (51, ' '), (52, null), (53, 'KEEP')");
        assertTrue(before("TotfSharePlanNumberSynUpgradeService").getLog().contains("update success"));
        assertEquals("[CIT-LSGXTY-000001, CIT-LSGXTY-000002, KEEP]", column("select fnumber from t_totf_shareplan order by fid").toString());
        // On the second run nothing is left to number, and the log is null instead of reporting
        // success.
        assertNull(before("TotfSharePlanNumberSynUpgradeService").getLog());
    }

    @ParameterizedTest
    @CsvSource({"TotfRulePermItemUpgradeService, totf_edit_sharingplan, 4715a0df000000ac, totf_shareplan_form, 0=KX5+QVF5+R",
            "TotfAppendPermItemUpgradeService, totf_jybz_declare_query, 47150e89000000ac, totf_jybz_declare_query, 4730fc9f000004ae"})
    void rolesHoldingTheOldItemGetTheNewOneOnce(String service, String oldForm, String oldItem, String newForm, String newItem) {
        // r1 holds the old item on the old form. r2 holds the same item on another form, so the
        // grant depends on the form as well as the item.
        DBUtils.execute("insert into t_perm_roleperm values ('r1', ?, ?), ('r2', 'other_form', ?)", oldForm, oldItem, oldItem);
        IUpgradeService upgrade = (IUpgradeService) ServiceFactory.getService(service);
        upgrade.afterExecuteSqlWithResult("1.0", "1", "taxc", "upgrade.sql");
        // The first run grants the new item. This repeat run must not add a second row, and it
        // still reports success, with el set to "warning".
        UpgradeResult result = upgrade.afterExecuteSqlWithResult("1.0", "1", "taxc", "upgrade.sql");
        assertTrue(result.isSuccess());
        assertEquals("warning", result.getEl());
        // A single r1 in the result shows that the grant went to the right role and was not
        // duplicated.
        assertEquals("[r1]", column("select froleid from t_perm_roleperm where fentityid = '" + newForm + "' and fpermitemid = '" + newItem + "'").toString());
    }
}
