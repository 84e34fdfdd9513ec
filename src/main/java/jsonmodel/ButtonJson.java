package jsonmodel;

import org.json.JSONObject;

/**
 * JSON form of one update dialog button: "title", "url" and "type" ("dismiss" or "link").
 */
public class ButtonJson {
    public final String title;
    public final String url;
    public final String type;
    private final String raw;

    public ButtonJson(JSONObject json) {
        this.title = json.isNull("title") ? null : json.optString("title", null);
        this.url = json.isNull("url") ? null : json.optString("url", null);
        this.type = json.isNull("type") ? null : json.optString("type", null);
        this.raw = json.toString();
    }

    @Override
    public String toString() {
        return raw;
    }
}
