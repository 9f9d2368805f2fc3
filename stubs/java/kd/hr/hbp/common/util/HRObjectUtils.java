// Stand-in for the HR object helper: null-safe emptiness test, hands on to commons-lang3.
package kd.hr.hbp.common.util;

import org.apache.commons.lang3.ObjectUtils;

public class HRObjectUtils {

    public static boolean isEmpty(Object o) {
        return ObjectUtils.isEmpty(o);
    }
}
