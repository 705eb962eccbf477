/*
 * Copies declaration bill numbers onto the matching rows of the water fund ledger. It selects
 * declaration main rows joined to t_totf_sjfzsf_dtb whose tax item equals a localized name string.
 * Each ledger row with the same org, start date, end date and tax office then receives that
 * declaration's bill number in one batch update. update reports its outcome only as log text, so
 * the upgrade result is always marked successful.
 */
package kd.taxc.totf.mservice.upgrade;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDException;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.service.upgrade.IUpgradeService;
import kd.bos.service.upgrade.UpgradeResult;
import kd.taxc.bdtaxr.common.util.EmptyCheckUtils;
import kd.taxc.bdtaxr.common.util.db.DBUtils;

/**
 * <p>
 * Description:用地方水利建设基金的申报数据回写水利基金台账的单据编号
 */
public class WaterFundTaxbookDataUpgradeService implements IUpgradeService {

    @Override
    public UpgradeResult beforeExecuteSqlWithResult(String ver, String iteration, String dbKey, String sqlFileName) {
        UpgradeResult result = new UpgradeResult();
        result.setSuccess(true);
        // Success is fixed to true; a failure shows up only as the text returned by update.
        result.setLog(update());
        return result;
    }

    private String update() {
        try {
            // This localized string is the value compared with fzspm in the select, so the rows
            // found depend on the text it loads.
            String param = ResManager.loadKDString("地方水利建设基金", "WaterFundTaxbookDataUpgradeService_1", "taxc-totf-mservice", new Object[0]);
            // The subquery limits fids to declarations with that tax item, and the join on fid
            // brings in each declaration's period dates from the detail table.
            String selectSql = "select a.forgid,b.fstartdate,b.fenddate,a.ftaxauthority,a.fbillno from t_tctb_declare_main as a,t_totf_sjfzsf_dtb as b where a.fid in (select fid from t_totf_sjfzsf_dtb where fzspm = '%s') and a.fid = b.fid;";
            // The tax office column of the ledger is matched against the declaration's
            // ftaxauthority value.
            String updateSql = "update t_totf_water_fund set fbillno = ? where forgid = ? and fstartdate = ? and fenddate = ? and ftaxoffice = ?;";
            List<Map<String, Object>> waterDataList = DBUtils.query(String.format(selectSql,param));
            if(!CollectionUtils.isEmpty(waterDataList)){
                List<Object[]> paramList = new ArrayList<>(waterDataList.size());
                for (Map<String, Object> row : waterDataList) {
                    Object fbillno = row.get("FBILLNO");
                    Object forgid = row.get("FORGID");
                    Object fstartdate = row.get("FSTARTDATE");
                    Object fenddate = row.get("FENDDATE");
                    Object ftaxoffice = row.get("FTAXAUTHORITY");
                    // Element order follows the update placeholders: the new bill number first,
                    // then the four where-clause values.
                    paramList.add(new Object[]{fbillno,forgid,fstartdate,fenddate,ftaxoffice});
                }
                if(EmptyCheckUtils.isNotEmpty(paramList)){
                    // Runs the batch against the "taxc" route.
                    DBUtils.executeBatch("taxc",updateSql,paramList);
                }
            }
            return ResManager.loadKDString("数据升级成功", "WaterFundTaxbookDataUpgradeService_2", "taxc-totf-mservice", new Object[0]);
        }catch (Exception e){
            String localizedMessage = "";
            String code = ((KDException)e).getErrorCode().getCode();
            if("bos.sQLTableNotExist".equals(code)){
                localizedMessage = ResManager.loadKDString("表不存无需更同步数据", "WaterFundTaxbookDataUpgradeService_3", "taxc-totf-mservice", new Object[0]);
            }else {
                localizedMessage = e.getLocalizedMessage();
            }
            return localizedMessage;
        }
    }
}
