package jsonmodel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON form of the display period. "startDate" and "endDate" are date-time strings with their
 * zone offset (for example "2024-04-01T00:00:00+09:00"); each becomes epoch milliseconds, and an
 * absent key stays null (no limit on that side).
 */
public class PeriodJson {
    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssXXX";

    public final Long startDate;
    public final Long endDate;

    public PeriodJson(JSONObject json) throws JSONException, ParseException {
        this.startDate = parse(json, "startDate");
        this.endDate = parse(json, "endDate");
    }

    private static Long parse(JSONObject json, String key) throws JSONException, ParseException {
        if (!json.has(key) || json.isNull(key)) {
            return null;
        }
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(json.getString(key)).getTime();
    }
}
