// Stand-in for the platform's date-time property.
package kd.bos.entity.property;

import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;

public class DateTimeProp extends DynamicProperty {
    public DateTimeProp(String name, boolean mustInput) {
        super(name, "datetime", mustInput);
    }
}
