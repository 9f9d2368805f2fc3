// Stand-in for the attendance base's set factory: mutable hash sets, hands on to guava.
package kd.wtc.wtbs.common.util.third.collect;

import java.util.Set;

public class Sets {

    @SafeVarargs
    public static <E> Set<E> newHashSet(E... elements) {
        return com.google.common.collect.Sets.newHashSet(elements);
    }
}
