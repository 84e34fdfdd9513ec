package jsonmodel;

import org.json.JSONObject;

/**
 * JSON form of the custom condition: a free "value" string that the app may evaluate itself.
 */
public class CustomJson {
    public final String value;

    public CustomJson(JSONObject json) {
        this.value = json.isNull("value") ? null : json.optString("value", null);
    }
}
