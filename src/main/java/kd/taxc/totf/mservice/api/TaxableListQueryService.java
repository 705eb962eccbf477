package kd.taxc.totf.mservice.api;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 共享查询征收范围清单
 * 
 */
public interface TaxableListQueryService {
	/**
	 * 查询申报组织策略内纳税人征收范围与申报日期符合的
	 * @param orgList
	 * @param declareCategories
	 * @param declareDate
	 * @return 租户，组织，企业基本信息（社会信用代码），城建税市县，征收范围，类别
	 */
    List<Map<String,Object>> queryDeclareTaxableList(List<Long> orgList, List<String> declareCategories, Date declareDate);
}
