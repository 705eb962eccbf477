/*
 * Upgrade step that rewrites old invoice type names to new ones inside the stored filter text of
 * two rule entry tables. beforeExecuteSqlWithResult times and logs the run around update, which
 * calls updateTable once per table. updateTable loops over the replaceMap pairs, selects the
 * matching rows and issues one UPDATE per row. The SQL template and replacement pairs are shared
 * static state, while log buffering and error text come from AbstractUpgradeFormPlugin.
 */
package kd.taxc.totf.mservice.upgrade;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.service.upgrade.IUpgradeService;
import kd.bos.service.upgrade.UpgradeResult;
import kd.taxc.bdtaxr.common.i18n.MultiLangEnumBridge;
import kd.taxc.bdtaxr.common.upgrade.AbstractUpgradeFormPlugin;
import kd.taxc.bdtaxr.common.util.EmptyCheckUtils;
import kd.taxc.bdtaxr.common.util.db.DBUtils;

public class InvoiceNameUpgradeService extends AbstractUpgradeFormPlugin {

    private static final Log LOGGER = LogFactory.getLog(InvoiceNameUpgradeService.class);
    /**
     * TABLENAME and INVOICENAME are textual placeholders filled in by updateTable; the ftable
     * filter limits rows to a fixed set of ids, and only the two text columns plus the entry id
     * are read.
     */
    private static final String SQL_SELECT = "select fentryid,ffconditionjson,ffiltercondition from TABLENAME where ffiltercondition like '%INVOICENAME%' and ftable in (1163062995127970816,1407439936361095168,1407464068331102208);";
    /**
     * Maps each old invoice name to its replacement; updateTable reads keys through loadKDString
     * and values through toString.
     */
    private static final Map<MultiLangEnumBridge, MultiLangEnumBridge> replaceMap = new HashMap<>();

    static {
        replaceMap.put(new MultiLangEnumBridge("全电普票", "InvoiceNameUpgradeService_0", "taxc-totf-mservice"), new MultiLangEnumBridge("数电票（普通发票）", "InvoiceNameUpgradeService_1", "taxc-totf-mservice"));
        replaceMap.put(new MultiLangEnumBridge("全电专票", "InvoiceNameUpgradeService_2", "taxc-totf-mservice"), new MultiLangEnumBridge("数电票（增值税专用发票）", "InvoiceNameUpgradeService_3", "taxc-totf-mservice"));
    }

    @Override
    protected IUpgradeService getService() {
        // The base class receives this instance as the upgrade service to run.
        return this;
    }

    @Override
    protected Log getLogger() {
        return LOGGER;
    }

    @Override
    public UpgradeResult beforeExecuteSqlWithResult(String ver, String iteration, String dbKey, String sqlFileName) {
        UpgradeResult result = new UpgradeResult();
        boolean success = true;
        String log = SUCCESS_INFO;
        String info = SUCCESS_INFO;
        addLog(INFO, "DATA UPGRADE START");
        long startTime = System.currentTimeMillis();
        try {
            update();
        } catch (Throwable t) {
            success = true;
            log = currentData + '\n' + ERROR_INFO + '\n';
            // The error info keeps currentData plus the full stack trace, while the log keeps only
            // a short error line.
            info = currentData + '\n' + getStackTraceMessage(t);
            LOGGER.error(ERROR_INFO, t);
        }
        addLog(INFO, String.format("DATA UPGRADE END,USE TIME(MS)：%S", (System.currentTimeMillis() - startTime)));
        logs.append(log).append('\n');
        result.setLog(logs.toString());
        result.setSuccess(success);
        result.setEl("");
        result.setErrorInfo(info);
        return result;
    }

    private void update() {
        updateTable("t_totf_rule_wafund_entity", SQL_SELECT);
        updateTable("t_totf_rule_whsy_entity", SQL_SELECT);
    }

    private void updateTable(String table, String selectSql) {

        for (Map.Entry<MultiLangEnumBridge, MultiLangEnumBridge> entry : replaceMap.entrySet()) {
            String oldName = entry.getKey().loadKDString();
            String newName = entry.getValue().toString();
            // The old name is substituted into the LIKE pattern, so only rows whose filter text
            // contains it are fetched and rewritten.
            List<Map<String, Object>> rows = DBUtils.query(selectSql.replace("TABLENAME", table).replace("INVOICENAME", oldName));
            if (EmptyCheckUtils.isNotEmpty(rows)) {
                for (Map<String, Object> map : rows) {
                    StringBuilder updateSql = new StringBuilder(String.format("update %s set ", table));
                    int i = 0;
                    // Builds "col= 'text'" for each non-key column; the query yields exactly two
                    // such columns, so a comma follows only the first. For example:
                    // ffconditionjson= '...',ffiltercondition= '...'where fentryid = 42.
                    for (Map.Entry<String, Object> objectEntry : map.entrySet()) {
                        if (!"FENTRYID".equalsIgnoreCase(objectEntry.getKey())) {
                            String value = (String) objectEntry.getValue();
                            // 单引号转义，避免拼接 SQL 出错
                            String replace = value.replace(oldName, newName).replace("'", "''");
                            updateSql.append(objectEntry.getKey()).append("= '").append(replace).append("'");
                            if (i == 0) {
                                updateSql.append(",");
                            }
                            i++;
                        }
                    }
                    updateSql.append("where fentryid = ").append(map.get("FENTRYID"));
                    DBUtils.execute(updateSql.toString());
                }
            }
        }

    }

}
