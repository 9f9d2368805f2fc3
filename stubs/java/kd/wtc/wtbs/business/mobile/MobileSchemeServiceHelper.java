// Stand-in for the sibling base app's mobile-scheme service: the schemes of a workspace and their match with an attendance file.
package kd.wtc.wtbs.business.mobile;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.wtc.wtbs.business.daterange.access.RuleMatchContext;

public final class MobileSchemeServiceHelper {
    private MobileSchemeServiceHelper() {
    }

    public static LinkedHashMap<Long, String> getAllMobileSchemeWithWorkspace(String workspace) {
        throw new UnsupportedOperationException("mobile home page: filled by the mobile home page issue");
    }

    public static Map<String, String> getAttFileMatchSchemeMap(DynamicObject attFile) {
        throw new UnsupportedOperationException("mobile home page: filled by the mobile home page issue");
    }

    public static Map<String, Object> transAttFileDyToMatchMap(Map<String, String> attFile) {
        throw new UnsupportedOperationException("mobile home page: filled by the mobile home page issue");
    }

    public static List<Long> getSchemeIdListWithWorkspace(Map<String, String> attFile, LinkedHashMap<Long, String> schemes,
            RuleMatchContext context) {
        throw new UnsupportedOperationException("mobile home page: filled by the mobile home page issue");
    }

    public static long getSchemeIdWithWorkspace(Map<String, String> attFile, LinkedHashMap<Long, String> schemes,
            RuleMatchContext context) {
        throw new UnsupportedOperationException("mobile home page: filled by the mobile home page issue");
    }
}
