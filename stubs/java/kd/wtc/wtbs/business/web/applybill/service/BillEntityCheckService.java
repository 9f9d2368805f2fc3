// Stand-in for the sibling base app's bill check service: whether rules are matched on the start or the end date.
package kd.wtc.wtbs.business.web.applybill.service;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public final class BillEntityCheckService {
    private BillEntityCheckService() {
    }

    /** The wtbs_billcheckparam setting; the start date when none is kept. */
    public static boolean getCheckStartOrEnd() {
        DynamicObject param = new HRBaseServiceHelper("wtbs_billcheckparam").queryOne("checkstart", new QFilter[0]);
        return param == null || param.getBoolean("checkstart");
    }
}
