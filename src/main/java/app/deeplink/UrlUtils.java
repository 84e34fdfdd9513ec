package app.deeplink;

import android.net.Uri;
import android.text.TextUtils;

import app.request.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Defines the toolbox for URLs.
 */
public final class UrlUtils {

    /**
     * Build deeplink.
     *
     * @param deeplinkUri deeplink uri
     * @param src         source
     * @param params      params
     * @param path        value of the "done" field
     * @param referer     referer
     * @param history     history value
     * @param ruleId      ruleId
     * @return a deeplink
     */
    public static String buildDeeplink(Uri deeplinkUri, String src,
                                       Map<String, String> params,
                                       String path, String referer,
                                       int history, String ruleId) {
        String scheme = deeplinkUri.getScheme();
        // Only absolute uris are accepted. A uri without a scheme throws.
        if (TextUtils.isEmpty(scheme)) {
            throw new IllegalArgumentException("deeplink is invalid.");
        }
        String host = deeplinkUri.getHost();
        String queryPath = deeplinkUri.getEncodedPath();
        Map<String, String> newParams = new HashMap<>();
        // Merge order matters. The uri's own query comes first, then params override it, then
        // "mdl" overrides both.
        newParams.putAll(parseQuery(deeplinkUri));
        if (params != null) {
            newParams.putAll(params);
        }
        String mdlValue = buildMdlJson(src, path, referer, history, ruleId);
        newParams.put("mdl", mdlValue);

        StringBuilder deeplink = new StringBuilder();
        deeplink.append(scheme);
        deeplink.append("://");
        deeplink.append(host);
        // The path is appended in encoded form, as getEncodedPath returns it.
        deeplink.append(queryPath);
        // newParams always holds "mdl", so the query after "?" is never empty. The parameter order
        // follows the HashMap and is unspecified.
        deeplink.append("?").append(encodeQuery(newParams));

        return deeplink.toString();
    }

    /**
     * Build Mdl json.
     *
     * @param source  source
     * @param path    value of the "done" field
     * @param referer referer
     * @param history history value
     * @param ruleId  ruleId
     * @return the mdl json
     */
    public static String buildMdlJson(String source, String path,
                                      String referer, int history, String ruleId) {
        JSONObject mdlJson = new JSONObject();
        try {
            // "identifier", "src" and "done" are always present and fall back to "" when null or
            // empty.
            if (!TextUtils.isEmpty(ruleId)) {
                mdlJson.put("identifier", ruleId);
            } else {
                // Set default value of ruleId
                mdlJson.put("identifier", "");
            }

            // mdlJson["src"] is source text
            if (!TextUtils.isEmpty(source)) {
                mdlJson.put("src", source);
            } else {
                // Set default value of source to empty
                mdlJson.put("src", "");
            }

            // mdlJson["done"] is completed text
            if (!TextUtils.isEmpty(path)) {
                mdlJson.put("done", path);
            } else {
                // Set default value of done to empty
                mdlJson.put("done", "");
            }

            mdlJson.put("history", history);
            // With org.json, a null referer removes the key instead of writing null.
            mdlJson.put("referer", referer);
            // A fresh UUID is used on every call, so identical inputs still give different JSON.
            mdlJson.put("dlid", generateDlid());
        } catch (JSONException e) {
            Logger.debugWithThrowable("URLUtil", "Error creating JSON!", e);
        }

        return mdlJson.toString();
    }

    /**
     * Encodes to query.
     *
     * @param params params map
     * @return the encoded query string
     */
    public static final String encodeQuery(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();

        for (Map.Entry<String, String> entry : params.entrySet()) {
            String k = "";
            String v = "";
            try {
                // The key is encoded first. A null value from parseQuery throws and is caught, so
                // "a" with no value comes out as "a=".
                k = URLEncoder.encode(entry.getKey(), "utf-8");
                // URLEncoder writes spaces as "+", not "%20".
                v = URLEncoder.encode(entry.getValue(), "utf-8");
            } catch (Exception e) {
                Logger.debugWithThrowable("URLUtil", "param encode failed.", e);
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(k).append("=").append(v);
        }

        return sb.toString();
    }

    /**
     * Parses query string from uri.
     *
     * @param stringUri target uri
     * @return the query parameters
     */
    public static final Map<String, String> parseQuery(Uri stringUri) {
        Map<String, String> params = new HashMap<>();
        String query = stringUri.getEncodedQuery();
        if (TextUtils.isEmpty(query)) {
            return params;
        }
        String[] paramStrs = query.split("&");
        for (String paramStr : paramStrs) {
            String[] valArr = paramStr.split("=", 2);
            // "a" splits to one element and gives key "a" with a null value; "a=" gives an empty
            // value.
            try {
                if (valArr.length == 1) {
                    params.put(URLDecoder.decode(valArr[0], "UTF-8"), null);
                } else {
                    // A repeated key keeps the last value.
                    params.put(URLDecoder.decode(valArr[0], "UTF-8"),
                            URLDecoder.decode(valArr[1], "UTF-8"));
                }
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                Logger.debugWithThrowable("URLUtil", "Error parsing query!", e);
            }
        }
        return params;
    }

    /**
     * Generates dlid.
     * @return a random UUID string
     */
    public static String generateDlid() {
        return UUID.randomUUID().toString();
    }

    /**
     * Checks target has a scheme or not
     *
     * @param target check target
     * @return true means the target has a scheme
     */
    public static boolean isUri(String target) {
        try {
            Uri parseUrl = Uri.parse(target);
            // A relative string gives false, and so does a null target through the caught
            // exception.
            return parseUrl.getScheme() != null;
        }
        catch (NullPointerException e) {
            return false;
        }
    }

    /**
     * Parses the "mdl" query parameter to json.
     *
     * @param deeplinkUri target uri
     * @return json object
     */
    public static JSONObject parseMdl(Uri deeplinkUri) {
        // getQueryParameter returns the decoded value. An absent, empty or malformed value returns
        // null.
        String mdlStr = deeplinkUri.getQueryParameter("mdl");
        if (mdlStr != null && !mdlStr.isEmpty()) {
            try {
                return new JSONObject(mdlStr);
            } catch (JSONException e) {
                Logger.debug("URLUtil", "json parse failed.");
                return null;
            }
        }
        return null;
    }
}
