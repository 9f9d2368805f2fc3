// Stand-in for the sibling overtime app's SDK helper: the overtime rules of attendance files.
package kd.sdk.wtc.wtom.business.helper;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sdk.wtc.wtom.business.common.OtRuleCalInfo;
import kd.sdk.wtc.wtom.business.common.OtRuleQuery;
import kd.sdk.wtc.wtom.business.common.OtRuleResp;

public final class WTOMServiceHelper {
    private WTOMServiceHelper() {
    }

    /** One answer per query whose file has an overtime rule (wtom_otrule) in force on the date. */
    public static List<OtRuleResp> getOTRuleInfo(List<OtRuleQuery> queries) {
        List<OtRuleResp> result = new ArrayList<>();
        for (OtRuleQuery query : queries) {
            DynamicObject rule = new HRBaseServiceHelper("wtom_otrule").queryOne("*", new QFilter("attfile", "=", query.getAttFileBoId()),
                    new QFilter("startdate", "<=", query.getQueryDate()), new QFilter("enddate", ">=", query.getQueryDate()));
            if (rule != null) {
                OtRuleResp resp = new OtRuleResp();
                for (DynamicObject row : rule.getDynamicObjectCollection("entryentity")) {
                    OtRuleCalInfo info = new OtRuleCalInfo();
                    info.setRuleEntryCalDy(row);
                    resp.getOtRuleCalInfos().add(info);
                }
                result.add(resp);
            }
        }
        return result;
    }
}
