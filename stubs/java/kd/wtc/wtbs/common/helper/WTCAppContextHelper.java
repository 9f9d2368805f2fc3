// Stand-in for the sibling base app's bean container: one instance per type, made with its no-argument constructor.
package kd.wtc.wtbs.common.helper;

import java.util.HashMap;
import java.util.Map;

public final class WTCAppContextHelper {
    private static final Map<Class<?>, Object> BEANS = new HashMap<>();

    private WTCAppContextHelper() {
    }

    public static synchronized Object getBean(Class<?> type) {
        Object bean = BEANS.get(type);
        if (bean != null) {
            return bean;
        }
        try {
            bean = type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create bean " + type.getName(), e);
        }
        // The constructor may have run class initialisation that already registered an instance.
        Object first = BEANS.putIfAbsent(type, bean);
        return first != null ? first : bean;
    }
}
