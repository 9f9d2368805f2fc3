// Stand-in for the platform's JSON serialization: hands on to fastjson.
package kd.bos.dataentity.serialization;

import com.alibaba.fastjson.JSON;
import java.util.List;

public class SerializationUtils {

    public static String toJsonString(Object o) {
        return JSON.toJSONString(o);
    }

    public static <T> List<T> fromJsonStringToList(String json, Class<T> type) {
        return JSON.parseArray(json, type);
    }

    public static <T> T fromJsonString(String json, Class<T> type) {
        return JSON.parseObject(json, type);
    }
}
