// Stand-in for the sibling business-trip app's SDK helper: the trip plans and rules of attendance files.
package kd.sdk.wtc.wtam.business.helper;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sdk.wtc.wtam.business.tp.TripRuleCalInfo;
import kd.sdk.wtc.wtp.business.tripplan.TripPlanRuleQuery;
import kd.sdk.wtc.wtp.business.tripplan.TripPlanRuleResp;

public final class WTAMServiceHelper {
    private WTAMServiceHelper() {
    }

    /** One answer per query whose file has a trip rule (wtam_triprule) in force on the date. */
    public static List<TripPlanRuleResp> getTripRuleInfo(List<TripPlanRuleQuery> queries) {
        List<TripPlanRuleResp> result = new ArrayList<>();
        for (TripPlanRuleQuery query : queries) {
            DynamicObject rule = new HRBaseServiceHelper("wtam_triprule").queryOne("*", new QFilter("attfile", "=", query.getAttFileBoId()),
                    new QFilter("startdate", "<=", query.getQueryDate()), new QFilter("enddate", ">=", query.getQueryDate()));
            if (rule != null) {
                TripPlanRuleResp resp = new TripPlanRuleResp();
                for (DynamicObject row : rule.getDynamicObjectCollection("entryentity")) {
                    TripRuleCalInfo info = new TripRuleCalInfo();
                    info.setRuleEntryCalDy(row);
                    resp.getTripRuleCalInfoList().add(info);
                }
                result.add(resp);
            }
        }
        return result;
    }
}
