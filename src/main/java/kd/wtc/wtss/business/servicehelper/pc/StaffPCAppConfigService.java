/*
 * Builds and saves a user's PC quick-launch entries by narrowing bill codes in three steps: those
 * a mobile rule allows, then those the current user saved, then those with an enabled,
 * quick-capable bill type configuration. getRuleAllApps parses the rule's comma list, and
 * getShowAppConfig filters the user's saved list against it. initFastApp rebuilds the form's
 * quick-entry rows from that result, and saveAppConfig writes the chosen rows back as one comma
 * string per user. Both record helpers are shared static fields used by every call.
 */
package kd.wtc.wtss.business.servicehelper.pc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.form.IFormView;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.user.UserServiceHelper;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRImageUrlUtil;
import kd.sdk.annotation.SdkDeprecated;
import kd.wtc.wtbs.common.util.WTCStringUtils;
import kd.wtc.wtss.common.constants.StaffPCAppConfigConstants;
import kd.wtc.wtss.common.dto.SelectedBillConf;

public class StaffPCAppConfigService {

    /**
     * Holds one record per user, whose "fastapp" field stores the chosen bill codes joined by
     * commas.
     */
    public static HRBaseServiceHelper appConfDetailServiceHelper = new HRBaseServiceHelper("wtp_appconfdetail");
    public static HRBaseServiceHelper mobileRuleServiceHelper = new HRBaseServiceHelper("wtp_mobilerule");

    /**
     * 用户pc端快捷入口应用配置查询
     */
    @SdkDeprecated
    public static List<String> getShowAppConfig(Long ruleId) {
        long currentUserId = UserServiceHelper.getCurrentUserId();
        DynamicObject appConfDetail = appConfDetailServiceHelper.loadDynamicObject(new QFilter("user", "=", currentUserId));
        List<String> ruleAllApps = getRuleAllApps(ruleId);
        // With no saved record, every bill the rule allows is shown, in rule order.
        if (appConfDetail == null) {
            return ruleAllApps;
        }
        String appConfigStr = appConfDetail.getString("fastapp");
        String[] apps = appConfigStr.split(",");
        List<String> resultList = new ArrayList<>(10);
        // Keeps the user's saved order and drops codes the rule no longer allows; saved "A,C,X"
        // with rule bills [A, B, C] yields [A, C].
        for (String app : apps) {
            if (ruleAllApps.contains(app)) {
                resultList.add(app);
            }
        }
        return resultList;
    }

    /**
     * 未选择的单据类型
     */
    public static List<String> getUnShowAppConfig(Long ruleId) {
        List<String> allBillsList = getRuleAllApps(ruleId);
        List<String> showAppConfig = getShowAppConfig(ruleId);
        // Gives the rule's bills that are not shown, in rule order; when the user has no saved
        // record the shown list equals all bills, so the result is empty.
        allBillsList.removeAll(showAppConfig);
        return allBillsList;
    }

    /**
     * 查询规则所有单据
     */
    public static List<String> getRuleAllApps(Long ruleId) {
        // The loaded rule is used without a null check, so ruleId must match an existing rule.
        DynamicObject mobileRule = mobileRuleServiceHelper.loadDynamicObject(new QFilter("id", "=", ruleId));
        String selectedBill = mobileRule.getString("selectedbill");
        if (WTCStringUtils.isEmpty(selectedBill)) {
            return new ArrayList<>();
        }
        // The first character is dropped before splitting, so ",A,B" gives [A, B].
        selectedBill = selectedBill.substring(1);
        String[] bills = selectedBill.split(",");
        rearrange(bills);
        // After the B/D swap, "K" codes are removed and repeats are collapsed, keeping the first
        // occurrence.
        return Arrays.stream(bills).filter(bill -> !"K".equals(bill)).distinct().collect(Collectors.toList());
    }

    /**
     * 用户pc端快捷入口应用配置保存
     * 人员设置保存数据库
     */
    public static void saveAppConfig(IFormView view) {
        // Each row's code is appended after a comma and the leading comma is then stripped, so
        // rows A and C give "A,C"; with no rows an empty string is still saved.
        DynamicObjectCollection showEntryEntities = view.getModel().getEntryEntity("showentryentity");
        StringBuilder showAppBuilder = new StringBuilder();
        for (DynamicObject showEntryEntity : showEntryEntities) {
            String showBill = showEntryEntity.getString("showbill");
            showAppBuilder.append(',').append(showBill);
        }
        String showApp = showAppBuilder.toString();
        if (!"".equals(showApp)) {
            showApp = showApp.substring(1);
        }
        long currentUserId = UserServiceHelper.getCurrentUserId();
        // Inserts a record for a user who has none, otherwise overwrites fastapp on the existing
        // record.
        DynamicObject appConfDetailExist = appConfDetailServiceHelper.loadDynamicObject(new QFilter("user", "=", currentUserId));
        if (appConfDetailExist == null) {
            DynamicObject appConfDetail = appConfDetailServiceHelper.generateEmptyDynamicObject();
            appConfDetail.set("fastapp", showApp);
            appConfDetail.set("user", currentUserId);
            appConfDetailServiceHelper.saveOne(appConfDetail);
        } else {
            appConfDetailExist.set("fastapp", showApp);
            appConfDetailServiceHelper.updateOne(appConfDetailExist);
        }
    }

    /**
     * 交换B和D的位置
     */
    public static void rearrange(String[] bills) {
        // binarySearch expects bills sorted ascending; the swap happens only when both codes are
        // found, so [A, B, C, D] becomes [A, D, C, B].
        int bIndex = Arrays.binarySearch(bills, "B");
        int dIndex = Arrays.binarySearch(bills, "D");
        if (bIndex >= 0 && dIndex >= 0) {
            bills[bIndex] = "D";
            bills[dIndex] = "B";
        }
    }

    /**
     * 初始化个人页面快速入口
     */
    public static void initFastApp(Long ruleId, IFormView view) {
        // Existing rows are cleared first so that repeated calls do not stack rows.
        view.getModel().deleteEntryData("fastappentryentity");

        // pc端快捷入口应用配置：用户pc端快捷入口应用配置查询，规则所有单据列表
        List<String> showAppConfig = getShowAppConfig(ruleId);
        // With nothing to show, the grid is hidden and the default panel is left as it is.
        if (showAppConfig.size() == 0) {
            view.setVisible(Boolean.FALSE, "fastappentryentity");
            return;
        }

        // 选择单据类型
        List<SelectedBillConf> selectedBillConfList = loadBillTypeConfList(null);
        // Only configurations with enable "1" and quick support count. For duplicate numbers the
        // first one in index order wins, because loadBillTypeConfList sorts by index.
        Map<String, SelectedBillConf> selectedBillMap = selectedBillConfList.stream()
                .filter(selectedBill -> Objects.equals("1", selectedBill.getEnable()) && selectedBill.isIssupportquick())
                .collect(Collectors.toMap(SelectedBillConf::getNumber, Function.identity(), (oldValue, newValue) -> oldValue));

        if (selectedBillMap.isEmpty()) {
            view.setVisible(Boolean.FALSE, "fastappentryentity");
            return;
        }

        //根据选择的单据类型，明细列表中筛选掉一些单据，保证页面上的单据与配置是一样的
        showAppConfig = showAppConfig.stream().filter(selectedBillMap::containsKey).collect(Collectors.toList());

        // With none of them left, the grid is hidden as above and the default panel stays.
        if (showAppConfig.isEmpty()) {
            view.setVisible(Boolean.FALSE, "fastappentryentity");
            return;
        }

        // 重新在单据类型明细中填充数据
        view.getModel().batchCreateNewEntryRow("fastappentryentity", showAppConfig.size());
        for (int index = 0; index < showAppConfig.size(); index++) {
            String appBillNumber = showAppConfig.get(index);
            SelectedBillConf selectedBillConf = selectedBillMap.get(appBillNumber);
            String imageUrl = selectedBillConf.getQuickimg();
            view.getModel().setValue("fastpic", imageUrlTransform(imageUrl), index);
            String fastName;
            // NEW_BILLNAMEMAP中的单据使用常量中的名称，其余使用配置的快捷名称
            if (StaffPCAppConfigConstants.NEW_BILLNAMEMAP.containsKey(appBillNumber)) {
                fastName = StaffPCAppConfigConstants.getBillName(appBillNumber);
            } else {
                fastName = selectedBillConf.getQuickname();
            }
            view.getModel().setValue("fastname", fastName, index);
            view.getModel().setValue("fastbill", appBillNumber, index);
        }
        // The default quick-launch panel is hidden only after at least one row has been filled.
        view.setVisible(Boolean.FALSE, "quicklaunchdefaultflex");
    }

    /**
     * mobile to pc
     */
    @SdkDeprecated
    public static String imageUrlTransform(String imageUrl) {
        // A null URL yields an empty string, which leaves the picture blank.
        if (imageUrl == null) {
            return "";
        }
        String imageFullUrl = HRImageUrlUtil.getImageFullUrl(imageUrl);
        if (imageFullUrl.contains("/attachment/downloadImage")) {
            imageFullUrl = imageFullUrl.replaceAll("/attachment/downloadImage", "");
        }
        return imageFullUrl;
    }

    public static List<SelectedBillConf> loadBillTypeConfList(QFilter qFilter) {
        HRBaseServiceHelper selectedBillHelper = new HRBaseServiceHelper("wtp_selectedbillcnf");
        // A null filter loads every bill type configuration.
        QFilter[] qFilterList = qFilter != null ? new QFilter[]{qFilter} : new QFilter[]{};
        DynamicObject[] selectedBillDys = selectedBillHelper.loadDynamicObjectArray(qFilterList);
        if (null == selectedBillDys || selectedBillDys.length == 0) {
            // An empty or null load returns an immutable empty list, so callers must not add to
            // it.
            return Collections.emptyList();
        }
        return Arrays.stream(selectedBillDys)
                .map(SelectedBillConf::fromDynamicObject)
                .sorted(Comparator.comparingInt(SelectedBillConf::getIndex))
                .collect(Collectors.toList());
    }

    public static Optional<SelectedBillConf> loadBillTypeConf(String number) {
        List<SelectedBillConf> selectedBillConfList = loadBillTypeConfList(new QFilter("number", "=", number));

        // A duplicate number keeps its first entry; Optional.empty is returned when no
        // configuration has this number.
        Map<String, SelectedBillConf> selectedBillMap = selectedBillConfList.stream()
                .collect(Collectors.toMap(SelectedBillConf::getNumber, Function.identity(), (oldValue, newValue) -> oldValue));

        if (selectedBillMap.containsKey(number)) {
            return Optional.of(selectedBillMap.get(number));
        } else {
            return Optional.empty();
        }
    }
}
