// Stand-in for the platform's image control: keeps the picture URL the code sets.
package kd.bos.form.control;

public class Image extends Control {
    private String url;

    public Image(String key) {
        super(key);
    }

    public void setUrl(String url) { this.url = url; }

    public String getUrl() { return url; }
}
