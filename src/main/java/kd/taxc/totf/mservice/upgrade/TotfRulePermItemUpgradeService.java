/*
 * Copies role permissions from two older pages to their replacement pages. Each business role that
 * holds a listed item on the old page is given the mapped item on the new page. The mapping is
 * passed to PermissionServiceHelper.appendPermItemAuthUpgrade after the upgrade SQL. A permission
 * result that is not ok yields a failed result with the collected messages, and any exception is
 * logged and rethrown as KDBizException.
 */
package kd.taxc.totf.mservice.upgrade;

import java.util.Arrays;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.permission.model.PermResult;
import kd.bos.permission.servicehelper.PermUpgradeService;
import kd.bos.service.upgrade.IUpgradeService;
import kd.bos.service.upgrade.UpgradeResult;
import kd.bos.servicehelper.permission.PermissionServiceHelper;

/**
 * <p>
 * Description:TOTF按业务角色在旧页面上的权限项，追加新页面的对应权限项
 */
public class TotfRulePermItemUpgradeService extends PermUpgradeService implements IUpgradeService {

    private static Log logger = LogFactory.getLog(TotfRulePermItemUpgradeService.class);

    /**
     * Each row reads: old form, item held there, new form, item to grant, then null.
     * totf_rule_waterfund maps four items one to one onto totf_tysb_rule_group.
     * totf_edit_sharingplan maps onto totf_shareplan_form with the same ids, except that
     * 4715a0df000000ac is granted as 0=KX5+QVF5+R on the new form.
     */
    private List<Object[]> oldEntPerItem2NewMapList =
            Arrays.asList(
                    new Object[][]{
                            {"totf_rule_waterfund", "47150e89000000ac", "totf_tysb_rule_group", "47150e89000000ac", null},
                            {"totf_rule_waterfund", "47160c2b000000ac", "totf_tysb_rule_group", "47160c2b000000ac", null},
                            {"totf_rule_waterfund", "4730fc5d000000ac", "totf_tysb_rule_group", "4730fc5d000000ac", null},
                            {"totf_rule_waterfund", "0=KX5+QVF5+R", "totf_tysb_rule_group", "0=KX5+QVF5+R", null},

                            {"totf_edit_sharingplan", "47150e89000000ac", "totf_shareplan_form", "47150e89000000ac", null},
                            {"totf_edit_sharingplan", "47156aff000000ac", "totf_shareplan_form", "47156aff000000ac", null},
                            {"totf_edit_sharingplan", "4715a0df000000ac", "totf_shareplan_form", "0=KX5+QVF5+R", null},
                            {"totf_edit_sharingplan", "4715e1f1000000ac", "totf_shareplan_form", "4715e1f1000000ac", null},
                    }
            );


    @Override
    public UpgradeResult afterExecuteSqlWithResult(String ver, String iteration, String dbKey, String sqlFileName) {
        UpgradeResult result = new UpgradeResult();
        // The "warning" level is set up front, so it is kept whichever way the upgrade ends.
        result.setEl("warning");
        try {
            result.setLog(ResManager.loadKDString("追加“业务角色”的“修改”权限项-升级程序升级开始。", "TotfRulePermItemUpgradeService_0", "taxc-totf-mservice", new Object[0]));

            StringBuilder sb = new StringBuilder();
            // Messages from the helper gather in sb and become the error info only when the result
            // is not ok.
            PermResult upgradeResult = PermissionServiceHelper.appendPermItemAuthUpgrade(oldEntPerItem2NewMapList, sb);
            if (upgradeResult.isOk()) {
                result.setSuccess(true);
            } else {
                result.setSuccess(false);
                result.setErrorInfo(sb.toString());
            }
            result.setLog(ResManager.loadKDString("追加“申报表”的“修改”权限项-升级程序升级执行完毕。", "TotfRulePermItemUpgradeService_1", "taxc-totf-mservice", new Object[0]));
            return result;
        } catch (Exception e) {
            result.setErrorInfo(e.getMessage());
            result.setSuccess(false);
            String errorInfo = ResManager.loadKDString("追加“申报表”的“修改”权限项-升级程序升级执行异常。", "TotfRulePermItemUpgradeService_2", "taxc-totf-mservice", new Object[0]);
            logger.error(errorInfo, e);
            throw new KDBizException(errorInfo + printMyStatckTrace(e));
        }
    }
}
