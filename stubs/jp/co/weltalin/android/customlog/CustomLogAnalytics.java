// Stand-in for the CustomLog analytics SDK's session and widget counters (not available here):
// each call is written to the Android log under the tag "CustomLogAnalytics".
package jp.co.weltalin.android.customlog;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

public class CustomLogAnalytics {
    private static final String TAG = "CustomLogAnalytics";

    public static void sessionActive(Context context) {
        Log.i(TAG, "session active");
    }

    public static void sessionInactive(Context context) {
        Log.i(TAG, "session inactive");
    }

    public static void countWidgetUser(String subtype, int[] widgetIds) {
        Log.i(TAG, "widget " + subtype + " " + Arrays.toString(widgetIds));
    }
}
