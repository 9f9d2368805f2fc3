// Stand-in for the HR immutable-set helper: hands on to guava's ImmutableSet.
package kd.hr.hbp.common.util.guava;

import com.google.common.collect.ImmutableSet;
import java.util.Set;

public class ImmutableSetUtil {

    public static <E> Set<E> of(E e1, E e2, E e3) {
        return ImmutableSet.of(e1, e2, e3);
    }
}
