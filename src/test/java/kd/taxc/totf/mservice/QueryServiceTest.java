/*
 * Exercises the two read services, each fetched by name from ServiceFactory, and checks that the
 * factory refuses an unknown name. Each test inserts its own rows and compares the service result
 * with fixed expected values.
 */
package kd.taxc.totf.mservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import kd.taxc.bdtaxr.common.util.db.DBUtils;
import kd.taxc.totf.mservice.api.TaxableListQueryService;
import kd.taxc.totf.mservice.api.TotfAccountDetailService;
import kd.taxc.totf.servicehelper.ServiceFactory;

class QueryServiceTest {

    @Test
    void taxableListHoldsTheRowsOfTheOrgsAndCategoriesValidOnTheDate() throws Exception {
        // Org 41 has enterprise info, but its only list row ended in 2023. Org 42 has a list row
        // but is not among the requested orgs.
        DBUtils.execute("insert into t_totf_enterprise_info values (40, '91110000000000001X', '海淀区'), (41, '91310000000000002Y', '浦东新区')");
        // On 2024-07-01, only 4001 qualifies. 4002 ended 2024-06-30, 4003's category is not
        // requested, 4004 ended in 2023, and 4005 belongs to org 42.
        DBUtils.execute("insert into t_totf_taxable_list values (4001, 40, 'whsyjsf', '文化事业建设费', '2024-01-01', null), "
                + "(4002, 40, 'cjrjybzj', '残保金', '2024-01-01', '2024-06-30'), (4003, 40, 'qtsf_tysbb', '水利基金', '2024-01-01', null), "
                + "(4004, 41, 'whsyjsf', '文化事业建设费', '2023-01-01', '2023-12-31'), (4005, 42, 'whsyjsf', '文化事业建设费', '2024-01-01', null)");
        TaxableListQueryService service = (TaxableListQueryService) ServiceFactory.getService("TaxableListQueryService");
        List<Map<String, Object>> rows = service.queryDeclareTaxableList(Arrays.asList(40L, 41L), Arrays.asList("whsyjsf", "cjrjybzj"),
                new SimpleDateFormat("yyyy-MM-dd").parse("2024-07-01"));
        // TENANTID test-tenant comes from the tenant.id system property through RequestContext.
        // Comparing with toString relies on the row map keeping the select's column order.
        assertEquals("[{ORGID=40, USCC=91110000000000001X, CITYCOUNTY=海淀区, TAXRANGE=文化事业建设费, CATEGORY=whsyjsf, TENANTID=test-tenant}]", rows.toString());
    }

    @Test
    void accountDetailIsTheLedgerRowOfTheDeclarationInASuccessEnvelope() {
        // Two rows share org 50, so only fsbbid tells them apart. The lookup by 9002 must return
        // row 5002.
        DBUtils.execute("insert into t_totf_cjrjybzj_account (fid, forgid, fsbbid) values (5001, 50, 9001), (5002, 50, 9002)");
        TotfAccountDetailService service = (TotfAccountDetailService) ServiceFactory.getService("TotfAccountDetailService");
        Map<String, Object> result = service.getCjrjybzjAccountDetailBySbbId(9002L);
        // The service wraps the helper's row in an envelope with code "200" and the row under
        // data.
        assertEquals("200", result.get("code"));
        assertEquals(5002L, ((Map<?, ?>) result.get("data")).get("FID"));
    }

    @Test
    void unknownServiceIsRefused() {
        RuntimeException e = assertThrows(RuntimeException.class, () -> ServiceFactory.getService("NoSuchService"));
        // The message joins the requested name with the app and cluster names, which here resolve
        // to test and taxc-totf.
        assertEquals("NoSuchService对应的服务实现在test: taxc-totf未找到", e.getMessage());
    }
}
