package jsonmodel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON form of the app condition: version codes in "min", "max" and "versionList".
 */
public class AppJson extends VersionRangeJson {
    public AppJson(JSONObject json) throws JSONException {
        super(json);
    }
}
