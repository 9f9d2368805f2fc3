// Stand-in for the HR immutable-map helper: hands on to guava's ImmutableMap (keeps entry order).
package kd.hr.hbp.common.util.guava;

import com.google.common.collect.ImmutableMap;
import java.util.Map;

public class ImmutableMapUtil {

    public static <K, V> Map<K, V> of(K k1, V v1, K k2, V v2, K k3, V v3) {
        return ImmutableMap.of(k1, v1, k2, v2, k3, v3);
    }

    @SafeVarargs
    public static <K, V> Map<K, V> ofEntries(Map.Entry<? extends K, ? extends V>... entries) {
        return ImmutableMap.ofEntries(entries);
    }
}
