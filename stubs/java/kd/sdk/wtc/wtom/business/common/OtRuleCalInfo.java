// Stand-in for the sibling overtime app's SDK rule item: one rule calculation row.
package kd.sdk.wtc.wtom.business.common;

import kd.bos.dataentity.entity.DynamicObject;

public class OtRuleCalInfo {
    private DynamicObject ruleEntryCalDy;

    public DynamicObject getRuleEntryCalDy() { return ruleEntryCalDy; }
    public void setRuleEntryCalDy(DynamicObject ruleEntryCalDy) { this.ruleEntryCalDy = ruleEntryCalDy; }
}
