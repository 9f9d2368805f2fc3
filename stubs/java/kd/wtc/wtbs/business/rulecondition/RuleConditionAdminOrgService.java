// Stand-in for the sibling base app's rule-condition service for admin-org conditions that include sub-orgs.
package kd.wtc.wtbs.business.rulecondition;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import kd.wtc.wtbs.business.daterange.access.AccessDto;
import kd.wtc.wtbs.business.daterange.access.RuleMatchAdminOrgParam;

public class RuleConditionAdminOrgService {
    private static final RuleConditionAdminOrgService INSTANCE = new RuleConditionAdminOrgService();

    public static RuleConditionAdminOrgService getInstance() {
        return INSTANCE;
    }

    public List<String> getContainsSubOrgKey(List<AccessDto> accessDtos) {
        throw new UnsupportedOperationException("mobile home page: filled by the mobile home page issue");
    }

    public String convertNumberToIdKey(String numberKey) {
        throw new UnsupportedOperationException("mobile home page: filled by the mobile home page issue");
    }

    public Map<LocalDate, Map<Long, String>> getAdminOrgInfo(List<RuleMatchAdminOrgParam> params) {
        throw new UnsupportedOperationException("mobile home page: filled by the mobile home page issue");
    }
}
