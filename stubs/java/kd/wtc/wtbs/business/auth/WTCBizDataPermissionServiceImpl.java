// Stand-in for the sibling base app's business-data permission service: the orgs a user may see for an entity.
package kd.wtc.wtbs.business.auth;

import java.util.ArrayList;
import java.util.List;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.permission.api.HasPermOrgResult;
import kd.bos.servicehelper.permission.PermissionServiceHelper;

public class WTCBizDataPermissionServiceImpl {
    private static final WTCBizDataPermissionServiceImpl INSTANCE = new WTCBizDataPermissionServiceImpl();

    public static WTCBizDataPermissionServiceImpl getInstance() {
        return INSTANCE;
    }

    /** The orgs of the current user's view grants on the entity: all orgs, the granted ones, or null without a grant. */
    public HasPermOrgResult getAllPermOrgs(String appId, String entityNumber) {
        DynamicObject[] grants = PermissionServiceHelper.records("perm_grant", RequestContext.get().getCurrUserId(),
                appId, entityNumber, "47150e89000000ac");
        if (grants.length == 0) {
            return null;
        }
        List<Long> orgs = new ArrayList<>();
        for (DynamicObject grant : grants) {
            if (grant.getBoolean("allorgs")) {
                return new HasPermOrgResult(true, new ArrayList<>());
            }
            orgs.add(grant.getLong("org.id"));
        }
        return new HasPermOrgResult(false, orgs);
    }
}
