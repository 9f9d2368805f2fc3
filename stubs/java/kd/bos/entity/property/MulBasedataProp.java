// Stand-in for the platform's multi-select base-data property: rows named after the field, each holding fbasedataid.
package kd.bos.entity.property;

import kd.bos.entity.EntryType;

public class MulBasedataProp extends EntryProp implements IBasedataField {
    private final String baseEntityId;

    public MulBasedataProp(String name, boolean mustInput, String baseEntityId) {
        super(name, "mulbasedata", mustInput, new EntryType(name));
        this.baseEntityId = baseEntityId;
        getItemType().getProperties().put("fbasedataid", new BasedataProp("fbasedataid", false, baseEntityId));
    }

    @Override
    public String getBaseEntityId() {
        return baseEntityId;
    }
}
