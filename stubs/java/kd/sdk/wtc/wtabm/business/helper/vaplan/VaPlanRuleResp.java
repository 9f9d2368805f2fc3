// Stand-in for the sibling leave app's SDK answer: the rule calculation items of one file's leave plan.
package kd.sdk.wtc.wtabm.business.helper.vaplan;

import java.util.ArrayList;
import java.util.List;

public class VaPlanRuleResp {
    private List<VaRuleCalInfo> vaRuleCalInfos = new ArrayList<>();

    public List<VaRuleCalInfo> getVaRuleCalInfos() { return vaRuleCalInfos; }
    public void setVaRuleCalInfos(List<VaRuleCalInfo> vaRuleCalInfos) { this.vaRuleCalInfos = vaRuleCalInfos; }
}
