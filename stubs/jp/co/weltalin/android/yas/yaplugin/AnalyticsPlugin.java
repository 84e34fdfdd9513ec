// Stand-in for the analytics SDK's plugin entry point (not available here): it hands out one
// recording Tracker per logging id and keeps the console log level.
package jp.co.weltalin.android.yas.yaplugin;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsPlugin {
    private static final AnalyticsPlugin INSTANCE = new AnalyticsPlugin();

    private final Map<String, Tracker> trackers = new HashMap<>();
    private int consoleLogLevel;

    /** The SDK is set up with the Application; the stand-in needs nothing of it. */
    public static AnalyticsPlugin getInstance(Application application) {
        return INSTANCE;
    }

    public synchronized Tracker newLogger(String loggingId) {
        Tracker tracker = trackers.get(loggingId);
        if (tracker == null) {
            tracker = new Tracker(loggingId);
            trackers.put(loggingId, tracker);
        }
        return tracker;
    }

    public synchronized void setConsoleLogLevel(int level) {
        this.consoleLogLevel = level;
    }
}
