// Stand-in for the HR JSON helper: converts loose values, hands on to fastjson.
package kd.hr.hbp.common.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.util.TypeUtils;
import java.util.Map;

public class HRJSONUtils {

    public static Long getLongValOfCustomParam(Object value) {
        return TypeUtils.castToLong(value);
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Object> convertJSONObjectToMap(Object value) {
        if (value == null || value instanceof String && ((String) value).isBlank()) {
            return null;
        }
        return value instanceof String ? JSON.parseObject((String) value) : (Map<String, Object>) JSON.toJSON(value);
    }
}
