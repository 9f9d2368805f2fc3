// Stand-in for the sibling business-trip app's SDK rule item: one rule calculation row.
package kd.sdk.wtc.wtam.business.tp;

import kd.bos.dataentity.entity.DynamicObject;

public class TripRuleCalInfo {
    private DynamicObject ruleEntryCalDy;

    public DynamicObject getRuleEntryCalDy() { return ruleEntryCalDy; }
    public void setRuleEntryCalDy(DynamicObject ruleEntryCalDy) { this.ruleEntryCalDy = ruleEntryCalDy; }
}
