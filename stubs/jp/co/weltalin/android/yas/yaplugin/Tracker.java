// Stand-in for the analytics SDK's tracker (not available here): instead of sending, it writes each
// screen view, event and timing to the log and keeps it, in order, in getSentLogs().
package jp.co.weltalin.android.yas.yaplugin;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Tracker {
    private static final String TAG = "YasTracker";

    private final String loggingId;
    private final List<String> sentLogs = new ArrayList<>();
    private String screenName;

    Tracker(String loggingId) {
        this.loggingId = loggingId;
    }

    public synchronized void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void logScreenView(CustomParameter customParameter, boolean noInteraction) {
        record("screenview screen=" + screenName + " params=" + customParameter
                + " noInteraction=" + noInteraction);
    }

    public void logEvent(String category, String action, String name, Integer value,
            CustomParameter customParameter, boolean noInteraction) {
        record("event screen=" + screenName + " category=" + category + " action=" + action
                + " name=" + name + " value=" + value + " params=" + customParameter
                + " noInteraction=" + noInteraction);
    }

    public void logTiming(String category, String action, String name, Integer value,
            CustomParameter customParameter, boolean noInteraction) {
        record("timing screen=" + screenName + " category=" + category + " action=" + action
                + " name=" + name + " value=" + value + " params=" + customParameter
                + " noInteraction=" + noInteraction);
    }

    public synchronized List<String> getSentLogs() {
        return new ArrayList<>(sentLogs);
    }

    private synchronized void record(String line) {
        sentLogs.add(line);
        Log.d(TAG, loggingId + ": " + line);
    }
}
