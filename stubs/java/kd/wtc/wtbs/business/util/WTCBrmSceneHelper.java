// Stand-in for the sibling base app's rule-scene helper: lets a scheme-match plug-in pick one scheme per file.
package kd.wtc.wtbs.business.util;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.sdk.wtc.wtbs.business.mobilescheme.ISchemeMatchExtPlugin;
import kd.wtc.wtbs.business.extplugin.WTCPluginProxy;

public final class WTCBrmSceneHelper {
    private WTCBrmSceneHelper() {
    }

    /** File id -> the scheme the plug-ins picked; the first match (or 0) unless a plug-in replaces it. */
    public static Map<Long, Long> matchSchemeExt(WTCPluginProxy<ISchemeMatchExtPlugin> proxy, Map<Long, List<Long>> fileSchemes,
            String sceneNumber, LinkedHashMap<Long, String> schemes) {
        Map<Long, Long> picked = new HashMap<>();
        fileSchemes.forEach((file, ids) -> picked.put(file, ids.isEmpty() ? 0L : ids.get(0)));
        proxy.invokeReplace(plugin -> plugin.matchScheme(fileSchemes, picked));
        return picked;
    }
}
