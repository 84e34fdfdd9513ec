package jsonmodel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON form of the OS condition: SDK versions in "min", "max" and "versionList".
 */
public class OsJson extends VersionRangeJson {
    public OsJson(JSONObject json) throws JSONException {
        super(json);
    }
}
