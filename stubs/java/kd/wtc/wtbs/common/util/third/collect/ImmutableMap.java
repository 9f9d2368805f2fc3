// Stand-in for the attendance base's immutable map factory: hands on to guava's ImmutableMap.
package kd.wtc.wtbs.common.util.third.collect;

import java.util.Map;

public class ImmutableMap {

    public static <K, V> Map<K, V> of(K k1, V v1) {
        return com.google.common.collect.ImmutableMap.of(k1, v1);
    }

    public static <K, V> Map<K, V> of(K k1, V v1, K k2, V v2) {
        return com.google.common.collect.ImmutableMap.of(k1, v1, k2, v2);
    }
}
