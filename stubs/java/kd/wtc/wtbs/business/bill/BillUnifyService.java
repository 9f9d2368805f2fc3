// Stand-in for the sibling base app's unified bill service: the current user's employee.
package kd.wtc.wtbs.business.bill;

public final class BillUnifyService {
    private BillUnifyService() {
    }

    public static Long getEmployeeBoId() {
        throw new UnsupportedOperationException("mobile bill list: filled by the mobile bill list issue");
    }
}
