// Stand-in for the sibling base app's assignment of an attendance file: position, job and admin org.
package kd.wtc.wtbs.common.model.attfileauth;

public class Assign {
    private AttFileAuthBase position;
    private AttFileAuthBase job;
    private AttFileAuthBase adminOrg;

    public AttFileAuthBase getPosition() { return position; }
    public void setPosition(AttFileAuthBase position) { this.position = position; }
    public AttFileAuthBase getJob() { return job; }
    public void setJob(AttFileAuthBase job) { this.job = job; }
    public AttFileAuthBase getAdminOrg() { return adminOrg; }
    public void setAdminOrg(AttFileAuthBase adminOrg) { this.adminOrg = adminOrg; }
}
