/*
 * Checks a declaration request in a fixed order and stops at the first failure. The order is: null
 * request, then each required field (orgId, category, executeTime, skssqq, skssqz), then a period
 * start later than its end, then a category that is not a key of
 * DeclareServiceHelper.LEDGER_TABLES. Each failure throws KDBizException. Where the text has %s,
 * the message is formatted with the field name or the category.
 */
package kd.taxc.totf.business.declare;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;
import kd.taxc.bdtaxr.common.vo.DeclareRequest;

/**
 * 其他税费申报请求校验
 */
public class RequestValidator {

    /**
     * 校验申报请求，不合法时抛出说明原因的 KDBizException
     */
    public static void validateDeclareRequest(DeclareRequest request) {
        if (request == null) {
            throw new KDBizException(ResManager.loadKDString("申报请求不能为空", "RequestValidator_0", "taxc-totf-business", new Object[0]));
        }
        // names and values are parallel arrays: a null at index i reports names[i]. Both arrays
        // must keep the same order, and only the first missing field is named.
        String[] names = {"orgId", "category", "executeTime", "skssqq", "skssqz"};
        Object[] values = {request.getOrgId(), request.getCategory(), request.getExecuteTime(), request.getSkssqq(), request.getSkssqz()};
        for (int i = 0; i < names.length; i++) {
            if (values[i] == null) {
                throw new KDBizException(String.format(ResManager.loadKDString("申报请求缺少参数：%s", "RequestValidator_1", "taxc-totf-business", new Object[0]), names[i]));
            }
        }
        // Runs after the null checks, so both dates exist here. Equal start and end dates pass,
        // because only a strictly later start fails.
        if (request.getSkssqq().after(request.getSkssqz())) {
            throw new KDBizException(ResManager.loadKDString("税款所属期起不能晚于税款所属期止", "RequestValidator_2", "taxc-totf-business", new Object[0]));
        }
        // Requests that pass this check make LEDGER_TABLES.get in DeclareServiceHelper.generate
        // return a real table name.
        if (!DeclareServiceHelper.LEDGER_TABLES.containsKey(request.getCategory())) {
            throw new KDBizException(String.format(ResManager.loadKDString("不支持的申报类别：%s", "RequestValidator_3", "taxc-totf-business", new Object[0]), request.getCategory()));
        }
    }
}
