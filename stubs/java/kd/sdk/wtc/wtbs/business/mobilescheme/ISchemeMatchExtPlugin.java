// Stand-in for the sibling base app's extension point that picks one mobile scheme per attendance file.
package kd.sdk.wtc.wtbs.business.mobilescheme;

import java.util.List;
import java.util.Map;

public interface ISchemeMatchExtPlugin {
    /** fileSchemes: file id -> the matching scheme ids in order; picked holds the default choice per file and may be replaced. */
    void matchScheme(Map<Long, List<Long>> fileSchemes, Map<Long, Long> picked);
}
