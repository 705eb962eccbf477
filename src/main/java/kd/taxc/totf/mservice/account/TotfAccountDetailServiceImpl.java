/*
 * Serves account detail lookups by sbbId, delegating the query to AccountServiceHelper and
 * wrapping its map in a standard service result.
 */
package kd.taxc.totf.mservice.account;

import java.util.Map;

import kd.taxc.bdtaxr.common.utils.ServiceResultUtils;
import kd.taxc.totf.business.account.AccountServiceHelper;
import kd.taxc.totf.mservice.api.TotfAccountDetailService;

public class TotfAccountDetailServiceImpl  implements TotfAccountDetailService {
    @Override
    public Map<String, Object> getCjrjybzjAccountDetailBySbbId(Long sbbId) {
        Map<String, Object> data = AccountServiceHelper.getCjrjybzjAccountDetailBySbbId(sbbId);
        // The success flag and code "200" are fixed here; any exception from the helper propagates
        // uncaught.
        return ServiceResultUtils.returnResultHandler(true,"200", "",data);
    }
}
