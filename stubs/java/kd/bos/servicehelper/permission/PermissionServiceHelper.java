// Stand-in for the platform's permission service: permission items and data rules of users.
package kd.bos.servicehelper.permission;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public final class PermissionServiceHelper {
    private PermissionServiceHelper() {
    }

    /** The AND of the user's data rules (perm_datarule rows: field, op, value) for the entity, or null when none. */
    public static QFilter getDataRule(long userId, String appId, String entity, String permItemId) {
        QFilter rule = null;
        for (DynamicObject row : records("perm_datarule", userId, appId, entity, permItemId)) {
            QFilter one = new QFilter(row.getString("field"), row.getString("op"), row.getString("value"));
            rule = rule == null ? one : rule.and(one);
        }
        return rule;
    }

    /** True when a perm_grant row gives the user the permission item on the entity; no grant means no right. */
    public static boolean checkPermission(long userId, String appId, String entity, String permItemId) {
        return records("perm_grant", userId, appId, entity, permItemId).length > 0;
    }

    /** Rows of a permission entity for user, entity and item; a blank app matches every app. */
    public static DynamicObject[] records(String permEntity, long userId, String appId, String entity, String permItemId) {
        List<QFilter> filters = new ArrayList<>(List.of(new QFilter("user", "=", userId),
                new QFilter("entity", "=", entity), new QFilter("permitem", "=", permItemId)));
        if (!StringUtils.isBlank(appId)) {
            filters.add(new QFilter("app", "=", appId));
        }
        return new HRBaseServiceHelper(permEntity).query("*", filters.toArray(new QFilter[0]));
    }
}
