// Stand-in for the sibling base app's org query service: the admin orgs employees are main charge person of.
package kd.wtc.wtbs.business.org;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WTCOrgQuerySupport {
    private static final WTCOrgQuerySupport INSTANCE = new WTCOrgQuerySupport();

    public static WTCOrgQuerySupport getInstance() {
        return INSTANCE;
    }

    public Map<Long, List<ChargePersonDto>> getAdminOrgOfMainCharge(Set<Long> employeeIds, Date date) {
        throw new UnsupportedOperationException("mobile home page: filled by the mobile home page issue");
    }
}
