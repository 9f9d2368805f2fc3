// Stand-in for the sibling attendance app's SDK answer: the sign-in rule object of one file.
package kd.sdk.wtc.wtp.business.adplan;

import kd.bos.dataentity.entity.DynamicObject;

public class AdPlanRuleResp {
    private DynamicObject ruleDy;

    public DynamicObject getRuleDy() { return ruleDy; }
    public void setRuleDy(DynamicObject ruleDy) { this.ruleDy = ruleDy; }
}
