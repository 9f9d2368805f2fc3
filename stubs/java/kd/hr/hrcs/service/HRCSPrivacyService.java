// Stand-in for the HR privacy service (hrcs IHRCSPrivacyService): statements and users' signatures as store records.
package kd.hr.hrcs.service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public final class HRCSPrivacyService {
    private static final HRBaseServiceHelper STATEMENTS = new HRBaseServiceHelper("hrcs_privacystatement");
    private static final HRBaseServiceHelper SIGNS = new HRBaseServiceHelper("hrcs_privacysign");

    private HRCSPrivacyService() {
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Object> invoke(String method, Object[] params) {
        switch (method) {
            case "getPrivacySigningList":
                return signingList((Map<String, Object>) params[0]);
            case "signPrivacy":
                return sign((List<Map<String, Object>>) params[0]);
            default:
                throw new IllegalArgumentException("IHRCSPrivacyService has no method " + method);
        }
    }

    /** The statements of each page group in the given languages, with whether the user signed them ("1") or not ("0"). */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> signingList(Map<String, Object> request) {
        Object user = request.get("user");
        if (!userExists(user)) {
            return response(null, "用户不存在：" + user);
        }
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map.Entry<String, Set<Long>> group : ((Map<String, Set<Long>>) request.get("group")).entrySet()) {
            QFilter filter = new QFilter("page", "=", group.getKey()).and("language", "in", group.getValue());
            for (DynamicObject st : STATEMENTS.queryOriginalArray("id,name,content", filter.toArray())) {
                Map<String, Object> row = new HashMap<>();
                row.put("id", st.getLong("id"));
                row.put("name", st.getString("name"));
                row.put("content", StringUtils.defaultIfBlank(st.getString("content"), null));
                row.put("isAgree", signed(user, st.getLong("id")) ? "1" : "0");
                data.add(row);
            }
        }
        return response(data, null);
    }

    /** Records the users' signatures; an unknown user or statement id fails the whole request. */
    private static Map<String, Object> sign(List<Map<String, Object>> requests) {
        for (Map<String, Object> req : requests) {
            if (!userExists(req.get("user"))) {
                return response(null, "用户不存在：" + req.get("user"));
            }
            if (STATEMENTS.queryOne("id", new QFilter("id", "=", req.get("id"))) == null) {
                return response(null, "隐私声明不存在：" + req.get("id"));
            }
        }
        for (Map<String, Object> req : requests) {
            if (!signed(req.get("user"), req.get("id"))) {
                DynamicObject sign = SIGNS.generateEmptyDynamicObject();
                sign.set("statement", Long.valueOf(String.valueOf(req.get("id"))));
                sign.set("user", Long.valueOf(String.valueOf(req.get("user"))));
                sign.set("signtime", req.get("modifyTime"));
                SIGNS.saveOne(sign);
            }
        }
        return response(null, null);
    }

    private static boolean userExists(Object user) {
        return user != null && new HRBaseServiceHelper("bos_user").queryOne("id", new QFilter("id", "=", user)) != null;
    }

    private static boolean signed(Object user, Object statementId) {
        QFilter filter = new QFilter("user", "=", user).and("statement", "=", statementId);
        return SIGNS.queryOne("id", filter) != null;
    }

    private static Map<String, Object> response(Object data, String errMessage) {
        Map<String, Object> response = new HashMap<>();
        response.put("responseCode", errMessage == null ? "200" : "500");
        response.put("data", data);
        response.put("errMessage", errMessage);
        return response;
    }
}
