// Stand-in for the HR platform's workbench global parameters: a map of named filter values.
package kd.hr.hbp.common.workbench.engine.bo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WbGlobalParamBo {
    private Map<String, Object> paramMap = new HashMap<>();

    public Map<String, Object> getParamMap() { return paramMap; }
    public void setParamMap(Map<String, Object> paramMap) { this.paramMap = paramMap; }

    public void putBaseDataValue(String key, UniversalBO single, List<UniversalBO> multi) {
        Map<String, Object> value = new HashMap<>();
        value.put("value", single != null ? single : multi == null ? new ArrayList<>() : new ArrayList<>(multi));
        paramMap.put(key, value);
    }

    public void putBaseTypeValue(String key, String value) {
        paramMap.put(key, value);
    }

    public void putDateValue(String key, List<String> range) {
        paramMap.put(key, new ArrayList<>(range));
    }
}
