// Stand-in for the sibling base app's extension proxy: runs the plug-ins registered for one extension point.
package kd.wtc.wtbs.business.extplugin;

import java.util.List;
import java.util.function.Consumer;

public class WTCPluginProxy<T> {
    private final List<T> plugins;

    public WTCPluginProxy(List<T> plugins) {
        this.plugins = List.copyOf(plugins);
    }

    public boolean hasPlugin() {
        return !plugins.isEmpty();
    }

    public void invokeReplace(Consumer<T> action) {
        plugins.forEach(action);
    }
}
