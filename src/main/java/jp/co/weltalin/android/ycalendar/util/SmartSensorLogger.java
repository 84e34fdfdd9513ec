package jp.co.weltalin.android.ycalendar.util;

import android.content.Context;

import app.tracking.SensBeaconLogger;

/**
 * The analytics client of the older month screen: clicks, events and the page name go to the
 * screen's SensBeaconLogger, the counted events to SensBeaconLogger's execute counts.
 */
public class SmartSensorLogger {

    private final SensBeaconLogger logger;

    public SmartSensorLogger(Context context, String pageName) {
        this.logger = new SensBeaconLogger(context, pageName);
    }

    public void sendClick(Enum<?> code) {
        logger.logClick(code);
    }

    public void sendEvent(Enum<?> code) {
        logger.logEventSafe(code);
    }

    public void sendEventWithValue(Enum<?> code, String value) {
        logger.logOneEventValue(code, value);
    }

    /** The page (space tag) that the next page view and clicks are logged under. */
    public void setPageName(String pageName) {
        logger.setSpaceTagName(pageName);
    }

    public static void logEvent(Enum<?> event) {
        SensBeaconLogger.logExecuteCount(event);
    }

    /** A counted event (the execute count), as logEvent. */
    public static void countEvent(Enum<?> event) {
        SensBeaconLogger.logExecuteCount(event);
    }

    public static void logEventWithValue(Enum<?> event, String value) {
        SensBeaconLogger.logExecuteCountValue(event, value);
    }

    /** The older alarm service's counters, events and debug values, on SensBeaconLogger. */
    public static void countExecutePoint(Enum<?> point) {
        SensBeaconLogger.logExecuteCount(point);
    }

    public static void sendClickLog(Context context, String spaceId, String eventName, String paramKey, String paramValue) {
        SensBeaconLogger.logEventWithParam(context, spaceId, eventName, paramKey, paramValue);
    }

    public static void logDebugSettingEvent(Enum<?> event, String value) {
        SensBeaconLogger.logSettingsCountValue(event, value);
    }
}
