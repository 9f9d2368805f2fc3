// Stand-in for the sibling overtime app's SDK helper: the overtime rules of attendance files.
package kd.sdk.wtc.wtom.business.helper;

import java.util.List;

import kd.sdk.wtc.wtom.business.common.OtRuleQuery;
import kd.sdk.wtc.wtom.business.common.OtRuleResp;

public final class WTOMServiceHelper {
    private WTOMServiceHelper() {
    }

    public static List<OtRuleResp> getOTRuleInfo(List<OtRuleQuery> queries) {
        throw new UnsupportedOperationException("AI bill apply: filled by the AI bill apply issue");
    }
}
