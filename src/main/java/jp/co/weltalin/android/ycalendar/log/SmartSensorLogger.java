package jp.co.weltalin.android.ycalendar.log;

import android.content.Context;

import app.tracking.SensBeaconLogger;
import jp.co.weltalin.android.ycalendar.lib.SmartSensorClient;

/**
 * The analytics client of the older event calendar screens: the page view goes through
 * SmartSensorClient, events with a value and counts to SensBeaconLogger's execute counts.
 */
public class SmartSensorLogger extends SmartSensorClient {

    public SmartSensorLogger(Context context, String screenName) {
        super(context, screenName);
    }

    public static void sendEvent(Enum<?> event, String value) {
        SensBeaconLogger.logExecuteCountValue(event, value);
    }

    public static void sendCount(Enum<?> event) {
        SensBeaconLogger.logExecuteCount(event);
    }
}
