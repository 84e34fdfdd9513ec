package jp.co.weltalin.android.ycalendar.lib;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import app.tracking.SensBeaconLogger;
import jp.co.weltalin.android.ycalendar.tracking.TrackingParams;

/**
 * The app's SmartSensor analytics client, with the members its callers use. A screen's page
 * view and clicks go to that screen's SensBeaconLogger (its space tag), events of a given space
 * and counts of execute points to SensBeaconLogger's events and execute counts, which send them
 * through the CustomLog SDK.
 */
public class SmartSensorClient {

    /** The screen whose page view and clicks an instance records (the older settings screens). */
    private final SensBeaconLogger logger;

    public SmartSensorClient(Context context, String screenName) {
        this.logger = new SensBeaconLogger(context, screenName);
    }

    /** The screen's page view. */
    public void start() {
        logger.logPageView();
    }

    /** The screen's page view (sendScreen, logView: the names the older screens use). */
    public void sendScreen() {
        start();
    }

    /** The page view under another screen name (a screen that shows two states). */
    public void sendScreen(String name) {
        logger.setSpaceTagName(name);
    }

    public void logView() {
        start();
    }

    /** The screen's page view (the name the older event calendar screens use). */
    public void sendPageView() {
        start();
    }

    public void logClickWithValue(Enum<?> code, String value) {
        logger.logOneEventValue(code, value);
    }

    /** A count of an execute point (a start-up from a widget...). */
    public static void executePoint(Enum<?> point) {
        SensBeaconLogger.logExecuteCount(point);
    }

    /** Counts one pass of an execute point (the sync tutorial's counters). */
    public static void countExecutePoint(Enum<?> point) {
        SensBeaconLogger.logExecuteCount(point);
    }

    public void logClick(Enum<?> code) {
        logger.logClick(code);
    }

    public static void sendEvent(Enum<?> event) {
        SensBeaconLogger.logExecuteCount(event);
    }

    /** The event counted with the option of its parameters as the suffix of its name. */
    public static void sendEvent(Enum<?> event, TrackingParams params) {
        SensBeaconLogger.logExecuteCountValue(event, params == null ? null : params.getValues().get("option"));
    }

    public static void logEvent(Context context, String spaceId, String eventName,
                                Map<String, String> params) {
        SensBeaconLogger.logOneEvent(context, spaceId, eventName, new HashMap<String, String>(params));
    }

    /** Counts one pass of an execute point (the older services' counters). */
    public static void recordPoint(Enum<?> point) {
        SensBeaconLogger.logExecuteCount(point);
    }

    /** An event with one parameter, as the older services send it. */
    public static void sendLog(Context context, String spaceId, String eventName,
                               String paramKey, String paramValue) {
        SensBeaconLogger.logEventWithParam(context, spaceId, eventName, paramKey, paramValue);
    }

    /** A tracking event of the SmartSensor site (the install referrer): the type is its event name. */
    public static void sendTrackingEvent(Context context, String siteId, String type, String name, String value) {
        SensBeaconLogger.logEventWithParam(context, siteId, type, name, value);
    }

    /** An event with one parameter, as the older screens send it. */
    public static void sendEvent(Context context, String spaceId, String eventName,
                                 String paramKey, String paramValue) {
        sendLog(context, spaceId, eventName, paramKey, paramValue);
    }
}
