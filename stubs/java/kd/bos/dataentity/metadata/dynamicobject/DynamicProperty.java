// Stand-in for the platform's property metadata: one typed field of an entity, read from metadata/<number>.json.
package kd.bos.dataentity.metadata.dynamicobject;

public class DynamicProperty {
    private final String name;
    private final String kind;
    private final boolean mustInput;

    public DynamicProperty(String name, String kind, boolean mustInput) {
        this.name = name;
        this.kind = kind;
        this.mustInput = mustInput;
    }

    public String getName() {
        return name;
    }

    public String getKind() {
        return kind;
    }

    public boolean isMustInput() {
        return mustInput;
    }
}
