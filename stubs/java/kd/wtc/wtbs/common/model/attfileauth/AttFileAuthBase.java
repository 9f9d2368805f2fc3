// Stand-in for the sibling base app's named base-data value of an assignment.
package kd.wtc.wtbs.common.model.attfileauth;

public class AttFileAuthBase {
    private String name;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
