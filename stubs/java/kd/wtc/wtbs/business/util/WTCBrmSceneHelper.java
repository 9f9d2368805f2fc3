// Stand-in for the sibling base app's rule-scene helper: lets a scheme-match plug-in pick one scheme per file.
package kd.wtc.wtbs.business.util;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.sdk.wtc.wtbs.business.mobilescheme.ISchemeMatchExtPlugin;
import kd.wtc.wtbs.business.extplugin.WTCPluginProxy;

public final class WTCBrmSceneHelper {
    private WTCBrmSceneHelper() {
    }

    public static Map<Long, Long> matchSchemeExt(WTCPluginProxy<ISchemeMatchExtPlugin> proxy, Map<Long, List<Long>> fileSchemes,
            String sceneNumber, LinkedHashMap<Long, String> schemes) {
        throw new UnsupportedOperationException("mobile home page: filled by the mobile home page issue");
    }
}
