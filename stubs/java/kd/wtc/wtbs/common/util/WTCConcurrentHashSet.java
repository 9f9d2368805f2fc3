// Stand-in for the attendance base's concurrent set: a set backed by a ConcurrentHashMap.
package kd.wtc.wtbs.common.util;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class WTCConcurrentHashSet<E> extends AbstractSet<E> {

    private final Set<E> items = ConcurrentHashMap.newKeySet();

    @Override
    public boolean add(E e) {
        return items.add(e);
    }

    @Override
    public Iterator<E> iterator() {
        return items.iterator();
    }

    @Override
    public int size() {
        return items.size();
    }
}
