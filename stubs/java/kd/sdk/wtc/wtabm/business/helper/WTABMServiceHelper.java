// Stand-in for the sibling leave app's SDK helper: the leave plans and rules of attendance files.
package kd.sdk.wtc.wtabm.business.helper;

import java.util.List;
import java.util.Set;

import kd.sdk.wtc.wtabm.business.helper.vaplan.VaPlanRuleQuery;
import kd.sdk.wtc.wtabm.business.helper.vaplan.VaPlanRuleResp;

public final class WTABMServiceHelper {
    private WTABMServiceHelper() {
    }

    public static List<VaPlanRuleResp> getVaPlanAndRule(Set<VaPlanRuleQuery> queries) {
        throw new UnsupportedOperationException("AI bill apply: filled by the AI bill apply issue");
    }
}
