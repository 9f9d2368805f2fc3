// Stand-in for the sibling business-trip app's SDK helper: the trip plans and rules of attendance files.
package kd.sdk.wtc.wtam.business.helper;

import java.util.List;

import kd.sdk.wtc.wtp.business.tripplan.TripPlanRuleQuery;
import kd.sdk.wtc.wtp.business.tripplan.TripPlanRuleResp;

public final class WTAMServiceHelper {
    private WTAMServiceHelper() {
    }

    public static List<TripPlanRuleResp> getTripRuleInfo(List<TripPlanRuleQuery> queries) {
        throw new UnsupportedOperationException("AI bill apply: filled by the AI bill apply issue");
    }
}
