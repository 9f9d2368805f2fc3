// Stand-in for the platform's remote microservice call to a sibling application.
package kd.bos.servicehelper;

public final class DispatchServiceHelper {
    private DispatchServiceHelper() {
    }

    public static Object invokeBizService(String cloudId, String appId, String service, String method, Object... params) {
        String area = "listSummaryAttItemsByAttFileBo".equals(method) ? "summary display" : "PC statistics";
        throw new UnsupportedOperationException(area + ": filled by the " + area + " issue");
    }
}
