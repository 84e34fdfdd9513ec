/*
 * Holds one deep-link rule read from the schema configuration's JSON. The JSON constructor parses
 * a rule. The copying constructor takes a parsed rule and adds the app URI resolved for one link.
 * toJson writes the fields back under the same keys so CachedJson can cache the rules and read
 * them again. Every field is final, so a rule never changes once built.
 */
package app.model;

import android.net.Uri;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One deep-link rule of the schema configuration: which links of a host it takes (target type,
 * path pattern, query patterns), the app URI template it turns them into, and the app and store
 * they open. A resolved copy carries the app URI built for one link.
 */
public class AppTarget {
    private final String targetType;
    private final String pathRegex;
    private final Map<String, String> queryParamsRegex;
    private final String template;
    private final String appId;
    private final String appType;
    private final String authParam;
    private final String storeUrl;
    private final Uri appUri;

    /**
     * getString throws JSONException when pathRegex or template is missing, so a rule lacking
     * either fails the whole parse; the other keys fall back to null.
     */
    public AppTarget(JSONObject json) throws JSONException {
        this.targetType = json.optString("targetType", null);
        this.pathRegex = json.getString("pathRegex");
        // A LinkedHashMap keeps the query patterns in the JSON's key order, and the unmodifiable
        // wrapper stops callers of getQueryParamsRegex from altering the rule.
        Map<String, String> query = new LinkedHashMap<>();
        JSONObject params = json.optJSONObject("queryParamsRegex");
        if (params != null) {
            java.util.Iterator<String> keys = params.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                query.put(key, params.getString(key));
            }
        }
        this.queryParamsRegex = Collections.unmodifiableMap(query);
        this.template = json.getString("template");
        this.appId = json.optString("appId", null);
        this.appType = json.optString("appType", null);
        this.authParam = json.optString("authParam", null);
        this.storeUrl = json.optString("storeUrl", null);
        // A parsed rule has no app URI until the copying constructor supplies one.
        this.appUri = null;
    }

    /**
     * The rule with the app URI resolved for one link.
     */
    public AppTarget(Uri appUri, AppTarget rule) {
        // The copy shares the source rule's unmodifiable query map instead of copying it.
        this.targetType = rule.targetType;
        this.pathRegex = rule.pathRegex;
        this.queryParamsRegex = rule.queryParamsRegex;
        this.template = rule.template;
        this.appId = rule.appId;
        this.appType = rule.appType;
        this.authParam = rule.authParam;
        this.storeUrl = rule.storeUrl;
        this.appUri = appUri;
    }

    public String getTargetType() {
        return targetType;
    }

    public String getPathRegex() {
        return pathRegex;
    }

    public Map<String, String> getQueryParamsRegex() {
        return queryParamsRegex;
    }

    public String getTemplate() {
        return template;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppType() {
        return appType;
    }

    public String getAuthParam() {
        return authParam;
    }

    public String getStoreUrl() {
        return storeUrl;
    }

    public Uri getAppUri() {
        return appUri;
    }

    /**
     * The app URI is not written, so a resolved copy saves as its plain rule; org.json drops a key
     * whose value is null, and the JSON constructor reads that key back as null.
     */
    JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("targetType", targetType);
        json.put("pathRegex", pathRegex);
        json.put("queryParamsRegex", new JSONObject(queryParamsRegex));
        json.put("template", template);
        json.put("appId", appId);
        json.put("appType", appType);
        json.put("authParam", authParam);
        json.put("storeUrl", storeUrl);
        return json;
    }
}
