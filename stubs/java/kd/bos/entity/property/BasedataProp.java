// Stand-in for the platform's base-data property: a reference to a row of another entity.
package kd.bos.entity.property;

import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;

public class BasedataProp extends DynamicProperty implements IBasedataField {
    private final String baseEntityId;

    public BasedataProp(String name, boolean mustInput, String baseEntityId) {
        super(name, "basedata", mustInput);
        this.baseEntityId = baseEntityId;
    }

    @Override
    public String getBaseEntityId() {
        return baseEntityId;
    }
}
