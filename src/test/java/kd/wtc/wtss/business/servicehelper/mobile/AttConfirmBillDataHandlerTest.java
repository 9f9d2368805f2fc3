/*
 * Tests how AttConfirmBillDataHandler turns confirmation bill rows into mobile table rows. Plain
 * entry rows map the item name, value, unit label, latest value and last value to fixed cell keys.
 * Diff rows map to keys with a suffix chosen by the modify type passed to the constructor. The
 * item saved in setUp has unit B, and the tests expect its label to be 小时.
 */
package kd.wtc.wtss.business.servicehelper.mobile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.form.mcontrol.mobtable.MobTableRowData;
import kd.bos.form.mcontrol.mobtable.events.MobTablePackageDataHandlerArgs;
import kd.bos.form.mcontrol.mobtable.tablecolumn.MobTableColumn;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtss.testutil.TestData;

class AttConfirmBillDataHandlerTest {
    /**
     * Two different values, so a swap of the latest and last cells would fail the assertion.
     */
    private static final BigDecimal LATEST = new BigDecimal("9");
    private static final BigDecimal LAST = new BigDecimal("7");
    private DynamicObject bill;
    private Object item;

    @BeforeEach
    void setUp() {
        TestData.reset();
        item = TestData.save("wtbd_attitem", "name", "加班时长", "unit", "B").getPkValue();
        bill = new HRBaseServiceHelper("wtam_attconfirmbill").generateEmptyDynamicObject();
    }

    @Test
    void plainRowsShowTheItemAndSkipRecordsWithoutOne() {
        DynamicObjectCollection rows = bill.getDynamicObjectCollection("entryentity");
        // This first row has no item and must be dropped from the output.
        rows.addNew();
        DynamicObject row = rows.addNew();
        row.set("attitem", item);
        row.set("value", new BigDecimal("8"));
        row.set("latestvalue", LATEST);
        row.set("lastvalue", LAST);
        MobTablePackageDataHandlerArgs args = new MobTablePackageDataHandlerArgs(
                List.of(new MobTableColumn("attitemname"), new MobTableColumn("attitemresult")));
        AttConfirmBillDataHandler handler = new AttConfirmBillDataHandler(rows, null);

        List<MobTableRowData> table = handler.handleData(args).getMobTableRowDataList();
        assertEquals(1, table.size());
        MobTableRowData cells = table.get(0);
        // The kept row reports index 1, its position in the collection, not its position in the
        // output.
        assertEquals(1, cells.getIndex());
        // The cells hold more keys than the two requested columns, and unit B is shown as 小时.
        assertEquals(Map.of("attitemname", "加班时长", "attitemresult", new BigDecimal("8"), "attitemunit", "小时",
                "attitemlatestresult", LATEST, "attitemlastresult", LAST), cells.getValues());
        // The handler returns no format info for plain rows.
        assertTrue(handler.getFmtInfo(args).isEmpty());
    }

    @Test
    void diffRowsCarryTheSuffixOfTheModifyType() {
        DynamicObjectCollection rows = bill.getDynamicObjectCollection("diffentry");
        DynamicObject row = rows.addNew();
        row.set("diff_attitem", item);
        row.set("diff_latestvalue", LATEST);
        row.set("diff_lastvalue", LAST);
        // Types A to D add _add, _modify, _remove or _all to every key, and E adds nothing;
        // diff_value takes the row's diff_latestvalue.
        Map.of("A", "_add", "B", "_modify", "C", "_remove", "D", "_all", "E", "").forEach((type, fix) -> {
            MobTableRowData cells = new AttConfirmBillDataHandler(rows, type)
                    .handleData(new MobTablePackageDataHandlerArgs(List.of())).getMobTableRowDataList().get(0);
            assertEquals(Map.of("diff_attitem" + fix, "加班时长", "diff_value" + fix, LATEST,
                    "diff_lastvalue" + fix, LAST, "diff_unit" + fix, "小时"), cells.getValues(), type);
        });
    }
}
