// Stand-in for the sibling base app's rule-matching context: the use date and the admin-org hierarchy data.
package kd.wtc.wtbs.business.daterange.access;

import java.time.LocalDate;
import java.util.Map;

public class RuleMatchContext {
    private LocalDate useDate;
    private Map<LocalDate, Map<Long, String>> ruleMatchAdminOrgInfos;

    public LocalDate getUseDate() { return useDate; }
    public void setUseDate(LocalDate useDate) { this.useDate = useDate; }
    public Map<LocalDate, Map<Long, String>> getRuleMatchAdminOrgInfos() { return ruleMatchAdminOrgInfos; }
    public void setRuleMatchAdminOrgInfos(Map<LocalDate, Map<Long, String>> ruleMatchAdminOrgInfos) { this.ruleMatchAdminOrgInfos = ruleMatchAdminOrgInfos; }
}
