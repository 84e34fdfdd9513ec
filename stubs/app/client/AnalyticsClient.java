// Stand-in for the deep link SDK's analytics client (the SDK and its beacon server are not
// available here): every call is written to the log and kept in memory, newest last, instead of
// being sent.
package app.client;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class AnalyticsClient {
    private static final String TAG = "AnalyticsClient";
    private static final List<String> RECORDED = Collections.synchronizedList(new ArrayList<String>());

    private final Context context;
    private final ExecutorService executor;

    public AnalyticsClient(Context context, ExecutorService executor) {
        this.context = context;
        this.executor = executor;
    }

    public void log(String eventName, String packageName, Integer eventValue, String category) {
        record("event name=" + eventName + " package=" + packageName + " value=" + eventValue + " category=" + category);
    }

    public void setUserId(String url, String appId) {
        record("userId url=" + url + " app=" + appId);
    }

    public void setUserProperty(String url, String appId, String storeUrl) {
        record("userProperty url=" + url + " app=" + appId + " store=" + storeUrl);
    }

    private static void record(String line) {
        Log.d(TAG, line);
        RECORDED.add(line);
    }

    /** What was recorded so far, oldest first. */
    public static List<String> recorded() {
        synchronized (RECORDED) {
            return new ArrayList<String>(RECORDED);
        }
    }

    public static void clearRecorded() {
        RECORDED.clear();
    }
}
