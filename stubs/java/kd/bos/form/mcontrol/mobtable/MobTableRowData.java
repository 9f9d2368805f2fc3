// Stand-in for the platform's mobile table row: its index and cell values by column key.
package kd.bos.form.mcontrol.mobtable;

import java.util.LinkedHashMap;
import java.util.Map;

public class MobTableRowData {
    private final int index;
    private final Map<String, Object> values = new LinkedHashMap<>();

    public MobTableRowData(int index) {
        this.index = index;
    }

    public int getIndex() { return index; }

    public void setValue(String column, Object value) { values.put(column, value); }

    public Object getValue(String column) { return values.get(column); }

    public Map<String, Object> getValues() { return values; }
}
