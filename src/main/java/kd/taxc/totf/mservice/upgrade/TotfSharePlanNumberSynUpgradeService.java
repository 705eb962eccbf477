/*
 * Gives a generated number to every share plan row in t_totf_shareplan whose number is null or a
 * single space. The query walks the matching rows with a DataSet, issuing one update per row with
 * a sequence that starts at 1 each run. The upgrade result is always successful. Its log is only
 * set when update reports that rows were processed or that the table is absent.
 */
package kd.taxc.totf.mservice.upgrade;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.service.upgrade.IUpgradeService;
import kd.bos.service.upgrade.UpgradeResult;
import kd.taxc.bdtaxr.common.util.db.DBUtils;

/**
* 为编码为空的分摊方案补充编码
**/
public class TotfSharePlanNumberSynUpgradeService implements IUpgradeService {

    @Override
    public UpgradeResult beforeExecuteSqlWithResult(String ver, String iteration, String dbKey, String sqlFileName) {
        UpgradeResult result = new UpgradeResult();
        result.setSuccess(true);
        StringBuilder message = new StringBuilder("TotfSharePlanNumberSynUpgradeService update start");
        long startTime = System.currentTimeMillis();
        // When update returns true nothing needed numbering, so the result goes back with no log
        // text.
        if(update(message)){
            return result;
        }
        message.append("\nTotfSharePlanNumberSynUpgradeService update complete ").append(System.currentTimeMillis() - startTime).append("ms");
        result.setLog(message.toString());
        return result;
    }

    /**
     * @return 没有需要补充编码的数据时返回 true
     */
    public boolean update(StringBuilder message) {
        // A missing table skips all work, but update still returns false, so the completion
        // message and elapsed time are logged without the success line.
        if(DB.exitsTable(DBRoute.of("taxc"), "t_totf_shareplan")){
            String sql = "select fid,fnumber from t_totf_shareplan where fnumber = ' ' or fnumber is null;";
            DataSet data = DB.queryDataSet("TotfSharePlanNumberSynUpgradeService", DBRoute.of("taxc"), sql);
            // The DataSet is closed on this early return as well as after the loop.
            if(data.isEmpty()){
                data.close();
                return true;
            }
            int index = 1;
            while(data.hasNext()){
                Row row = data.next();
                // The index is appended after a fixed run of zeros with no width limit: index 1
                // gives CIT-LSGXTY-000001 and index 12 gives CIT-LSGXTY-0000012.
                String number = String.format("CIT-LSGXTY-00000%s", index);
                // FID is read as a long and concatenated into the statement, one separate update
                // per row.
                DBUtils.execute("update t_totf_shareplan set  fnumber = '"+number+"' where fid ="+row.getLong("FID")+";");
                index++;
            }
            data.close();
            message.append("TotfSharePlanNumberSynUpgradeService update success");
        }
        return false;
    }
}
