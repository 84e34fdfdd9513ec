// Stand-in for the CustomLog analytics SDK's logger (not available here): it keeps its started
// state, its configuration and the common data added to every log.
package jp.co.weltalin.android.customlog;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class CustomLogger {
    private static final CustomLogger INSTANCE = new CustomLogger();

    private final Map<String, String> commonData = new HashMap<>();
    private Properties config;
    private boolean started;

    public static CustomLogger getInstance() {
        return INSTANCE;
    }

    public synchronized boolean isStarted() {
        return started;
    }

    public synchronized void start(Context context, Properties config) {
        this.config = config;
        started = true;
    }

    public synchronized void setValueToCommonData(String key, String value) {
        commonData.put(key, value);
    }
}
