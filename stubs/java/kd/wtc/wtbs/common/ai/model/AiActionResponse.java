// Stand-in for the sibling base app's AI action answer: success flag, data, message and link.
package kd.wtc.wtbs.common.ai.model;

public class AiActionResponse {
    private final boolean success;
    private final Object data;
    private final String message;
    private final String url;

    public AiActionResponse(boolean success, Object data, String message, String url) {
        this.success = success;
        this.data = data;
        this.message = message;
        this.url = url;
    }

    public boolean isSuccess() { return success; }
    public Object getData() { return data; }
    public String getMessage() { return message; }
    public String getUrl() { return url; }
}
