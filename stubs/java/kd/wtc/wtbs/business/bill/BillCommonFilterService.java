// Stand-in for the sibling base app's bill filter service: the self-service list filters of an employee's own bills.
package kd.wtc.wtbs.business.bill;

import java.util.ArrayList;
import java.util.List;

import kd.bos.orm.query.QFilter;

public class BillCommonFilterService {
    /** A mutable list holding the owner filter: the bills of the employee (none without one). */
    public List<QFilter> getSelfListFilter(Long employeeBoId, String appId, String entityNumber, int billType, boolean self) {
        List<QFilter> filters = new ArrayList<>();
        filters.add(new QFilter("employee", "=", employeeBoId == null ? 0L : employeeBoId));
        return filters;
    }
}
