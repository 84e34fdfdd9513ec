package push.api;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import jp.co.weltalin.pushpf.util.PushException;
import push.util.AppLogger;
import pushcommon.AdState;

/**
 * Stand-in for the push platform SDK's HTTP client base (push.api.PushClient), extended by the
 * project's AuthPushClient, NoAuthPushClient and OtherAuthPushClient, which set the endpoint
 * URLs. Requests are form posts; answers are JSON. The host is the system property
 * "pushpf.host" (else the config's host name); the system property "pushpf.scheme" ("http")
 * lets tests reach the stand-in server (stubs/server/PushServer) on 127.0.0.1.
 */
public abstract class PushClient {
    protected String TAG = "PushClient";

    protected String subscribeUrl;
    protected String unsubscribeUrl;
    protected String updateTokenUrl;
    protected String userTopicIdUrl;
    protected String updateTopicsUrl;
    protected String subInfoUrl;
    protected String updateUserIdTypeUrl;

    protected String accessToken;
    protected String appId;
    protected String productId;
    protected String userId;
    protected String userIdType;

    protected final Context context;
    private String hostName = "";
    private String token;

    protected PushClient(Context context) {
        this.context = context;
    }

    protected abstract void initEndpoints();

    public void setHostName(String hostName) {
        this.hostName = hostName == null ? "" : hostName;
        initEndpoints();
    }

    public void setAppName(String appName) {
        this.productId = appName;
    }

    protected String getHostName() {
        return hostName;
    }

    protected String getHost() {
        return System.getProperty("pushpf.host", hostName);
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserIdType(String userIdType) {
        this.userIdType = userIdType;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /** The device token the requests are made for. */
    public void setToken(String token) {
        this.token = token;
    }

    protected Map<String, String> buildHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", "PushPFSDK; prod_id: " + productId);
        return headers;
    }

    private Map<String, String> baseParams() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("consumeruri", token == null ? "" : token);
        if (appId != null) params.put("appid", appId);
        if (userId != null) params.put("userid", userId);
        if (userIdType != null) params.put("useridtype", userIdType);
        return params;
    }

    public void register(String deviceToken) throws PushException {
        setToken(deviceToken);
        post(subscribeUrl, baseParams());
    }

    public void unregister(String deviceToken) throws PushException {
        Map<String, String> params = baseParams();
        params.put("consumeruri", deviceToken == null ? "" : deviceToken);
        post(unsubscribeUrl, params);
    }

    public Map<String, Boolean> getTopicStates() throws PushException {
        JSONObject answer = post(subInfoUrl, baseParams());
        Map<String, Boolean> states = new LinkedHashMap<>();
        JSONObject topics = answer.optJSONObject("topics");
        if (topics != null) {
            for (Iterator<String> it = topics.keys(); it.hasNext(); ) {
                String key = it.next();
                states.put(key, topics.optBoolean(key));
            }
        }
        return states;
    }

    public void setTopicsState(String topics, boolean state) throws PushException {
        Map<String, String> params = baseParams();
        params.put("topics", topics);
        params.put("state", Boolean.toString(state));
        post(updateTopicsUrl, params);
    }

    public void deleteTopics(String topics) throws PushException {
        Map<String, String> params = baseParams();
        // null deletes all topics
        params.put("topics", topics == null ? "" : topics);
        params.put("state", "delete");
        post(updateTopicsUrl, params);
    }

    public void subscribe(String topic) {
        postInBackground(updateTopicsUrl, topic, "true");
    }

    public void setTag(String tag) {
        postInBackground(userTopicIdUrl, tag, "true");
    }

    public void removeTag(String tag) {
        postInBackground(userTopicIdUrl, tag, "false");
    }

    private void postInBackground(final String url, final String topic, final String state) {
        new Thread(() -> {
            try {
                Map<String, String> params = baseParams();
                params.put("topics", topic == null ? "" : topic);
                params.put("state", state);
                post(url, params);
            } catch (PushException e) {
                AppLogger.error(TAG, "request failed: " + e.getMessage());
            }
        }).start();
    }

    protected JSONObject post(String url, Map<String, String> params) throws PushException {
        if (url == null) {
            throw new PushException("endpoint not set");
        }
        String scheme = System.getProperty("pushpf.scheme");
        if (scheme != null && url.startsWith("https://")) {
            url = scheme + "://" + url.substring("https://".length());
        }
        HttpURLConnection connection = null;
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (body.length() > 0) body.append('&');
                body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            for (Map.Entry<String, String> h : buildHeaders().entrySet()) {
                if (!"Host".equals(h.getKey())) {
                    connection.setRequestProperty(h.getKey(), h.getValue());
                }
            }
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            String text = read(in);
            if (status != 200) {
                throw new PushException("push server answered " + status, new AdState(status, text));
            }
            return text.isEmpty() ? new JSONObject() : new JSONObject(text);
        } catch (IOException | JSONException e) {
            throw new PushException(e);
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) return "";
        try (InputStream is = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = is.read(buf)) > 0) out.write(buf, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
