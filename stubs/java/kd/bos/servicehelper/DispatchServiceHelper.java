// Stand-in for the platform's remote microservice call: dispatches by application and service name to stand-in services.
package kd.bos.servicehelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

import kd.wtc.wtte.business.service.AttRecordService;

public final class DispatchServiceHelper {
    /** "app/service" -> the stand-in object; its public method of the called name and arity answers the call. */
    private static final Map<String, Object> SERVICES = Map.of("wtte/IAttRecordService", new AttRecordService());

    private DispatchServiceHelper() {
    }

    public static Object invokeBizService(String cloudId, String appId, String service, String method, Object... params) {
        Object target = SERVICES.get(appId + "/" + service);
        if (target == null) {
            throw new IllegalArgumentException("no service " + cloudId + "/" + appId + "/" + service);
        }
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == params.length) {
                try {
                    return m.invoke(target, params);
                } catch (InvocationTargetException e) {
                    throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new IllegalStateException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalArgumentException("no method " + service + "." + method);
    }
}
