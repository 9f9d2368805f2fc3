// Stand-in for the platform's mobile table row builder: an empty row holding one cell per column.
package kd.bos.form.mcontrol.mobtable;

import java.util.List;

import kd.bos.form.mcontrol.mobtable.tablecolumn.MobTableColumn;

public final class MobTableRowBuilder {
    private MobTableRowBuilder() {
    }

    public static MobTableRowData buildTemplateRowData(int index, List<MobTableColumn> columns) {
        MobTableRowData row = new MobTableRowData(index);
        if (columns != null) {
            columns.forEach(c -> row.setValue(c.getKey(), null));
        }
        return row;
    }
}
