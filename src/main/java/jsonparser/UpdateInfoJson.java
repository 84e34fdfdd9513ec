package jsonparser;

import java.util.ArrayList;
import java.util.List;

import jsonmodel.ButtonJson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads one update notice object: "id", "displayCondition", "title", "message" and "buttons". An
 * absent "buttons" array gives an empty list; a null entry in it stays null.
 */
public class UpdateInfoJson {
    public final String id;
    public final JSONObject displayCondition;
    public final String title;
    public final String message;
    public final List<ButtonJson> buttons = new ArrayList<>();

    public UpdateInfoJson(JSONObject json) throws JSONException {
        this.id = json.getString("id");
        this.displayCondition = json.optJSONObject("displayCondition");
        this.title = json.isNull("title") ? null : json.optString("title", null);
        this.message = json.isNull("message") ? null : json.optString("message", null);
        JSONArray array = json.optJSONArray("buttons");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject button = array.isNull(i) ? null : array.getJSONObject(i);
                buttons.add(button == null ? null : new ButtonJson(button));
            }
        }
    }
}
