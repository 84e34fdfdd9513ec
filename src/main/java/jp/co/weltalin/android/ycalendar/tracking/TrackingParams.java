package jp.co.weltalin.android.ycalendar.tracking;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Extra parameters sent with an analytics event. Written from its caller (DauCountActivity),
 * which passes one option value.
 */
public final class TrackingParams {

    private final Map<String, String> values = new LinkedHashMap<String, String>();

    private TrackingParams() {
    }

    public static TrackingParams create(String option) {
        TrackingParams params = new TrackingParams();
        params.values.put("option", option);
        return params;
    }

    public Map<String, String> getValues() {
        return Collections.unmodifiableMap(values);
    }
}
