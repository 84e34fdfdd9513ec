package jp.co.weltalin.android.ycalendar.lib;

import android.content.Context;

import app.tracking.SensBeaconLogger;

/**
 * The app's page-view tracker, with the member its caller (DauCountActivity) uses: the page view
 * of a space is counted through SensBeaconLogger's page-view count request.
 */
public final class AnalyticsTracker {

    private AnalyticsTracker() {
    }

    public static void trackPageView(Context context, String spaceId) {
        SensBeaconLogger.countPageView(context, spaceId);
    }
}
