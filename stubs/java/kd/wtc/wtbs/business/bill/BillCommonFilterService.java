// Stand-in for the sibling base app's bill filter service: the self-service list filters of an employee's own bills.
package kd.wtc.wtbs.business.bill;

import java.util.List;

import kd.bos.orm.query.QFilter;

public class BillCommonFilterService {
    public List<QFilter> getSelfListFilter(Long employeeBoId, String appId, String entityNumber, int billType, boolean self) {
        throw new UnsupportedOperationException("mobile bill list: filled by the mobile bill list issue");
    }
}
