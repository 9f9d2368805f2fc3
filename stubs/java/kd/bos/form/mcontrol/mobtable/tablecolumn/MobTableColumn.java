// Stand-in for the platform's mobile table column: a column known by its key.
package kd.bos.form.mcontrol.mobtable.tablecolumn;

public class MobTableColumn {
    private final String key;

    public MobTableColumn(String key) {
        this.key = key;
    }

    public String getKey() { return key; }
}
