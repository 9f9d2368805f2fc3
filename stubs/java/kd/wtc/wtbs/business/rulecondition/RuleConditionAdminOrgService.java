// Stand-in for the sibling base app's rule-condition service for admin-org conditions that include sub-orgs.
package kd.wtc.wtbs.business.rulecondition;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtbs.business.daterange.access.AccessDto;
import kd.wtc.wtbs.business.daterange.access.RuleMatchAdminOrgParam;

public class RuleConditionAdminOrgService {
    private static final RuleConditionAdminOrgService INSTANCE = new RuleConditionAdminOrgService();

    public static RuleConditionAdminOrgService getInstance() {
        return INSTANCE;
    }

    public List<String> getContainsSubOrgKey(List<AccessDto> accessDtos) {
        return accessDtos.stream().flatMap(dto -> dto.getConditions().stream()).filter(AccessDto.Condition::isIncludeSub)
                .map(AccessDto.Condition::getKey).distinct().collect(Collectors.toList());
    }

    /** "adminorg.number" -> "adminorg.id". */
    public String convertNumberToIdKey(String numberKey) {
        return StringUtils.removeEnd(numberKey, ".number") + ".id";
    }

    /** Per effective date: each target admin org id -> the numbers from the root org down to it, joined by "!". */
    public Map<LocalDate, Map<Long, String>> getAdminOrgInfo(List<RuleMatchAdminOrgParam> params) {
        HRBaseServiceHelper helper = new HRBaseServiceHelper("bos_adminorg");
        Map<LocalDate, Map<Long, String>> result = new HashMap<>();
        for (RuleMatchAdminOrgParam param : params) {
            Map<Long, String> paths = result.computeIfAbsent(param.getEffectDate(), d -> new HashMap<>());
            for (Long orgId : param.getTargetAdminOrgBoIds()) {
                LinkedList<String> numbers = new LinkedList<>();
                for (DynamicObject org = helper.queryOne(orgId); org != null; org = helper.queryOne(org.getLong("parent.id"))) {
                    numbers.addFirst(org.getString("number"));
                }
                paths.put(orgId, String.join("!", numbers));
            }
        }
        return result;
    }
}
