package kd.wtc.wtss.common.constants;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;

/**
 * PC 个人首页快捷入口常量。
 */
public class StaffPCAppConfigConstants {

    /**
     * Bill code (wtp_mobilerule.selectedbill, wtp_selectedbillcnf.number) -> default quick-entry name.
     * A 加班, B 补签, C 出差, D 请假, E 换班: the B/D swap in rearrange then gives the mobile list's order.
     */
    public static final Map<String, String> NEW_BILLNAMEMAP;

    static {
        Map<String, String> map = new LinkedHashMap<>(8);
        map.put("A", "加班申请");
        map.put("B", "补签申请");
        map.put("C", "出差申请");
        map.put("D", "请假申请");
        map.put("E", "换班申请");
        NEW_BILLNAMEMAP = Collections.unmodifiableMap(map);
    }

    private StaffPCAppConfigConstants() {
    }

    /** The localized quick-entry name of a bill in NEW_BILLNAMEMAP, null for other codes. */
    public static String getBillName(String code) {
        if (code == null) {
            return null;
        }
        switch (code) {
            case "A":
                return ResManager.loadKDString("加班申请", "StaffPCAppConfigConstants_0", "wtc-wtss-common");
            case "B":
                return ResManager.loadKDString("补签申请", "StaffPCAppConfigConstants_1", "wtc-wtss-common");
            case "C":
                return ResManager.loadKDString("出差申请", "StaffPCAppConfigConstants_2", "wtc-wtss-common");
            case "D":
                return ResManager.loadKDString("请假申请", "StaffPCAppConfigConstants_3", "wtc-wtss-common");
            case "E":
                return ResManager.loadKDString("换班申请", "StaffPCAppConfigConstants_4", "wtc-wtss-common");
            default:
                return null;
        }
    }
}
