// Stand-in for the attendance base's map factory: mutable maps, hands on to guava.
package kd.wtc.wtbs.common.util.third.collect;

import java.util.Map;

public class Maps {

    public static <K, V> Map<K, V> newHashMap() {
        return com.google.common.collect.Maps.newHashMap();
    }

    public static <K, V> Map<K, V> newHashMapWithExpectedSize(int size) {
        return com.google.common.collect.Maps.newHashMapWithExpectedSize(size);
    }

    public static <K, V> Map<K, V> newLinkedHashMap() {
        return com.google.common.collect.Maps.newLinkedHashMap();
    }
}
