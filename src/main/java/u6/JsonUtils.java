/*
 * Reads typed fields from a JSONObject and substitutes a sentinel when the key is absent or holds
 * JSON null: false, -1, null or StringDefaults.EMPTY. A value that is present but of the wrong
 * type still throws JSONException from the get call.
 */
package u6;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {

    public static boolean optBoolean(JSONObject jsonObject, String name) throws JSONException {
        return !jsonObject.isNull(name) && jsonObject.getBoolean(name);
    }

    public static double optDouble(JSONObject jsonObject, String name) throws JSONException {
        // -1 is ambiguous here: a stored -1 and a missing key give the same result.
        return jsonObject.isNull(name) ? -1 : jsonObject.getDouble(name);
    }

    public static int optInt(JSONObject jsonObject, String name) throws JSONException {
        return jsonObject.isNull(name) ? -1 : jsonObject.getInt(name);
    }

    public static JSONArray optJSONArray(JSONObject jsonObject, String name) throws JSONException {
        return jsonObject.isNull(name) ? null : jsonObject.getJSONArray(name);
    }

    public static JSONObject optJSONObject(JSONObject jsonObject, String name) throws JSONException {
        return jsonObject.isNull(name) ? null : jsonObject.getJSONObject(name);
    }

    public static String optString(JSONObject jsonObject, String name) throws JSONException {
    		// StringDefaults.EMPTY is null, so a missing string comes back as null, not as an
    		// empty string.
    		return jsonObject.isNull(name) ? StringDefaults.EMPTY : jsonObject.getString(name);
    }
}
