// Stand-in for the sibling leave app's SDK helper: the leave plans and rules of attendance files.
package kd.sdk.wtc.wtabm.business.helper;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sdk.wtc.wtabm.business.helper.vaplan.VaPlanRuleQuery;
import kd.sdk.wtc.wtabm.business.helper.vaplan.VaPlanRuleResp;
import kd.sdk.wtc.wtabm.business.helper.vaplan.VaRuleCalInfo;

public final class WTABMServiceHelper {
    private WTABMServiceHelper() {
    }

    /** One answer per query whose file has a leave rule (wtabm_varule) in force on the date. */
    public static List<VaPlanRuleResp> getVaPlanAndRule(Set<VaPlanRuleQuery> queries) {
        List<VaPlanRuleResp> result = new ArrayList<>();
        for (VaPlanRuleQuery query : queries) {
            DynamicObject rule = new HRBaseServiceHelper("wtabm_varule").queryOne("*", new QFilter("attfile", "=", query.getAttFileBoId()),
                    new QFilter("startdate", "<=", query.getTargetDate()), new QFilter("enddate", ">=", query.getTargetDate()));
            if (rule != null) {
                VaPlanRuleResp resp = new VaPlanRuleResp();
                for (DynamicObject row : rule.getDynamicObjectCollection("entryentity")) {
                    VaRuleCalInfo info = new VaRuleCalInfo();
                    info.setRuleEntryCalDy(row);
                    resp.getVaRuleCalInfos().add(info);
                }
                result.add(resp);
            }
        }
        return result;
    }
}
