// Stand-in for the platform's entity or form type: the header's properties, and a form's controls by key.
package kd.bos.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;

public class EntityType extends DynamicObjectType {
    private final Map<String, String> controls = new LinkedHashMap<>();

    public EntityType(String name) {
        super(name);
    }

    public Map<String, String> getControls() {
        return controls;
    }
}
