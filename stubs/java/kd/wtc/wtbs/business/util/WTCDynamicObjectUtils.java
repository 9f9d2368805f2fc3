// Stand-in for the sibling base app's object helper: the id of a referenced base-data value.
package kd.wtc.wtbs.business.util;

import kd.bos.dataentity.entity.DynamicObject;

public final class WTCDynamicObjectUtils {
    private WTCDynamicObjectUtils() {
    }

    public static long getBaseDataId(DynamicObject obj, String field) {
        Object value = obj == null ? null : obj.get(field);
        if (value instanceof DynamicObject) {
            value = ((DynamicObject) value).getPkValue();
        }
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }
}
