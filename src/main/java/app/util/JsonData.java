/*
 * Base for objects backed by JSON text: the constructor keeps the raw source and parses it, and
 * subclasses read fields through getJsonObject and getString. A parse failure leaves json null
 * while source is still kept, and every getter then returns null. A missing or mistyped key also
 * yields null rather than an exception.
 */
package app.util;

import org.json.JSONObject;

public abstract class JsonData {
    private static final String TAG = "JsonData";
    protected JSONObject json = null;
    protected String source;

    public JsonData(String source) {
        try {
            this.source = source;
            json = new JSONObject(source);
        } catch (Exception e) {
            DebugLog.warnWithThrowable(TAG, "", e);
        }
    }

    protected JSONObject getJsonObject(String name) {
        if (json == null) {
            return null;
        }
        try {
            return json.getJSONObject(name);
        } catch (Exception e) {
            DebugLog.info(TAG, e.getMessage());
            return null;
        }
    }

    public String getSource() {
        return source;
    }

    protected String getString(String name) {
        if (json == null) {
            return null;
        }
        try {
            return json.getString(name);
        } catch (Exception e) {
            DebugLog.info(TAG, e.getMessage());
            return null;
        }
    }
}
