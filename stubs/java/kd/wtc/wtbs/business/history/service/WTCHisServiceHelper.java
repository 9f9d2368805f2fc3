// Stand-in for the sibling base app's history-version helper: the version valid on a date.
package kd.wtc.wtbs.business.history.service;

import java.util.Date;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;

public final class WTCHisServiceHelper {
    private WTCHisServiceHelper() {
    }

    /** The first version whose effective span [bsed, bsled] holds the date (no bsled = open), or null. */
    public static DynamicObject getHisVersionDy(Date date, List<DynamicObject> versions) {
        return versions.stream().filter(v -> v.getDate("bsed") != null && !v.getDate("bsed").after(date)
                && (v.getDate("bsled") == null || !v.getDate("bsled").before(date))).findFirst().orElse(null);
    }
}
