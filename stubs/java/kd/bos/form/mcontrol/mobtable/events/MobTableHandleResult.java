// Stand-in for the platform's mobile table handler result: the rows to render.
package kd.bos.form.mcontrol.mobtable.events;

import java.util.List;

import kd.bos.form.mcontrol.mobtable.MobTableRowData;

public class MobTableHandleResult {
    private List<MobTableRowData> rows;

    public void setMobTableRowDataList(List<MobTableRowData> rows) { this.rows = rows; }

    public List<MobTableRowData> getMobTableRowDataList() { return rows; }
}
