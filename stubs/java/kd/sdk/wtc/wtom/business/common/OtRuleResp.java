// Stand-in for the sibling overtime app's SDK answer: the rule calculation items of one file.
package kd.sdk.wtc.wtom.business.common;

import java.util.ArrayList;
import java.util.List;

public class OtRuleResp {
    private List<OtRuleCalInfo> otRuleCalInfos = new ArrayList<>();

    public List<OtRuleCalInfo> getOtRuleCalInfos() { return otRuleCalInfos; }
    public void setOtRuleCalInfos(List<OtRuleCalInfo> otRuleCalInfos) { this.otRuleCalInfos = otRuleCalInfos; }
}
