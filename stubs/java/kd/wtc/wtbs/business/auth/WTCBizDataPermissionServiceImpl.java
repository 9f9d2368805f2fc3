// Stand-in for the sibling base app's business-data permission service: the orgs a user may see for an entity.
package kd.wtc.wtbs.business.auth;

import kd.bos.permission.api.HasPermOrgResult;

public class WTCBizDataPermissionServiceImpl {
    private static final WTCBizDataPermissionServiceImpl INSTANCE = new WTCBizDataPermissionServiceImpl();

    public static WTCBizDataPermissionServiceImpl getInstance() {
        return INSTANCE;
    }

    public HasPermOrgResult getAllPermOrgs(String appId, String entityNumber) {
        throw new UnsupportedOperationException("mobile bill list: filled by the mobile bill list issue");
    }
}
