// Stand-in for the sibling base app's attendance-file information: the person and the assignment.
package kd.wtc.wtbs.common.model.attfileauth;

public class AttFileInfo {
    private AttPerson attPerson;
    private Assign assign;

    public AttPerson getAttPerson() { return attPerson; }
    public void setAttPerson(AttPerson attPerson) { this.attPerson = attPerson; }
    public Assign getAssign() { return assign; }
    public void setAssign(Assign assign) { this.assign = assign; }
}
