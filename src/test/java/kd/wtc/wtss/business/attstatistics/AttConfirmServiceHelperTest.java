/*
 * Tests how AttConfirmServiceHelper finds attendance confirmation records by period or by date,
 * builds an unsaved confirmation bill from a record, and shows or hides the confirm button on the
 * mobile home page. Each test starts from an empty TestData store and seeds wtp_attconfirmrecord
 * rows through record(). Those rows differ only in type, status, data status, creation day and any
 * extra fields. Expected ids come from those saves and are compared with what the helper returns
 * or writes to the page cache.
 */
package kd.wtc.wtss.business.attstatistics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Set;

import org.apache.commons.lang3.ArrayUtils;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.FormShowParameter;
import kd.bos.form.FormView;
import kd.bos.form.control.Label;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtss.testutil.TestData;

class AttConfirmServiceHelperTest {
    private final AttConfirmServiceHelper helper = AttConfirmServiceHelper.instance();

    @BeforeEach
    void setUp() {
        // Empties the stored entities so that each lookup sees only the records saved by the
        // current test.
        TestData.reset();
    }

    private static Date day(int d) {
        // GregorianCalendar months start at 0, so month 2 is March; day(10) is 10 March 2024 at
        // local midnight.
        return new GregorianCalendar(2024, 2, d).getTime();
    }

    private static long record(String type, String status, String dataStatus, int createdDay, Object... more) {
        // Field names alternate with their values, and the pairs in more are appended after these
        // base pairs.
        Object[] base = {"type", type, "status", status, "datastatus", dataStatus, "createtime", day(createdDay)};
        return (Long) TestData.save("wtp_attconfirmrecord", ArrayUtils.addAll(base, more)).getPkValue();
    }

    @Test
    void periodRecordIsTheSentOrAnsweredOneOfThatPeriod() {
        long sent = record("BY_PERIOD", "SEND", "1", 1, "perattperiod", 7L);
        record("BY_PERIOD", "REVOKE", "1", 1, "perattperiod", 9L);
        // Period 9 has only a revoked record, so it must give null, just like a zero or null
        // period id.
        assertEquals(sent, helper.getAttConfirmWithPeriodId(7L).getId());
        assertNull(helper.getAttConfirmWithPeriodId(9L));
        assertNull(helper.getAttConfirmWithPeriodId(0L));
        assertNull(helper.getAttConfirmWithPeriodId(null));
    }

    @Test
    void newestByCreateTimeWinsAmongEffectiveAndInvalidRecordsOfTheDate() {
        Object[] march = {"attfilebo", 100L, "startdate", day(1), "enddate", day(31)};
        record("BY_DATE", "SEND", "1", 1, march);
        // Data status "0" still qualifies, so this record, created on day 5, wins over the one
        // created on day 1.
        long newest = record("BY_DATE", "CONFIRM", "0", 5, march);
        // Created later, on day 9, but with data status "2", which the date lookup must skip.
        record("BY_DATE", "SEND", "2", 9, march);
        // Same file and range, but a period-type record, which the date lookup ignores.
        record("BY_PERIOD", "SEND", "1", 9, march);
        // Newer, but its range starts on 20 March, so it does not cover 10 March.
        record("BY_DATE", "SEND", "1", 9, "attfilebo", 100L, "startdate", day(20), "enddate", day(31));
        long other = record("BY_DATE", "SEND", "1", 9, "attfilebo", 200L, "startdate", day(1), "enddate", day(31));
        assertEquals(newest, helper.getAttConfirmWithDate(Set.of(100L), day(10)).getId());
        assertEquals(other, helper.getAttConfirmWithDate(Set.of(200L), day(10)).getId());
        assertNull(helper.getAttConfirmWithDate(Set.of(300L), day(10)));
        // A null date gives null even for a file that has records.
        assertNull(helper.getAttConfirmWithDate(Set.of(100L), null));
    }

    @Test
    void billIsBuiltFromTheRecordWithoutBeingSaved() {
        HRBaseServiceHelper records = new HRBaseServiceHelper("wtp_attconfirmrecord");
        DynamicObject record = records.generateEmptyDynamicObject();
        // The record carries one entry row, an item with unit A and value 21, which the bill must
        // copy.
        record.set("status", "CONFIRM");
        record.set("datastatus", "0");
        DynamicObject row = record.getDynamicObjectCollection("entryentity").addNew();
        row.set("attitem", TestData.save("wtbd_attitem", "name", "出勤天数", "unit", "A"));
        row.set("value", new BigDecimal("21"));
        long id = (Long) records.saveOne(record);

        DynamicObject bill = helper.loadAttConfirmBillDyWithAttConfId(id);
        assertEquals(id, bill.getLong("attconrecord.id"));
        DynamicObject item = bill.getDynamicObjectCollection("entryentity").get(0);
        assertEquals("出勤天数", item.getDynamicObject("attitem").getLocaleString("name").getLocaleValue());
        assertEquals(new BigDecimal("21"), item.getBigDecimal("value"));
        // With no filters, queryOne finding nothing shows the bill was only built, never saved.
        assertNull(new HRBaseServiceHelper("wtam_attconfirmbill").queryOne(new QFilter[0]));
        // An id with no record behind it, and id 0, both give null instead of an empty bill.
        assertNull(helper.loadAttConfirmBillDyWithAttConfId(id + 1));
        assertNull(helper.loadAttConfirmBillDyWithAttConfId(0L));
    }

    /**
     * The helper reads the period from the PerAttId page cache key, so that key is set before the
     * update runs.
     */
    private FormView homeAfterUpdate(String perAttId) {
        FormShowParameter param = new FormShowParameter();
        param.setFormId("wtss_mobilehomepage");
        FormView view = new FormView(param);
        view.getPageCache().put("PerAttId", perAttId);
        helper.updateBtnAttConfirmVisible(view);
        return view;
    }

    @Test
    void buttonFollowsTheRecordOfThePeriod() {
        long sent = record("BY_PERIOD", "SEND", "1", 1, "perattperiod", 7L);
        long confirmed = record("BY_PERIOD", "CONFIRM", "1", 1, "perattperiod", 8L);
        record("BY_PERIOD", "REVOKE", "1", 1, "perattperiod", 9L);
        record("BY_PERIOD", "GEN", "1", 1, "perattperiod", 10L);

        // Period 6 has no record, 9 has only a revoked one and 10 only a generated one; in each
        // case the button is hidden and attConfirmId is cached as "0".
        for (String none : new String[] {"6", "9", "10"}) {
            FormView view = homeAfterUpdate(none);
            assertFalse(view.isVisible("btn_attcon"), none);
            assertEquals("0", view.getPageCache().get("attConfirmId"));
        }
        // A sent record shows the button with the confirm label and caches that record's id.
        FormView view = homeAfterUpdate("7");
        Label button = view.getControl("btn_attcon");
        assertTrue(view.isVisible("btn_attcon"));
        assertEquals("考勤确认", button.getText());
        assertEquals(String.valueOf(sent), view.getPageCache().get("attConfirmId"));
        // A confirmed record keeps the button visible, but its label changes to view the
        // confirmation record.
        view = homeAfterUpdate("8");
        button = view.getControl("btn_attcon");
        assertTrue(view.isVisible("btn_attcon"));
        assertEquals("查看确认记录", button.getText());
        assertEquals(String.valueOf(confirmed), view.getPageCache().get("attConfirmId"));
    }
}
