// Stand-in for the HR platform's remote call to an HR microservice: dispatches by app and service name to stand-in services.
package kd.hr.hbp.business.servicehelper;

import java.util.Map;
import java.util.function.BiFunction;

import kd.hr.hrcs.service.HRCSPrivacyService;

public final class HRMServiceHelper {
    private static final Map<String, BiFunction<String, Object[], Object>> SERVICES =
            Map.of("hrcs/IHRCSPrivacyService", HRCSPrivacyService::invoke);

    private HRMServiceHelper() {
    }

    public static Object invokeHRMPService(String appId, String service, String method, Object[] params) {
        BiFunction<String, Object[], Object> target = SERVICES.get(appId + "/" + service);
        if (target == null) {
            throw new IllegalArgumentException("no service " + service + " in app " + appId);
        }
        return target.apply(method, params);
    }
}
