// Stand-in for the platform's permission service: permission items and data rules of users.
package kd.bos.servicehelper.permission;

import kd.bos.orm.query.QFilter;

public final class PermissionServiceHelper {
    private PermissionServiceHelper() {
    }

    public static QFilter getDataRule(long userId, String appId, String entity, String permItemId) {
        throw new UnsupportedOperationException("mobile bill list: filled by the mobile bill list issue");
    }

    public static boolean checkPermission(long userId, String appId, String entity, String permItemId) {
        throw new UnsupportedOperationException("mobile home page: filled by the mobile home page issue");
    }
}
