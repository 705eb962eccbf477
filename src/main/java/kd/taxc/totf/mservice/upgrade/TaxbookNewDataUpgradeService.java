/*
 * Fills in a data source and a bill number for old ledger rows in three tax ledger tables whose
 * source column is blank. beforeExecuteSqlWithResult checks each table for the fsourcedata column
 * and builds batch parameters through getParamList or getParamListByPrepayType. It then runs one
 * parameterised update per table. All three tables are handled inside one transaction, so a
 * failure on any table rolls back the updates already made to the others. Numbering restarts on
 * every run, counting per type code and end-date month.
 */
package kd.taxc.totf.mservice.upgrade;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.service.upgrade.IUpgradeService;
import kd.bos.service.upgrade.UpgradeResult;
import kd.taxc.bdtaxr.common.upgrade.AbstractUpgradeFormPlugin;
import kd.taxc.bdtaxr.common.util.date.DateUtils;
import kd.taxc.bdtaxr.common.util.db.DBUtils;
import kd.taxc.bdtaxr.common.util.string.StringUtil;

/**
 * @Description 为缺少来源的历史台账数据补充数据来源及台账编码
 */
public class TaxbookNewDataUpgradeService extends AbstractUpgradeFormPlugin {

    /**
     * Table and column names checked and updated below; the table names are also spliced into the
     * select SQL of the two parameter builders.
     */
    public static final String T_TOTF_OTHERINCOME = "t_totf_otherincome";

    public static final String T_TOTF_JSXZSYXSF_ACCOUNT = "t_totf_jsxzsyxsf_account";

    public static final String T_TOTF_WATER_FUND = "t_totf_water_fund";

    public static final String FSOURCEDATA = "fsourcedata";

    public static final String TAXC = "taxc";

    /**
     * Instance logger, handed to the base class through getLogger and used for the failure trace.
     */
    private Log LOGGER = LogFactory.getLog(TaxbookNewDataUpgradeService.class);

    /**
     * Tables lacking the fsourcedata column are skipped rather than treated as errors, so the
     * result stays successful when none of them has it.
     */
    @Override
    public UpgradeResult beforeExecuteSqlWithResult(String ver, String iteration, String dbKey, String sqlFileName) {
        UpgradeResult result = new UpgradeResult();
        result.setSuccess(true);
        result.setLog("TaxbookNewDataUpgradeService start");

        DBRoute dbRoute = DBRoute.of(TAXC);
        // One required transaction spans every table; it commits when the handle closes unless
        // markRollback was called in the catch block.
        try (TXHandle h = TX.required()) {
            try {
                // 其他收入台账
                if (DB.existColumn(dbRoute, T_TOTF_OTHERINCOME, FSOURCEDATA)) {
                    // Only rows whose source is null, a single space or an empty string are
                    // returned, so rows that already have a source keep their bill number.
                    List<Object[]> paramList = getParamList(T_TOTF_OTHERINCOME, "GHJF");
                    if (paramList.size() > 0) {
                        DBUtils.executeBatch("update t_totf_otherincome set fsourcedata=?,fbillno =? where fid =?;", paramList);
                    }
                }
                // jsxzsyxsf 台账
                if (DB.existColumn(dbRoute, T_TOTF_JSXZSYXSF_ACCOUNT, FSOURCEDATA)) {
                    List<Object[]> paramList = getParamList(T_TOTF_JSXZSYXSF_ACCOUNT, "LJCLF");
                    if (paramList.size() > 0) {
                        DBUtils.executeBatch("update t_totf_jsxzsyxsf_account set fsourcedata=?,fbillno =? where fid =?;", paramList);
                    }
                }
                // 水利建设基金
                if (DB.existColumn(dbRoute, T_TOTF_WATER_FUND, FSOURCEDATA)) {
                    // The water fund table takes its source from the prepay type, so it goes
                    // through getParamListByPrepayType instead of getParamList.
                    List<Object[]> paramList = getParamListByPrepayType(T_TOTF_WATER_FUND, "SLJS");
                    if (paramList.size() > 0) {
                        DBUtils.executeBatch("update t_totf_water_fund set fsourcedata=?,fbillno =? where fid =?;", paramList);
                    }
                }
            } catch (Throwable t) {
                result.setLog("TaxbookNewDataUpgradeService FAILURE!!!");
                LOGGER.error("TaxbookNewDataUpgradeService FAILURE", t);
                result.setSuccess(false);
                result.setErrorInfo(getStackTraceMessage(t));
                h.markRollback();
            }
        }
        return result;
    }

    /**
     * 获取更新数据
     *
     * @param entityName 表名
     * @param type       台账编码中的类型
     * @return 批量更新参数（来源、编码、ID）
     */
    public List<Object[]> getParamList(String entityName, String type) {
        // 获取旧台账数据，初始化新台账数据
        List<Object[]> paramList = new ArrayList<>(10);
        // 初始化新台账数据
        List<Map<String, Object>> query = DBUtils.query("select FID,FENDDATE from " + entityName + " where fsourcedata is null or fsourcedata =' ' or fsourcedata ='';");
        // Counter keyed by the bill number prefix, so each type and end-date month pair gets its
        // own sequence starting at 1 for this run only.
        Map<String, Integer> countMap = new HashMap<>(16);
        if (!CollectionUtils.isEmpty(query)) {
            for (Map<String, Object> map : query) {
                Object id = map.get("FID");
                // End date decides which month's sequence the row joins.
                Date enddate = (Date) map.get("FENDDATE");
                // 拼接台账来源及编码
                String countStr = String.format("COM-LSTZ-%1$s-%2$s", type, DateUtils.format(enddate, "yyyyMM"));
                // merge stores and returns the updated count: the first row for a prefix gets 1,
                // the next gets 2. For two GHJF rows ending in the same month this gives the
                // suffixes -000001 and -000002, and a row from another month starts again at
                // -000001.
                Integer count = countMap.merge(countStr, 1, Integer::sum);
                // 拼接最终的台账编码：COM-LSTZ-类型-YYYYMM-6位流水
                String billno = String.format("%s-%06d", countStr, count);
                // 批量更新参数
                paramList.add(new Object[]{"import", billno, id});
            }
        }
        // Empty when no row qualifies; the caller then skips the batch update.
        return paramList;
    }

    /**
     * 获取更新数据，来源按预缴类型区分
     *
     * @param entityName 表名
     * @param type       台账编码中的类型
     * @return 批量更新参数（来源、编码、ID）
     */
    public List<Object[]> getParamListByPrepayType(String entityName, String type) {
        // 获取旧台账数据，初始化新台账数据
        List<Object[]> paramList = new ArrayList<>(10);
        // 初始化新台账数据
        List<Map<String, Object>> query = DBUtils.query("select FID,FENDDATE,FPREPAYTYPE from " + entityName + " where fsourcedata is null or fsourcedata =' ' or fsourcedata ='';");
        // Same per-prefix numbering as getParamList; the two methods keep separate counters, so
        // the same prefix in another table restarts at 1.
        Map<String, Integer> countMap = new HashMap<>(16);
        if (!CollectionUtils.isEmpty(query)) {
            for (Map<String, Object> map : query) {
                Object id = map.get("FID");
                Date enddate = (Date) map.get("FENDDATE");
                String fprepaytype = (String) map.get("FPREPAYTYPE");
                // A non-blank prepay type marks the row as "zzsprepay"; a null or blank value
                // falls back to "autocollect".
                String sourcedata = StringUtil.isNoneBlank(fprepaytype) ? "zzsprepay" : "autocollect";
                // 拼接台账来源及编码
                String countStr = String.format("COM-LSTZ-%1$s-%2$s", type, DateUtils.format(enddate, "yyyyMM"));
                Integer count = countMap.merge(countStr, 1, Integer::sum);
                // 拼接最终的台账编码：COM-LSTZ-类型-YYYYMM-6位流水
                String billno = String.format("%s-%06d", countStr, count);
                // 批量更新参数
                paramList.add(new Object[]{sourcedata, billno, id});
            }
        }
        return paramList;
    }


    /**
     * Supplies this instance as the IUpgradeService used by AbstractUpgradeFormPlugin.
     */
    @Override
    protected IUpgradeService getService() {
        return this;
    }


    /**
     * Returns the instance logger declared above.
     */
    @Override
    protected Log getLogger() {
        return LOGGER;
    }
}
