package jp.co.weltalin.android.ycalendar.lib;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.weltalin.android.ycalendar.tracking.TrackingParams;

/**
 * Stand-in for the app's SmartSensor analytics client (the analytics SDK it forwards to is not
 * available). Written from its callers, with only the members they call: each event is written
 * to the log and kept in memory (newest last) instead of being sent.
 */
public class SmartSensorClient {

    private static final String TAG = "SmartSensorClient";
    private static final List<String> SENT = Collections.synchronizedList(new ArrayList<String>());

    /** The screen whose page view and clicks an instance records (the older settings screens). */
    private final String screenName;

    private SmartSensorClient() {
        this.screenName = null;
    }

    public SmartSensorClient(Context context, String screenName) {
        this.screenName = screenName;
    }

    /** The screen's page view. */
    public void start() {
        record(screenName + " pv");
    }

    /** The screen's page view (sendScreen, logView: the names the older screens use). */
    public void sendScreen() {
        start();
    }

    /** The page view under another screen name (a screen that shows two states). */
    public void sendScreen(String name) {
        record(name + " pv");
    }

    public void logView() {
        start();
    }

    /** The screen's page view (the name the older event calendar screens use). */
    public void sendPageView() {
        start();
    }

    public void logClickWithValue(Enum<?> code, String value) {
        record(screenName + " click " + code + "=" + value);
    }

    /** A count of an execute point (a start-up from a widget...). */
    public static void executePoint(Enum<?> point) {
        record("count " + point);
    }

    /** Counts one pass of an execute point (the sync tutorial's counters). */
    public static void countExecutePoint(Enum<?> point) {
        record("count " + point);
    }

    public void logClick(Enum<?> code) {
        record(screenName + " click " + code);
    }

    public static void sendEvent(Enum<?> event) {
        record(String.valueOf(event));
    }

    public static void sendEvent(Enum<?> event, TrackingParams params) {
        record(event + (params == null ? "" : " " + params.getValues()));
    }

    public static void logEvent(Context context, String spaceId, String eventName,
                                Map<String, String> params) {
        record(spaceId + "/" + eventName + " " + new HashMap<String, String>(params));
    }

    /** Counts one pass of an execute point (the older services' counters). */
    public static void recordPoint(Enum<?> point) {
        record("count " + point);
    }

    /** An event with one parameter, as the older services send it. */
    public static void sendLog(Context context, String spaceId, String eventName,
                               String paramKey, String paramValue) {
        record(spaceId + "/" + eventName + " {" + paramKey + "=" + paramValue + "}");
    }

    /** A tracking event of the SmartSensor site (the install referrer). */
    public static void sendTrackingEvent(Context context, String siteId, String type, String name, String value) {
        record(siteId + " " + type + " " + name + "=" + value);
    }

    /** An event with one parameter, as the older screens send it. */
    public static void sendEvent(Context context, String spaceId, String eventName,
                                 String paramKey, String paramValue) {
        sendLog(context, spaceId, eventName, paramKey, paramValue);
    }

    /** The events recorded so far, oldest first. */
    public static List<String> getSentEvents() {
        synchronized (SENT) {
            return new ArrayList<String>(SENT);
        }
    }

    private static void record(String line) {
        SENT.add(line);
        Log.d(TAG, line);
    }
}
