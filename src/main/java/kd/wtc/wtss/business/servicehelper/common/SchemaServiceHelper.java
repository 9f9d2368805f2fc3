package kd.wtc.wtss.business.servicehelper.common;

import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.IFormView;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtss.common.dto.DailySource;

/**
 * 假勤自助方案的配置查询（汇总、定额、日明细数据源和移动规则）。
 */
public class SchemaServiceHelper {

    private static class Instance {
        private static final SchemaServiceHelper INSTANCE = new SchemaServiceHelper();
    }

    private SchemaServiceHelper() {
    }

    public static SchemaServiceHelper getInstance() {
        return Instance.INSTANCE;
    }

    /** The wtp_persumconfig bound to the scheme and workspace, or null. */
    public DynamicObject getPerSumConfigByUser(long mobileSchemeId, String type) {
        DynamicObject scheme = new HRBaseServiceHelper("wtbs_mobilescheme").queryOne("persumconfig",
                new QFilter("id", "=", mobileSchemeId), new QFilter("workspace", "=", type));
        return scheme == null ? null : scheme.getDynamicObject("persumconfig");
    }

    /** "showList" -> List<DailySource> of quota sources; empty map when none, never null. */
    public Map<String, Object> getQTDataSourceByScheme(long schemeId, String workspace, long employeeId, String scene) {
        throw new UnsupportedOperationException("PC statistics: filled by the PC statistics issue");
    }

    /** "querySourceIds" -> List<Long>, "showList" and "unshowList" -> List<DailySource>; or null. */
    public Map<String, Object> getDataSourcesByScheme(IFormView view, long schemeId, String workspace, long employeeId, int scene) {
        throw new UnsupportedOperationException("PC statistics: filled by the PC statistics issue");
    }

    /** The union of entryentity.attitem ids of the sources; never null. */
    public Set<Long> getAllAttItemIds(DynamicObject[] dailySources) {
        throw new UnsupportedOperationException("PC statistics: filled by the PC statistics issue");
    }

    /** Date (yyyy-MM-dd) -> the sources with values that day; never null. */
    public Map<String, List<DailySource>> setAttItemForHome(DynamicObject[] dailySources,
            Map<String, List<Map<String, String>>> attItemMapping, int scene) {
        throw new UnsupportedOperationException("PC statistics: filled by the PC statistics issue");
    }

    /** The wtp_mobilerule bound to the scheme and workspace, or null. */
    public DynamicObject queryRuleByScheme(long schemeId, String workspace) {
        DynamicObject scheme = new kd.hr.hbp.business.servicehelper.HRBaseServiceHelper("wtbs_mobilescheme").queryOne("mobilerule",
                new kd.bos.orm.query.QFilter("id", "=", schemeId), new kd.bos.orm.query.QFilter("workspace", "=", workspace));
        long ruleId = scheme == null ? 0L : scheme.getLong("mobilerule.id");
        return ruleId == 0L ? null : new kd.hr.hbp.business.servicehelper.HRBaseServiceHelper("wtp_mobilerule").queryOne(ruleId);
    }
}
