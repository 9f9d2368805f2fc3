// Stand-in for the sibling sign-in app's SDK helper: the supplementary-sign rule of attendance files.
package kd.sdk.wtc.wtpm.business.helper;

import java.util.List;

import kd.sdk.wtc.wtp.business.adplan.AdPlanRuleQuery;
import kd.sdk.wtc.wtp.business.adplan.AdPlanRuleResp;

public final class WTPMServiceHelper {
    private WTPMServiceHelper() {
    }

    public static List<AdPlanRuleResp> getSignCODRespDemo(List<AdPlanRuleQuery> queries) {
        throw new UnsupportedOperationException("AI bill apply: filled by the AI bill apply issue");
    }
}
