// Stand-in for the platform's object type: a named, ordered set of properties.
package kd.bos.dataentity.metadata.dynamicobject;

import java.util.LinkedHashMap;
import java.util.Map;

public class DynamicObjectType {
    private final String name;
    private final Map<String, DynamicProperty> properties = new LinkedHashMap<>();

    public DynamicObjectType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public DynamicProperty getProperty(String key) {
        return properties.get(key);
    }

    public Map<String, DynamicProperty> getProperties() {
        return properties;
    }
}
