package jp.co.weltalin.android.ycalendar.lib;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the app's page-view analytics tracker (the analytics SDK is not available).
 * Written from its caller (DauCountActivity): the page view is written to the log only.
 */
public final class AnalyticsTracker {

    private AnalyticsTracker() {
    }

    public static void trackPageView(Context context, String spaceId) {
        Log.d("AnalyticsTracker", "pageView " + spaceId);
    }
}
