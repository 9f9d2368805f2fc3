// Stand-in for the sibling base app's person of an attendance file.
package kd.wtc.wtbs.common.model.attfileauth;

public class AttPerson {
    private String name;
    private String number;
    private Long boid;
    private String headsculpture;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getNumber() { return number; }
    public void setNumber(String number) { this.number = number; }
    public Long getBoid() { return boid; }
    public void setBoid(Long boid) { this.boid = boid; }
    public String getHeadsculpture() { return headsculpture; }
    public void setHeadsculpture(String headsculpture) { this.headsculpture = headsculpture; }
}
