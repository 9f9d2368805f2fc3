// Stand-in for the sibling base app's system-parameter query: bill date-range limits kept as wtbs_billsysparam records.
package kd.wtc.wtbs.common.util;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtbs.common.enums.BillSystemParamConfigEnum;
import kd.wtc.wtbs.common.model.bill.BillSystemParamRange;

public final class SystemParamQueryUtil {
    private SystemParamQueryUtil() {
    }

    public static BillSystemParamRange getBillSystemParamRange(BillSystemParamConfigEnum billType) {
        DynamicObject param = new HRBaseServiceHelper("wtbs_billsysparam").queryOne("billtype,unit,range",
                new QFilter[]{new QFilter("billtype", "=", billType.name())});
        if (param == null) {
            return null;
        }
        BillSystemParamRange range = new BillSystemParamRange();
        range.setUnit(param.getString("unit"));
        range.setRange(param.getInt("range"));
        return range;
    }
}
