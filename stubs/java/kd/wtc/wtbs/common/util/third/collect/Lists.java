// Stand-in for the attendance base's list factory: mutable lists, hands on to guava.
package kd.wtc.wtbs.common.util.third.collect;

import java.util.List;

public class Lists {

    public static <E> List<E> newArrayList() {
        return com.google.common.collect.Lists.newArrayList();
    }

    @SafeVarargs
    public static <E> List<E> newArrayList(E... elements) {
        return com.google.common.collect.Lists.newArrayList(elements);
    }

    public static <E> List<E> newArrayListWithExpectedSize(int size) {
        return com.google.common.collect.Lists.newArrayListWithExpectedSize(size);
    }
}
