// Stand-in for the attendance base's map helper: null-safe emptiness test.
package kd.wtc.wtbs.common.util;

import java.util.Map;

public class WTCMaps {

    public static boolean isEmpty(Map<?, ?> m) {
        return m == null || m.isEmpty();
    }
}
