/*
 * Tests the assistant-facing services for leave, trip, overtime and sign-in bills. getApplyType
 * lists the types allowed by rules in force over a date range. applyBill saves and submits a
 * self-service bill and replies with a link that opens it. Each test resets TestData and seeds one
 * employee whose attendance file spans all of 2024; rule() adds a rule for January to June that
 * points at a new type. submitted() gathers the checks every successful submission shares. The
 * failure tests check the message, the link back to a new form, and that nothing was saved.
 */
package kd.wtc.wtss.business.servicehelper.ai.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONObject;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtbs.common.ai.model.AiActionResponse;
import kd.wtc.wtbs.common.util.WTCDateUtils;
import kd.wtc.wtss.testutil.TestData;

class AiBillServiceTest {
    /**
     * Set in seed(); the test with an earlier file replaces both fields.
     */
    private long employeeId;
    private DynamicObject file;

    @BeforeEach
    void seed() {
        TestData.reset();
        employeeId = TestData.employee(TestData.user());
        file = TestData.attFile(employeeId, at("2024-01-01 00:00"), at("2024-12-31 00:00"));
    }

    private static Date at(String text) {
        return WTCDateUtils.str2Date(text, "yyyy-MM-dd HH:mm");
    }

    /**
     * Arguments must alternate a String key with its value.
     */
    private static JSONObject json(Object... keyValues) {
        JSONObject obj = new JSONObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            obj.put((String) keyValues[i], keyValues[i + 1]);
        }
        return obj;
    }

    /** Saves a type and a rule of the file in force in the first half of 2024 whose row points at it; returns the type id. */
    private String rule(String ruleEntity, String key, String typeEntity, Object... typeFields) {
        // The type is saved first so that the rule row can hold its id.
        Object typeId = TestData.save(typeEntity, typeFields).getPkValue();
        HRBaseServiceHelper helper = new HRBaseServiceHelper(ruleEntity);
        DynamicObject rule = helper.generateEmptyDynamicObject();
        rule.set("attfile", file.getPkValue());
        rule.set("startdate", at("2024-01-01 00:00"));
        rule.set("enddate", at("2024-06-30 00:00"));
        // key names the row field for the type, for example vacationtype on wtabm_varule.
        rule.getDynamicObjectCollection("entryentity").addNew().set(key, typeId);
        helper.saveOne(rule);
        return typeId.toString();
    }

    private static JSONObject may6() {
        // 6 to 7 May 2024 lies inside both the file and the rule's January-to-June span.
        return json("startDate", "2024-05-06", "endDate", "2024-05-07");
    }

    private static DynamicObject[] bills(String entity) {
        // An empty filter array returns every row of the entity.
        return new HRBaseServiceHelper(entity).query("*", new QFilter[0]);
    }

    /** Checks the saved, submitted bill of the file and the link that opens it; returns the bill. */
    private DynamicObject submitted(AiActionResponse resp, String entity, String title) {
        // The response message becomes the assertion message, so a failed submit shows why it
        // failed.
        assertTrue(resp.isSuccess(), resp.getMessage());
        DynamicObject bill = bills(entity)[0];
        // The bill must be in status B, which shows it went past a plain save.
        assertEquals("B", bill.getString("billstatus"));
        assertEquals(file.getPkValue(), bill.getLong("attfile.id"));
        assertEquals(employeeId, bill.getLong("employee.id"));
        assertEquals(TestData.USER_ID, bill.getLong("creator.id"));
        // The file base reference on the bill is expected not to be flagged as the current
        // version.
        assertFalse(bill.getBoolean("attfilebasef7.iscurrentversion"));
        // The link carries the bill's primary key as a quoted JSON string value.
        assertTrue(resp.getUrl().contains("\"billPkId\":\"" + bill.getPkValue() + "\""), resp.getUrl());
        // The title and the bill number label sit between two & separators in the link, which is
        // why the texts must contain no & or =.
        assertTrue(resp.getUrl().contains("&title=" + title + "，单据编号：" + bill.getString("billno") + "&"), resp.getUrl());
        return bill;
    }

    @Test
    void leaveApplyTypesExpandApplyTimeType() {
        // The type's applytimetype "A,C" comes back as the list "0", "1", "3".
        String id = rule("wtabm_varule", "vacationtype", "wtbd_vacationtype", "number", "NJ", "name", "年假", "applytimetype", "A,C");
        AiActionResponse resp = new VaAPIServiceImpl().getApplyType(may6());
        assertTrue(resp.isSuccess());
        assertEquals(List.of(Map.of("id", id, "number", "NJ", "name", "年假", "applytimetype", List.of("0", "1", "3"))), resp.getData());
    }

    @Test
    void tripApplyTypesExpandApplyTimeType() {
        // Here applytimetype "B" comes back as the single value "2".
        String id = rule("wtam_triprule", "busitriptype", "wtbd_busitriptype", "number", "GC", "name", "公出", "applytimetype", "B");
        AiActionResponse resp = new TripAPIServiceImpl().getApplyType(may6());
        assertEquals(List.of(Map.of("id", id, "number", "GC", "name", "公出", "applytimetype", List.of("2"))), resp.getData());
    }

    @Test
    void overtimeApplyTypes() {
        // Overtime types have no applytimetype, so each map holds only id, number and name.
        String id = rule("wtom_otrule", "ottype", "wtbd_ottype", "number", "GZR", "name", "工作日加班");
        AiActionResponse resp = new OtAPIServiceImpl().getApplyType(may6());
        assertEquals(List.of(Map.of("id", id, "number", "GZR", "name", "工作日加班")), resp.getData());
    }

    @Test
    void signInReasons() {
        String id = rule("wtpm_supsignrule", "reason", "wtbd_signreason", "number", "WJ", "name", "忘记打卡");
        AiActionResponse resp = new SupAPIServiceImpl().getApplyType(may6());
        assertEquals(List.of(Map.of("id", id, "number", "WJ", "name", "忘记打卡")), resp.getData());
    }

    @Test
    void leaveSubmitKeepsMinutesForMethodByTime() {
        Object typeId = TestData.save("wtbd_vacationtype", "name", "年假").getPkValue();
        // With start and end method "3", the times keep their minutes: 09:30 and 18:00 stay as
        // entered.
        AiActionResponse resp = new VaAPIServiceImpl().applyBill(json("entryvacationtype", typeId.toString(),
                "entrystartdate", "2024-05-06 09:30", "entryenddate", "2024-05-06 18:00", "entrystartmethod", "3", "entryendmethod", "3"));
        DynamicObject row = submitted(resp, "wtabm_vaapplyself", "查看请假单").getDynamicObjectCollection("entryentity").get(0);
        assertEquals(typeId, row.getLong("entryvacationtype.id"));
        assertEquals(at("2024-05-06 09:30"), row.getDate("entrystartdate"));
        assertEquals(at("2024-05-06 18:00"), row.getDate("entryenddate"));
    }

    @Test
    void anEarlierFileOfTheEmployeeLeavesTheApplyOnTheFileOfItsDates() {
        // The data is rebuilt so that a 2023 file exists before the 2024 one; submitted() then
        // checks that the bill uses the 2024 file covering 6 May.
        TestData.reset();
        employeeId = TestData.employee(TestData.user());
        TestData.attFile(employeeId, at("2023-01-01 00:00"), at("2023-12-31 00:00"));
        file = TestData.attFile(employeeId, at("2024-01-01 00:00"), at("2024-12-31 00:00"));
        Object typeId = TestData.save("wtbd_vacationtype", "name", "年假").getPkValue();
        AiActionResponse resp = new VaAPIServiceImpl().applyBill(json("entryvacationtype", typeId.toString(),
                "entrystartdate", "2024-05-06 09:00", "entryenddate", "2024-05-06 18:00", "entrystartmethod", "3", "entryendmethod", "3"));
        submitted(resp, "wtabm_vaapplyself", "查看请假单");
    }

    @Test
    void tripSubmitKeepsTheDayForOtherMethods() {
        Object typeId = TestData.save("wtbd_busitriptype", "name", "公出").getPkValue();
        // Methods "1" and "2" keep only the day: 09:30 on 6 May becomes 00:00 on 6 May, and 18:00
        // on 7 May becomes 00:00 on 7 May.
        AiActionResponse resp = new TripAPIServiceImpl().applyBill(json("busitriptype", typeId.toString(),
                "startdate", "2024-05-06 09:30", "enddate", "2024-05-07 18:00", "startmethod", "1", "endmethod", "2"));
        DynamicObject row = submitted(resp, "wtam_busitripselfbill", "查看外出单")
                .getDynamicObjectCollection("entryentity").get(0);
        assertEquals(typeId, row.getLong("busitriptype.id"));
        assertEquals(at("2024-05-06 00:00"), row.getDate("startdate"));
        assertEquals(at("2024-05-07 00:00"), row.getDate("enddate"));
        assertEquals("2", row.getString("endmethod"));
    }

    @Test
    void overtimeSubmitSetsApplyTypeAndMinutes() {
        Object typeId = TestData.save("wtbd_ottype", "name", "工作日加班").getPkValue();
        AiActionResponse resp = new OtAPIServiceImpl().applyBill(json("sdottype", typeId.toString(),
                "otstartdate", "2024-05-06 18:30", "otenddate", "2024-05-06 20:00"));
        DynamicObject bill = submitted(resp, "wtom_otbillself", "查看加班单");
        // The overtime bill header is expected to carry otapplytype "1".
        assertEquals("1", bill.getString("otapplytype"));
        DynamicObject row = bill.getDynamicObjectCollection("sdentry").get(0);
        assertEquals(typeId, row.getLong("sdottype.id"));
        assertEquals(at("2024-05-06 18:30"), row.getDate("otstartdate"));
    }

    @Test
    void signInSubmitSetsTimeOfDayPointTagAndScheduledTimeZone() {
        Object reasonId = TestData.save("wtbd_signreason", "name", "忘记打卡").getPkValue();
        Object tzId = TestData.save("inte_timezone", "name", "北京时间").getPkValue();
        // A time zone schedule for the file over all of 2024, so the sign-in row can pick up tzId.
        TestData.save("wtbs_tzschedule", "attfile", file.getPkValue(), "bsed", at("2024-01-01 00:00"), "bsled", at("2024-12-31 00:00"), "tz", tzId);
        AiActionResponse resp = new SupAPIServiceImpl().applyBill(json("applyreason", reasonId.toString(),
                "signdate", "2024-05-06", "suppleworktime", "09:30"));
        DynamicObject row = submitted(resp, "wtpm_supsignself", "查看补签单").getDynamicObjectCollection("entryentity").get(0);
        assertEquals(at("2024-05-06 00:00"), row.getDate("signdate"));
        // The time of day is stored as seconds after midnight: 09:30 gives 9*3600 + 30*60 = 34200.
        assertEquals(9 * 3600 + 30 * 60, row.getInt("suppleworktime"));
        // The row is expected to carry point tag "D".
        assertEquals("D", row.getString("pointtag"));
        assertEquals(tzId, row.getLong("timezone.id"));
    }

    @Test
    void applyTypeFailures() {
        VaAPIServiceImpl service = new VaAPIServiceImpl();
        // No rule exists yet, so no leave type is available.
        assertEquals("所选日期没有可用的休假类型。", service.getApplyType(may6()).getMessage());
        rule("wtabm_varule", "vacationtype", "wtbd_vacationtype", "name", "年假");
        // 30 June is the rule's last day, so a range starting there still finds the type.
        JSONObject lastRuleDay = json("startDate", "2024-06-30", "endDate", "2024-07-01");
        assertTrue(service.getApplyType(lastRuleDay).isSuccess());
        // After a bill check parameter with checkstart false is saved, the same range returns the
        // no-type message.
        TestData.save("wtbs_billcheckparam", "checkstart", false);
        assertEquals("所选日期没有可用的休假类型。", service.getApplyType(lastRuleDay).getMessage());
        // The range runs past the file's end date of 31 December 2024, so no single file covers
        // it.
        AiActionResponse outside = service.getApplyType(json("startDate", "2024-12-31", "endDate", "2025-01-01"));
        assertFalse(outside.isSuccess());
        assertEquals("所选日期不存在有效的考勤档案。", outside.getMessage());
        // A second file over the same year means two files match 6 May.
        TestData.attFile(employeeId, at("2024-01-01 00:00"), at("2024-12-31 00:00"));
        assertEquals("所选日期范围内存在多个考勤档案，不支持跨考勤档案申请。", service.getApplyType(may6()).getMessage());
    }

    @Test
    void applyBillFailuresSaveNothing() {
        VaAPIServiceImpl service = new VaAPIServiceImpl();
        // entryendmethod is left out, so the first call fails on the required field check.
        JSONObject data = json("entryvacationtype", "42", "entrystartdate", "2024-05-06", "entryenddate", "2024-05-06", "entrystartmethod", "1");
        AiActionResponse missing = service.applyBill(data);
        assertEquals("请填写必填字段：entryendmethod。", missing.getMessage());
        data.put("entryendmethod", "2");
        // Type "42" was never saved, so the type check fails; the link reopens a new form with
        // AIBillStatus false and the values already entered.
        AiActionResponse invalid = service.applyBill(data);
        assertFalse(invalid.isSuccess());
        assertEquals("请填写“entryvacationtype”。", invalid.getMessage());
        assertTrue(invalid.getUrl().contains("\"AIBillStatus\":false") && invalid.getUrl().contains("\"entryendmethod\":\"2\"")
                && invalid.getUrl().contains("&title=新增请假单&"), invalid.getUrl());
        // An end date in 2025 falls outside the file, and the link still echoes that date.
        data.put("entryenddate", "2025-01-01");
        AiActionResponse outside = service.applyBill(data);
        assertEquals("所选日期不存在有效的考勤档案。", outside.getMessage());
        assertTrue(outside.getUrl().contains("\"entryenddate\":\"2025-01-01\""), outside.getUrl());
        data.put("entryenddate", "2024-05-06");
        TestData.attFile(employeeId, at("2024-01-01 00:00"), at("2024-12-31 00:00"));
        assertEquals("所选日期范围内存在多个考勤档案，不支持跨考勤档案申请。", service.applyBill(data).getMessage());
        // None of the failed calls left a saved bill behind.
        assertEquals(0, bills("wtabm_vaapplyself").length);
    }
}
