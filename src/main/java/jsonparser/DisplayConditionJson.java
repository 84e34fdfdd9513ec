package jsonparser;

import java.text.ParseException;

import jsonmodel.AppJson;
import jsonmodel.CustomJson;
import jsonmodel.OsJson;
import jsonmodel.PeriodJson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the "displayCondition" object of an update notice: the optional "os", "app", "custom" and
 * "period" sections and the "displayCount" and "displayInterval" numbers.
 */
public class DisplayConditionJson {
    public OsJson os;
    public AppJson app;
    public CustomJson custom;
    public PeriodJson period;
    public Integer displayCount;
    public Integer displayInterval;

    /**
     * Returns null for a null object (the notice has no display condition).
     */
    public static DisplayConditionJson fromJson(JSONObject json) throws JSONException, ParseException {
        if (json == null) {
            return null;
        }
        DisplayConditionJson result = new DisplayConditionJson();
        if (json.has("os") && !json.isNull("os")) {
            result.os = new OsJson(json.getJSONObject("os"));
        }
        if (json.has("app") && !json.isNull("app")) {
            result.app = new AppJson(json.getJSONObject("app"));
        }
        if (json.has("custom") && !json.isNull("custom")) {
            result.custom = new CustomJson(json.getJSONObject("custom"));
        }
        if (json.has("period") && !json.isNull("period")) {
            result.period = new PeriodJson(json.getJSONObject("period"));
        }
        if (json.has("displayCount") && !json.isNull("displayCount")) {
            result.displayCount = json.getInt("displayCount");
        }
        if (json.has("displayInterval") && !json.isNull("displayInterval")) {
            result.displayInterval = json.getInt("displayInterval");
        }
        return result;
    }
}
