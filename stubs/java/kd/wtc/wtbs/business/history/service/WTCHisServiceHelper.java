// Stand-in for the sibling base app's history-version helper: the version valid on a date.
package kd.wtc.wtbs.business.history.service;

import java.util.Date;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;

public final class WTCHisServiceHelper {
    private WTCHisServiceHelper() {
    }

    public static DynamicObject getHisVersionDy(Date date, List<DynamicObject> versions) {
        throw new UnsupportedOperationException("PC statistics: filled by the PC statistics issue");
    }
}
