/*
 * Service contract for fetching account detail data keyed by sbbId.
 */
package kd.taxc.totf.mservice.api;

import java.util.Map;

public interface TotfAccountDetailService {
    Map<String, Object> getCjrjybzjAccountDetailBySbbId(Long sbbId);
}
