/*
 * Implements the taxable-scope list query by passing the organization list, declaration categories
 * and date straight to TaxableListQueryServiceHelper and returning its rows unchanged.
 */
package kd.taxc.totf.mservice.taxrange;

import java.util.Date;
import java.util.List;
import java.util.Map;

import kd.taxc.totf.business.taxablelist.TaxableListQueryServiceHelper;
import kd.taxc.totf.mservice.api.TaxableListQueryService;

public class TaxableListQueryServiceImpl  implements TaxableListQueryService {


    @Override
    public List<Map<String, Object>> queryDeclareTaxableList(List<Long> orgList, List<String> declareCategories, Date declareDate) {
        return TaxableListQueryServiceHelper.queryDeclareTaxableList(orgList,declareCategories,declareDate);
    }

}
