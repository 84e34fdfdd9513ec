package jsonmodel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared reading of the "min", "max" and "versionList" keys of the os and app conditions. An
 * absent key stays null, which the conditions read as no restriction.
 */
abstract class VersionRangeJson {
    public final Integer min;
    public final Integer max;
    public final List<Integer> versionList;

    VersionRangeJson(JSONObject json) throws JSONException {
        this.min = json.has("min") && !json.isNull("min") ? json.getInt("min") : null;
        this.max = json.has("max") && !json.isNull("max") ? json.getInt("max") : null;
        if (json.has("versionList") && !json.isNull("versionList")) {
            JSONArray array = json.getJSONArray("versionList");
            List<Integer> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getInt(i));
            }
            this.versionList = list;
        } else {
            this.versionList = null;
        }
    }
}
