/*
 * Backfills the payment period of rows in t_totf_otherincome from their start and end dates as an
 * upgrade step. update loads all rows, derives a period for each with DateUtils.getTaxLimit,
 * collects the ids per period and issues one batch UPDATE per non-empty group. A missing table or
 * column produces a log message instead of an upgrade failure.
 */
package kd.taxc.totf.mservice.upgrade;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDException;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.service.upgrade.IUpgradeService;
import kd.bos.service.upgrade.UpgradeResult;
import kd.taxc.bdtaxr.common.util.EmptyCheckUtils;
import kd.taxc.bdtaxr.common.util.date.DateUtils;
import kd.taxc.bdtaxr.common.util.db.DBUtils;

/**
 * 根据起止日期回写 t_totf_otherincome 的缴纳期限
 */
public class OthersTaxbookDataUpgradeService implements IUpgradeService {
    @Override
    public UpgradeResult beforeExecuteSqlWithResult(String ver, String iteration, String dbKey, String sqlFileName) {
        UpgradeResult result = new UpgradeResult();
        // The result is always marked successful; the outcome of update, including any error text,
        // is visible only in the log.
        result.setSuccess(true);
        result.setLog(update());
        return result;
    }

    private String update() {
        try {
            String selectSql = "select fid,fstartdate,fenddate from t_totf_otherincome;";
            // Separate fixed statements per period keep each batch down to a single id parameter.
            String updateYearSql = "update t_totf_otherincome set fpayperiod = 'year' where fid = ?;";
            String updateHalfyearSql = "update t_totf_otherincome set fpayperiod = 'halfyear' where fid = ?;";
            String updateSeasonSql = "update t_totf_otherincome set fpayperiod = 'season' where fid = ?;";
            String updateMonthSql = "update t_totf_otherincome set fpayperiod = 'month' where fid = ?;";

            List<Map<String, Object>> otherDataList = DBUtils.query(selectSql);

            if(!CollectionUtils.isEmpty(otherDataList)){
                // Lists are pre-sized to the full row count, since one period may take all rows.
                List<Object[]> yearParamList = new ArrayList<>(otherDataList.size());
                List<Object[]> halfyearParamList = new ArrayList<>(otherDataList.size());
                List<Object[]> seasonParamList = new ArrayList<>(otherDataList.size());
                List<Object[]> monthParamList = new ArrayList<>(otherDataList.size());
                for (Map<String, Object> row : otherDataList) {
                    Object fid = row.get("FID");
                    Date fstartdate = (Date) row.get("FSTARTDATE");
                    Date fenddate = (Date) row.get("FENDDATE");
                    // A period such as "month" sends the id to the month batch; any other returned
                    // value falls through the switch and leaves the row unchanged.
                    String taxLimit = DateUtils.getTaxLimit(fstartdate, fenddate);
                    switch (taxLimit) {
                        case "year":
                            yearParamList.add(new Object[]{fid});
                            break;
                        case "halfyear":
                            halfyearParamList.add(new Object[]{fid});
                            break;
                        case "season":
                            seasonParamList.add(new Object[]{fid});
                            break;
                        case "month":
                            monthParamList.add(new Object[]{fid});
                            break;
                    }
                }
                if (EmptyCheckUtils.isNotEmpty(yearParamList)) {
                    // All four batches use the "taxc" route; an empty group issues no statement.
                    DBUtils.executeBatch("taxc", updateYearSql, yearParamList);
                }
                if (EmptyCheckUtils.isNotEmpty(halfyearParamList)){
                    DBUtils.executeBatch("taxc", updateHalfyearSql, halfyearParamList);
                }
                if (EmptyCheckUtils.isNotEmpty(seasonParamList)){
                    DBUtils.executeBatch("taxc", updateSeasonSql, seasonParamList);
                }
                if (EmptyCheckUtils.isNotEmpty(monthParamList)){
                    DBUtils.executeBatch("taxc", updateMonthSql, monthParamList);
                }
            }
            return ResManager.loadKDString("数据升级成功",
                    "OthersTaxbookDataUpgradeService_1", "taxc-totf-mservice", new Object[0]);
        } catch (Exception e) {
            String code = (e instanceof KDException && ((KDException) e).getErrorCode() != null)
                    ? ((KDException) e).getErrorCode().getCode() : null;
            // This error code marks a missing table, which is reported as a message so the upgrade
            // continues.
            if ("bos.sQLTableNotExist".equals(code)) {
                return ResManager.loadKDString("表不存无需更同步数据",
                        "OthersTaxbookDataUpgradeService_2", "taxc-totf-mservice", new Object[0]);
            }
            // Matching is a plain substring test for "column" in the exception message.
            boolean column = e.getMessage() != null && e.getMessage().contains("column");
            if (column) {
                return ResManager.loadKDString("字段不存无需更同步数据",
                        "OthersTaxbookDataUpgradeService_3", "taxc-totf-mservice", new Object[0]);
            }
            // Remaining errors are returned as their localized message and logged as the upgrade
            // result.
            return e.getLocalizedMessage();
        }
    }
}
