// Stand-in for the platform's mobile table handler arguments: the table's columns.
package kd.bos.form.mcontrol.mobtable.events;

import java.util.List;

import kd.bos.form.mcontrol.mobtable.tablecolumn.MobTableColumn;

public class MobTablePackageDataHandlerArgs {
    private final List<MobTableColumn> columns;

    public MobTablePackageDataHandlerArgs(List<MobTableColumn> columns) {
        this.columns = columns;
    }

    public List<MobTableColumn> getMobTableColumns() { return columns; }
}
