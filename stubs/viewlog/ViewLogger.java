// Stand-in for the user action (page view) logger SDK's public entry point (not available here):
// instead of sending, it writes each page view to the log and keeps it, in order, in
// getSentPageviews(). It keeps the token, service and opttype it is started with.
package viewlog;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

public final class ViewLogger {
    private static final String TAG = "ViewLogger";
    private static final List<String> sentPageviews = new ArrayList<>();
    private static String token;
    private static String service;
    private static String opttype;

    private ViewLogger() {
    }

    public static synchronized void start(Context context, String token, Properties properties) {
        ViewLogger.token = token;
    }

    public static synchronized void setService(String service) {
        ViewLogger.service = service;
    }

    public static synchronized void setOpttype(String opttype) {
        ViewLogger.opttype = opttype;
    }

    public static void sendPageview(HashMap<String, Object> params) {
        record("pageview", params, null);
    }

    public static void sendPageview(HashMap<String, Object> params, String hierarchyId) {
        record("pageview", params, hierarchyId);
    }

    public static void sendPageviewImmediately(HashMap<String, Object> params) {
        record("pageview_now", params, null);
    }

    public static void sendPageviewImmediately(HashMap<String, Object> params, String hierarchyId) {
        record("pageview_now", params, hierarchyId);
    }

    public static synchronized List<String> getSentPageviews() {
        return new ArrayList<>(sentPageviews);
    }

    private static synchronized void record(String kind, HashMap<String, Object> params, String hierarchyId) {
        String line = kind + " token=" + token + " service=" + service + " opttype=" + opttype
                + " hierarchy=" + hierarchyId + " params=" + params;
        sentPageviews.add(line);
        Log.d(TAG, line);
    }
}
