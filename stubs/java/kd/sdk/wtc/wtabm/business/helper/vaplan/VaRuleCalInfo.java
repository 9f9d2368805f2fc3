// Stand-in for the sibling leave app's SDK rule item: one rule calculation row.
package kd.sdk.wtc.wtabm.business.helper.vaplan;

import kd.bos.dataentity.entity.DynamicObject;

public class VaRuleCalInfo {
    private DynamicObject ruleEntryCalDy;

    public DynamicObject getRuleEntryCalDy() { return ruleEntryCalDy; }
    public void setRuleEntryCalDy(DynamicObject ruleEntryCalDy) { this.ruleEntryCalDy = ruleEntryCalDy; }
}
