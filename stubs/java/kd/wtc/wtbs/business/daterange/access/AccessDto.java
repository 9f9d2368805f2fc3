// Stand-in for the sibling base app's rule-condition bean, read from a mobile scheme's condition JSON.
package kd.wtc.wtbs.business.daterange.access;

import java.util.ArrayList;
import java.util.List;

/** A scheme's conditions; a file matches when every condition holds. */
public class AccessDto {
    private List<Condition> conditions = new ArrayList<>();

    public List<Condition> getConditions() { return conditions; }
    public void setConditions(List<Condition> conditions) { this.conditions = conditions; }

    /** Holds when the file's value under the number key (e.g. "adminorg.number") is one of the values; with includeSub, also for orgs below them. */
    public static class Condition {
        private String key;
        private List<String> values = new ArrayList<>();
        private boolean includeSub;

        public String getKey() { return key; }
        public void setKey(String key) { this.key = key; }
        public List<String> getValues() { return values; }
        public void setValues(List<String> values) { this.values = values; }
        public boolean isIncludeSub() { return includeSub; }
        public void setIncludeSub(boolean includeSub) { this.includeSub = includeSub; }
    }
}
