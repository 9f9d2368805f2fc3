// Stand-in for the sibling base app's apply-time types stored as a comma list of codes in applytimetype.
package kd.wtc.wtbs.common.enums;

import java.util.ArrayList;
import java.util.List;

public enum ApplicationTypeEnum {
    A, B, C;

    public String getCode() {
        return name();
    }

    public static List<ApplicationTypeEnum> parseStrToEnum(String codes) {
        List<ApplicationTypeEnum> result = new ArrayList<>();
        if (codes == null) {
            return result;
        }
        for (String code : codes.split(",")) {
            for (ApplicationTypeEnum type : values()) {
                if (type.getCode().equals(code.trim()) && !result.contains(type)) {
                    result.add(type);
                }
            }
        }
        return result;
    }
}
