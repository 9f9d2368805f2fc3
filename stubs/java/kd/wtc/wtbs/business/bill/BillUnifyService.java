// Stand-in for the sibling base app's unified bill service: the current user's employee.
package kd.wtc.wtbs.business.bill;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public final class BillUnifyService {
    private BillUnifyService() {
    }

    /** The id of the employee whose user is the current user, or null. */
    public static Long getEmployeeBoId() {
        DynamicObject employee = new HRBaseServiceHelper("hrpi_employee").queryOne("id",
                new QFilter("user", "=", RequestContext.get().getCurrUserId()));
        return employee == null ? null : employee.getLong("id");
    }
}
