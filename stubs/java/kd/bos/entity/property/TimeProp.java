// Stand-in for the platform's time-of-day property, held as seconds of the day.
package kd.bos.entity.property;

import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;

public class TimeProp extends DynamicProperty {
    public TimeProp(String name, boolean mustInput) {
        super(name, "time", mustInput);
    }
}
