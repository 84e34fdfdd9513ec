package jp.co.weltalin.android.ycalendar.config;

import android.content.Context;

import jp.co.weltalin.android.ycalendar.CalendarPreferences;

/** The sync settings of the older calendar sync screen, kept in the calendar settings file. */
public final class SyncPreferences {

    private static final String KEY_SYNC_PERIOD = "SYNC_PERIOD_MONTHS";

    private final Context context;

    private SyncPreferences(final Context context) {
        this.context = context;
    }

    public static SyncPreferences getInstance(final Context context) {
        return new SyncPreferences(context.getApplicationContext());
    }

    /** How many months the sync covers (12 or 24; 12 until changed). */
    public int getSyncPeriod() {
        return CalendarPreferences.getInstance(context).getInt(KEY_SYNC_PERIOD, 12);
    }

    public void setSyncPeriod(final int months) {
        CalendarPreferences.getInstance(context).commitInt(KEY_SYNC_PERIOD, months);
    }
}
