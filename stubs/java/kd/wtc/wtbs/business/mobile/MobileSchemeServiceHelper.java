// Stand-in for the sibling base app's mobile-scheme service: the schemes of a workspace and their match with an attendance file.
package kd.wtc.wtbs.business.mobile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtbs.business.daterange.access.AccessDto;
import kd.wtc.wtbs.business.daterange.access.RuleMatchContext;
import kd.wtc.wtbs.business.rulecondition.RuleConditionAdminOrgService;

public final class MobileSchemeServiceHelper {
    private MobileSchemeServiceHelper() {
    }

    /** Scheme id -> its condition JSON, in stored order. */
    public static LinkedHashMap<Long, String> getAllMobileSchemeWithWorkspace(String workspace) {
        LinkedHashMap<Long, String> schemes = new LinkedHashMap<>();
        for (DynamicObject scheme : new HRBaseServiceHelper("wtbs_mobilescheme").query("id,condition",
                new QFilter[] {new QFilter("workspace", "=", workspace)})) {
            schemes.put(scheme.getLong("id"), scheme.getString("condition"));
        }
        return schemes;
    }

    /** The file's values as text: plain fields by name, references as "field.id" and "field.number". */
    public static Map<String, String> getAttFileMatchSchemeMap(DynamicObject attFile) {
        Map<String, String> map = new HashMap<>();
        for (String key : attFile.keys()) {
            Object value = attFile.get(key);
            if (value instanceof DynamicObject) {
                map.put(key + ".id", String.valueOf(((DynamicObject) value).getPkValue()));
                map.put(key + ".number", ((DynamicObject) value).getString("number"));
            } else if (value != null) {
                map.put(key, attFile.getString(key));
            }
        }
        return map;
    }

    /** The file map with the id keys ("id", "field.id") as numbers. */
    public static Map<String, Object> transAttFileDyToMatchMap(Map<String, String> attFile) {
        Map<String, Object> map = new HashMap<>();
        attFile.forEach((k, v) -> map.put(k, v != null && ("id".equals(k) || k.endsWith(".id")) ? Long.valueOf(v) : v));
        return map;
    }

    /** Every scheme whose conditions all hold for the file; a scheme without conditions matches any file. */
    public static List<Long> getSchemeIdListWithWorkspace(Map<String, String> attFile, LinkedHashMap<Long, String> schemes,
            RuleMatchContext context) {
        List<Long> ids = new ArrayList<>();
        if (attFile == null || attFile.isEmpty()) {
            return ids;
        }
        Map<Long, String> orgPaths = context.getRuleMatchAdminOrgInfos() == null ? Map.of()
                : context.getRuleMatchAdminOrgInfos().getOrDefault(context.getUseDate(), Map.of());
        schemes.forEach((id, json) -> {
            AccessDto dto = json == null || json.isBlank() ? new AccessDto() : SerializationUtils.fromJsonString(json, AccessDto.class);
            if (dto.getConditions().stream().allMatch(c -> holds(c, attFile, orgPaths))) {
                ids.add(id);
            }
        });
        return ids;
    }

    private static boolean holds(AccessDto.Condition condition, Map<String, String> attFile, Map<Long, String> orgPaths) {
        if (condition.isIncludeSub()) {
            String orgId = attFile.get(RuleConditionAdminOrgService.getInstance().convertNumberToIdKey(condition.getKey()));
            String path = orgId == null ? null : orgPaths.get(Long.valueOf(orgId));
            if (path != null) {
                return Arrays.stream(path.split("!")).anyMatch(condition.getValues()::contains);
            }
        }
        return condition.getValues().contains(attFile.get(condition.getKey()));
    }

    /** The first matching scheme, or 0. */
    public static long getSchemeIdWithWorkspace(Map<String, String> attFile, LinkedHashMap<Long, String> schemes,
            RuleMatchContext context) {
        List<Long> ids = getSchemeIdListWithWorkspace(attFile, schemes, context);
        return ids.isEmpty() ? 0L : ids.get(0);
    }
}
