/*
 * Seeds one user, one employee, an organization, a two-version attendance file, two mobile
 * schemes, a mobile rule, a vacation type and some bills through HRBaseServiceHelper. It then runs
 * three library calls against those records, each printing what came back: a paged leave-bill list
 * query, an AI leave application built from a JSON object, and the mobile home page's scheme and
 * rule cache. The current user id is set before any record is saved. The attendance file's boid is
 * written back after its first save, so both file versions share one BO id.
 */
package example;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.Map;

import com.alibaba.fastjson.JSONObject;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.FormShowParameter;
import kd.bos.form.FormView;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtbs.common.ai.model.AiActionResponse;
import kd.wtc.wtss.business.servicehelper.ai.impl.VaAPIServiceImpl;
import kd.wtc.wtss.business.servicehelper.mobile.MobileBillPageBusiness;
import kd.wtc.wtss.business.servicehelper.mobile.MobileHomePageBusiness;
import kd.wtc.wtss.common.dto.mobilebill.AuditBillModel;
import kd.wtc.wtss.common.dto.mobilebill.MobileBillQueryParam;

/** Plays the caller's part: seeds a few records, calls three jobs of the library and prints what came back. */
public final class LibraryExample {
    private LibraryExample() {
    }

    /**
     * Reads fieldValues as alternating key and value pairs, so an odd count fails at fieldValues[i
     * + 1] and a non-String key fails the cast; callers read the new record's id from the returned
     * object.
     */
    private static DynamicObject save(String entity, Object... fieldValues) {
        HRBaseServiceHelper helper = new HRBaseServiceHelper(entity);
        DynamicObject obj = helper.generateEmptyDynamicObject();
        for (int i = 0; i < fieldValues.length; i += 2) {
            obj.set((String) fieldValues[i], fieldValues[i + 1]);
        }
        helper.saveOne(obj);
        return obj;
    }

    /**
     * Midnight of the given month and day of the current year in the JVM's default zone; a date
     * that does not exist, such as day(2, 30), makes LocalDate.of throw.
     */
    private static Date day(int month, int day) {
        return Date.from(LocalDate.of(LocalDate.now().getYear(), month, day).atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    public static void main(String[] args) {
        // The user id matches the bos_user record saved next and the employee's user field.
        RequestContext.get().setCurrUserId(1001L);
        save("bos_user", "id", 1001L, "number", "U1001", "name", "张三");
        long employee = save("hrpi_employee", "number", "E1001", "name", "张三", "user", 1001L).getLong("id");
        long org = save("bos_org", "number", "O1", "name", "总部").getLong("id");
        // The current version of the file, spanning the whole current year, made current by the
        // iscurrentversion flag.
        DynamicObject file = save("wtp_attfilebase", "number", "F1001", "textname", "张三", "iscurrentversion", true,
                "employee", employee, "org", org, "startdate", day(1, 1), "enddate", day(12, 31));
        // The primary key exists only after the first save, so boid is set to it afterwards and
        // written back with updateOne; HomePageServiceHelper groups file versions by this boid.
        file.set("boid", file.getPkValue());
        new HRBaseServiceHelper("wtp_attfilebase").updateOne(file);
        // A second, non-current version under the same boid; current() in HomePageServiceHelper
        // picks the flagged version out of the group.
        save("wtp_attfilebase", "number", "F1001", "textname", "张三", "boid", file.getPkValue(), "iscurrentversion", false,
                "employee", employee, "org", org, "startdate", day(1, 1), "enddate", day(12, 31), "bsled", day(12, 31));
        long rule = save("wtp_mobilerule", "number", "R1", "name", "团队规则").getLong("id");
        // The workspace A scheme has no mobile rule; the workspace B scheme below is the one bound
        // to the rule.
        long scheme = save("wtbs_mobilescheme", "number", "S1", "name", "个人方案", "workspace", "A", "condition", "").getLong("id");
        save("wtbs_mobilescheme", "number", "S2", "name", "团队方案", "workspace", "B", "condition", "", "mobilerule", rule);
        long annual = save("wtbd_vacationtype", "number", "NJ", "name", "年假").getLong("id");
        // Three leave bills, for months 3, 4 and 5, each running from day 2 to day 3 of its month
        // with the annual vacation type.
        for (int month = 3; month <= 5; month++) {
            save("wtabm_vaapplyself", "billno", "VA0" + month, "billstatus", "C", "employee", employee, "attfile", file.getPkValue(),
                    "applytyperadio", "0", "startdate", day(month, 2), "enddate", day(month, 3), "submitdate", day(month, 1),
                    "modifytime", day(month, 1), "vacationtypelist", new Long[] {annual});
        }
        save("wtom_otbillself", "billno", "OT01", "billstatus", "B", "employee", employee, "attfile", file.getPkValue(),
                "isnewbill", true, "startdate", day(4, 6), "enddate", day(4, 6), "modifytime", day(4, 6));

        MobileBillQueryParam query = new MobileBillQueryParam();
        // Bill type 2 is leave in the code table on MobileBillQueryParam.billType; pageStart stays
        // 0, the first row offset.
        query.setBillType(2);
        query.setEmployeeBoId(employee);
        query.setAppId("wtss");
        query.setPageSize(2);
        Map<String, Object> bills = MobileBillPageBusiness.getInstance().queryBills(query);
        System.out.println("queryBills (leave): total " + bills.get("total"));
        // The result map's data entry is cast to Iterable and each row to AuditBillModel, so any
        // other element type throws ClassCastException here.
        for (Object row : (Iterable<?>) bills.get("data")) {
            AuditBillModel bill = (AuditBillModel) row;
            System.out.println("  " + bill.getBillTitle() + " " + bill.getStartTime() + " ~ " + bill.getEndTime() + " "
                    + bill.getBillApplyBusTypeName() + " status " + bill.getBillStatus());
        }

        JSONObject leave = new JSONObject();
        // The vacation type is passed as its id in string form, and the times as yyyy-MM-dd HH:mm
        // strings for June 3 of the current year.
        leave.put("entryvacationtype", String.valueOf(annual));
        leave.put("entrystartdate", LocalDate.now().getYear() + "-06-03 09:00");
        leave.put("entryenddate", LocalDate.now().getYear() + "-06-03 18:00");
        leave.put("entrystartmethod", "3");
        leave.put("entryendmethod", "3");
        AiActionResponse applied = new VaAPIServiceImpl().applyBill(leave);
        System.out.println("applyBill (leave): success " + applied.isSuccess() + ", " + applied.getMessage());
        System.out.println("  link " + applied.getUrl());

        FormShowParameter home = new FormShowParameter();
        home.setFormId("wtss_mobilehomepage");
        FormView view = new FormView(home);
        // Each printed cache value is shown next to the scheme and rule ids saved above, so the
        // two can be compared.
        MobileHomePageBusiness.getInstance().setSchRuleCache(view, employee);
        System.out.println("setSchRuleCache: cache_id_scheme " + view.getPageCache().get("cache_id_scheme") + " (scheme "
                + scheme + "), cache_id_rule " + view.getPageCache().get("cache_id_rule") + " (rule " + rule + ")");
    }
}
