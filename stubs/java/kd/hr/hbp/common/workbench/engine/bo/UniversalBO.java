// Stand-in for the HR platform's workbench base-data value: id, name and number.
package kd.hr.hbp.common.workbench.engine.bo;

public class UniversalBO {
    private final String id;
    private final String name;
    private final String number;

    public UniversalBO(String id, String name, String number) {
        this.id = id;
        this.name = name;
        this.number = number;
    }

    public String getId() { return id; }
    public String getName() { return name; }
    public String getNumber() { return number; }
}
