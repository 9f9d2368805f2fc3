// Stand-in for the platform's combo property: a field with fixed value and label items.
package kd.bos.entity.property;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.ValueMapItem;

public class ComboProp extends DynamicProperty {
    private final List<ValueMapItem> comboItems = new ArrayList<>();

    public ComboProp(String name, boolean mustInput) {
        super(name, "combo", mustInput);
    }

    public List<ValueMapItem> getComboItems() {
        return comboItems;
    }
}
