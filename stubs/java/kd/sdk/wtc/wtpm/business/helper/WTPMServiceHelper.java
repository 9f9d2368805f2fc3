// Stand-in for the sibling sign-in app's SDK helper: the supplementary-sign rule of attendance files.
package kd.sdk.wtc.wtpm.business.helper;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sdk.wtc.wtp.business.adplan.AdPlanRuleQuery;
import kd.sdk.wtc.wtp.business.adplan.AdPlanRuleResp;

public final class WTPMServiceHelper {
    private WTPMServiceHelper() {
    }

    /** One answer per query whose file has a sign-in rule (wtpm_supsignrule) in force on the date. */
    public static List<AdPlanRuleResp> getSignCODRespDemo(List<AdPlanRuleQuery> queries) {
        List<AdPlanRuleResp> result = new ArrayList<>();
        for (AdPlanRuleQuery query : queries) {
            DynamicObject rule = new HRBaseServiceHelper("wtpm_supsignrule").queryOne("*", new QFilter("attfile", "=", query.getAttFileBoId()),
                    new QFilter("startdate", "<=", query.getAdDate()), new QFilter("enddate", ">=", query.getAdDate()));
            if (rule != null) {
                AdPlanRuleResp resp = new AdPlanRuleResp();
                resp.setRuleDy(rule);
                result.add(resp);
            }
        }
        return result;
    }
}
