// Stand-in for the platform's entry property: a collection of rows of its own entry type.
package kd.bos.entity.property;

import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.EntryType;

public class EntryProp extends DynamicProperty {
    private final EntryType itemType;

    public EntryProp(String name, String kind, boolean mustInput, EntryType itemType) {
        super(name, kind, mustInput);
        this.itemType = itemType;
    }

    public EntryType getItemType() {
        return itemType;
    }
}
