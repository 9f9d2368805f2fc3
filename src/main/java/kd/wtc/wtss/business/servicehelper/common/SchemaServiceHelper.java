/*
 * Reads the configurations bound to a mobile self-service scheme, chosen by scheme id together
 * with workspace from wtbs_mobilescheme. It turns the summary, quota and daily-detail settings
 * into DailySource lists. configId is the shared lookup and returns 0 when no scheme matches.
 * getDataSourcesByScheme merges the daily-detail configuration rows with the employee's saved
 * choice. getAllAttItemIds and setAttItemForHome spread per-date attendance item values onto the
 * sources that own those items. The helper holds no state beyond its single shared instance.
 */
package kd.wtc.wtss.business.servicehelper.common;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.form.IFormView;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtss.business.servicehelper.summaryconf.SummaryConfigDetailService;
import kd.wtc.wtss.common.dto.DailySource;
import kd.wtc.wtss.common.dto.summaryconf.SummaryConfDetail;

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
        // Both filters must match, so a scheme id stored under another workspace gives null.
        DynamicObject scheme = new HRBaseServiceHelper("wtbs_mobilescheme").queryOne("persumconfig",
                new QFilter("id", "=", mobileSchemeId), new QFilter("workspace", "=", type));
        return scheme == null ? null : scheme.getDynamicObject("persumconfig");
    }

    /** "showList" -> List<DailySource> of quota sources; empty map when none, never null. */
    @SuppressWarnings("unchecked")
    public Map<String, Object> getQTDataSourceByScheme(long schemeId, String workspace, long employeeId, String scene) {
        Map<String, Object> map = new HashMap<>(4);
        long configId = configId(schemeId, workspace, "quotaconfig");
        // configId returns 0 when no scheme matches the id and workspace, or when its quotaconfig
        // reads 0; callers then get an empty map.
        if (configId == 0L) {
            return map;
        }
        // scene arrives as a string and must parse as an int, or NumberFormatException is thrown;
        // the casts of the show, otherTimes and otherDuration lists below are unchecked.
        Map<String, Object> qt = SummaryConfigDetailService.getInstance().queryQT(employeeId, workspace, configId, Integer.parseInt(scene));
        map.put("showList", toSources((List<SummaryConfDetail>) qt.get("show")));
        // The other lists are copied into a new list before addAll, so the lists inside qt stay
        // unchanged; the result holds the otherTimes entries first, then otherDuration.
        List<SummaryConfDetail> others = new ArrayList<>((List<SummaryConfDetail>) qt.get("otherTimes"));
        others.addAll((List<SummaryConfDetail>) qt.get("otherDuration"));
        map.put("unshowList", toSources(others));
        return map;
    }

    /**
     * Each detail becomes a source with the same id, name and unit; its items get a null value,
     * which AttItem stores as 0.
     */
    private static List<DailySource> toSources(List<SummaryConfDetail> details) {
        List<DailySource> sources = new ArrayList<>(details.size());
        for (SummaryConfDetail detail : details) {
            DailySource source = new DailySource(detail.getSourceId(), detail.getName(), detail.getUnit());
            detail.getAttItems().forEach(item -> source.getAttItems().add(new DailySource.AttItem(item, null)));
            sources.add(source);
        }
        return sources;
    }

    /**
     * Selects the single property named by field from the matching scheme and reads it as a long;
     * returns 0 when no scheme matches.
     */
    private static long configId(long schemeId, String workspace, String field) {
        DynamicObject scheme = new HRBaseServiceHelper("wtbs_mobilescheme").queryOne(field,
                new QFilter("id", "=", schemeId), new QFilter("workspace", "=", workspace));
        return scheme == null ? 0L : scheme.getLong(field);
    }

    /**
     * "querySourceIds" -> List<Long>, "showList" and "unshowList" -> List<DailySource>; or null when the scheme has no
     * daily-detail configuration. The employee's own daily choice, when saved, decides what is shown and in which order;
     * otherwise the configuration's display flags do. Rows are kept by terminal as in the summary configuration.
     */
    public Map<String, Object> getDataSourcesByScheme(IFormView view, long schemeId, String workspace, long employeeId, int scene) {
        long configId = configId(schemeId, workspace, "dailydetconfig");
        if (configId == 0L) {
            return null;
        }
        // Scene 1 admits terminals found in "21", any other scene those in "20". The check is
        // String.contains, so terminal "0" is skipped when scene is 1, and rows with a null
        // terminal are always kept.
        String terminals = scene == 1 ? "21" : "20";
        Map<Long, DailySource> all = new LinkedHashMap<>();
        List<DailySource> show = new ArrayList<>();
        for (DynamicObject row : new HRBaseServiceHelper("wtp_dailydetconfig").queryOne(configId).getDynamicObjectCollection("entryentity")) {
            String terminal = row.getString("terminal");
            DynamicObject source = row.getDynamicObject("dailydetsource");
            // && binds tighter than ||, so a row is skipped when its terminal is set and not
            // admitted, or when it has no source.
            if (terminal != null && !terminals.contains(terminal) || source == null) {
                continue;
            }
            DailySource daily = new DailySource(source.getLong("id"), source.getString("name"), source.getString("unit"));
            // putIfAbsent keeps the first row for each source id, in row order. show still gets
            // every displayed row, including later rows for a source already in all.
            all.putIfAbsent(daily.getDatasoureId(), daily);
            if (row.getBoolean("display")) {
                show.add(daily);
            }
        }
        DynamicObject choice = SummaryConfigDetailService.getInstance().queryDay(employeeId, scene, 1);
        List<Long> chosen = choice == null ? null : SerializationUtils.fromJsonStringToList(choice.getString("sourcejsonstr"), Long.class);
        if (chosen != null && !chosen.isEmpty()) {
            // The chosen ids are deduplicated and mapped in their chosen order, and ids not found
            // in all are dropped. For example, chosen [5, 3, 5, 9] with all holding {3, 5, 7}
            // gives show [5, 3] and unshow [7].
            show = chosen.stream().distinct().map(all::get).filter(Objects::nonNull).collect(Collectors.toList());
        }
        List<DailySource> unshow = new ArrayList<>(all.values());
        // DailySource defines no equals, so removeAll matches by object identity; only show
        // entries that are the same objects held in all are taken out.
        unshow.removeAll(show);
        Map<String, Object> map = new HashMap<>(4);
        // The query ids cover every admitted source, whether shown or not.
        map.put("querySourceIds", new ArrayList<>(all.keySet()));
        map.put("showList", show);
        map.put("unshowList", unshow);
        return map;
    }

    /** The union of entryentity.attitem ids of the sources; never null. */
    public Set<Long> getAllAttItemIds(DynamicObject[] dailySources) {
        // The LinkedHashSet drops duplicate item ids across sources and rows and keeps first-seen
        // order; rows whose attitem reads 0 are skipped.
        Set<Long> ids = new LinkedHashSet<>();
        for (DynamicObject source : dailySources) {
            for (DynamicObject row : source.getDynamicObjectCollection("entryentity")) {
                long id = row.getLong("attitem");
                if (id != 0L) {
                    ids.add(id);
                }
            }
        }
        return ids;
    }

    /** Date (yyyy-MM-dd) -> per source with values that day, its items' values; never null. */
    public Map<String, List<DailySource>> setAttItemForHome(DynamicObject[] dailySources,
            Map<String, List<Map<String, String>>> attItemMapping, int scene) {
        Map<String, List<DailySource>> result = new HashMap<>();
        if (attItemMapping == null) {
            return result;
        }
        // Each source's item ids are computed once here, not once for each date.
        Map<DynamicObject, Set<Long>> itemsBySource = new LinkedHashMap<>();
        for (DynamicObject source : dailySources) {
            itemsBySource.put(source, getAllAttItemIds(new DynamicObject[] {source}));
        }
        attItemMapping.forEach((date, values) -> {
            List<DailySource> day = new ArrayList<>();
            for (Map.Entry<DynamicObject, Set<Long>> entry : itemsBySource.entrySet()) {
                DynamicObject source = entry.getKey();
                Set<Long> items = entry.getValue();
                DailySource daily = new DailySource(source.getLong("id"), source.getString("name"), source.getString("unit"));
                for (Map<String, String> value : values) {
                    // Both attitemid and value must be numeric strings, read by Long.parseLong and
                    // new BigDecimal.
                    long item = Long.parseLong(value.get("attitemid"));
                    // An item owned by several sources is added to each of them. For example,
                    // {attitemid "7", value "1.5"} and a source with items {7, 8} give that source
                    // AttItem(7, 1.5).
                    if (items.contains(item)) {
                        daily.getAttItems().add(new DailySource.AttItem(item, new BigDecimal(value.get("value"))));
                    }
                }
                // Sources with no values on that date are left out, but the date is still put into
                // result, possibly with an empty list.
                if (!daily.getAttItems().isEmpty()) {
                    day.add(daily);
                }
            }
            result.put(date, day);
        });
        return result;
    }

    /** The wtp_mobilerule bound to the scheme and workspace, or null. */
    public DynamicObject queryRuleByScheme(long schemeId, String workspace) {
        // Uses the same scheme lookup as the other configurations; a 0 rule id gives null without
        // querying wtp_mobilerule.
        long ruleId = configId(schemeId, workspace, "mobilerule");
        return ruleId == 0L ? null : new HRBaseServiceHelper("wtp_mobilerule").queryOne(ruleId);
    }
}
