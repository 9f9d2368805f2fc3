// Stand-in for the sibling base app's employee query service: the employee of a user.
package kd.wtc.wtbs.business.person;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public final class WTCEmployeeQuerySupport {
    private WTCEmployeeQuerySupport() {
    }

    /** The id of the hrpi_employee whose user is the given one, or null. */
    public static Long queryEmployeeBoIdByUserId(long userId) {
        DynamicObject employee = new HRBaseServiceHelper("hrpi_employee").queryOne("id", new QFilter("user", "=", userId));
        return employee == null ? null : employee.getLong("id");
    }
}
