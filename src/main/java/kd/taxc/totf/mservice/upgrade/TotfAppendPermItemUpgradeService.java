/*
 * Grants business roles extra permission items on TOTF declaration forms, based on items those
 * roles already hold. The mapping table lists, for each form, an item the role must have and the
 * item to add. That table goes to PermissionServiceHelper.appendPermItemAuthUpgrade after the
 * upgrade SQL has run. A permission result that is not ok becomes a failed upgrade result carrying
 * the helper's messages. An exception is logged and rethrown instead.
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
 * Description:TOTF按业务角色已有的权限项，追加申报表的对应权限项
 */
public class TotfAppendPermItemUpgradeService extends PermUpgradeService implements IUpgradeService {

    private static Log logger = LogFactory.getLog(TotfAppendPermItemUpgradeService.class);
    // 权限项ID
    private static String PERMITEM_SAVE = "0=KX5+QVF5+R";
    private static String PERMITEM_RECAL = "2+/GRX+Q1+5U";
    private static String PERMITEM_VIEW = "47150e89000000ac";
    private static String PERMITEM_EXPORT = "4730fc9f000004ae";

    /**
     * Each row holds a source form, a permission item on it, a target form and a permission item
     * to append, plus a null fifth value. The source and target form are the same in every row
     * here. The three declare forms pair PERMITEM_SAVE with PERMITEM_RECAL, and the query form
     * pairs PERMITEM_VIEW with PERMITEM_EXPORT.
     */
    private List<Object[]> oldEntPerItem2NewMapList =
            Arrays.asList(
                    new Object[][]{
                            {"totf_ghjfsljs_declare", PERMITEM_SAVE, "totf_ghjfsljs_declare", PERMITEM_RECAL, null},
                            {"totf_tyfsssr_declare", PERMITEM_SAVE, "totf_tyfsssr_declare", PERMITEM_RECAL, null},
                            {"totf_whsyjsf_declare", PERMITEM_SAVE, "totf_whsyjsf_declare", PERMITEM_RECAL, null},
                            {"totf_jybz_declare_query", PERMITEM_VIEW, "totf_jybz_declare_query", PERMITEM_EXPORT, null},
                    }
            );


    @Override
    public UpgradeResult afterExecuteSqlWithResult(String ver, String iteration, String dbKey, String sqlFileName) {
        UpgradeResult result = new UpgradeResult();
        // Error level is set to "warning" before any work, so it applies to both the success and
        // the failure results.
        result.setEl("warning");
        try {
            result.setLog(ResManager.loadKDString("追加“业务角色”的“查询”权限项-升级程序升级开始。", "TotfAppendPermItemUpgradeService_0", "taxc-totf-mservice", new Object[0]));

            StringBuilder sb = new StringBuilder();
            // sb collects the helper's messages; they are only copied into the result when the
            // permission result is not ok.
            PermResult upgradeResult = PermissionServiceHelper.appendPermItemAuthUpgrade(oldEntPerItem2NewMapList, sb);
            if (upgradeResult.isOk()) {
                result.setSuccess(true);
            } else {
                result.setSuccess(false);
                result.setErrorInfo(sb.toString());
            }
            result.setLog(ResManager.loadKDString("追加“业务角色”的“查询”权限项-升级程序升级执行完毕。", "TotfAppendPermItemUpgradeService_1", "taxc-totf-mservice", new Object[0]));
            return result;
        } catch (Exception e) {
            result.setErrorInfo(e.getMessage());
            result.setSuccess(false);
            String errorInfo = ResManager.loadKDString("追加“业务角色”的“查询”权限项-升级程序升级执行异常。", "TotfAppendPermItemUpgradeService_2", "taxc-totf-mservice", new Object[0]);
            logger.error(errorInfo, e);
            throw new KDBizException(errorInfo + printMyStatckTrace(e));
        }
    }
}
