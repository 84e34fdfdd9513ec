package jp.co.weltalin.android.ycalendar.util;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import jp.co.weltalin.android.ycalendar.CalendarPreferences;

/** Checks behind the older month screen's settings mark and its linkage offer. */
public final class ConfigChecks {

    private ConfigChecks() {
    }

    /** The settings need attention: the app's notifications are turned off. */
    public static boolean hasConfigAlert(Context context) {
        return !NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** Whether the sync (linkage) was already suggested once after a sign-in. */
    public static boolean isSuggestShown(Context context) {
        return CalendarPreferences.getInstance(context).isRecommendOnceLogin()
                && CalendarPreferences.getInstance(context).isSyncEnabled();
    }
}
