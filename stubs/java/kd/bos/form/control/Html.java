// Stand-in for the platform's HTML control: keeps the body the code sets (setConent, spelled as the code calls it).
package kd.bos.form.control;

public class Html extends Control {
    private String conent;

    public Html(String key) {
        super(key);
    }

    public void setConent(String conent) { this.conent = conent; }

    public String getConent() { return conent; }
}
