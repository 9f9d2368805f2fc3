// Stand-in for the HR platform's remote call to an HR microservice.
package kd.hr.hbp.business.servicehelper;

public final class HRMServiceHelper {
    private HRMServiceHelper() {
    }

    public static Object invokeHRMPService(String appId, String service, String method, Object[] params) {
        throw new UnsupportedOperationException("privacy statement: filled by the privacy statement issue");
    }
}
