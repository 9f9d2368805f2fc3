// Stand-in for the HR image helper: a stored image path becomes a download URL under the system property domain.contextUrl.
package kd.hr.hbp.common.util;

public class HRImageUrlUtil {

    public static String getImageFullUrl(String path) {
        if (path == null || path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        String base = System.getProperty("domain.contextUrl", "http://localhost:8080/ierp");
        return base + "/attachment/downloadImage" + (path.startsWith("/") ? path : "/" + path);
    }
}
