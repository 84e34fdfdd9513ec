package jp.co.weltalin.android.ycalendar;

import android.content.Context;

/**
 * The older month screen's settings: its guide flags and counters, the default calendar and the
 * week start, kept in the app's {@link CalendarPreferences} under the keys the rest of the app
 * uses for them.
 */
public final class AppSettings {

    private static final String KEY_LINKAGE_DIALOG_PENDING = "LINKAGE_DIALOG_PENDING";
    private static final String KEY_NEVER_SHOW_PROMOTION = "INVALID_DATA_LIST_PROMOTION_NEVER_SHOW";

    private static AppSettings instance;

    private final CalendarPreferences prefs;

    private AppSettings(Context context) {
        prefs = CalendarPreferences.getInstance(context.getApplicationContext());
    }

    public static synchronized AppSettings getInstance(Context context) {
        if (instance == null) {
            instance = new AppSettings(context);
        }
        return instance;
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        prefs.commitInt(key, value);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    /** The id of the calendar new schedules go to. */
    public long getDefaultCalendarId() {
        return prefs.getDefaultCalendarId();
    }

    /** The type of that calendar (1: an external calendar). */
    public int getDefaultCalendarType() {
        return prefs.getDefaultCalendarType();
    }

    /** The stamp guide's state (SHOW_GUIDE_FLG_STAMP): 1 once the first schedule is added. */
    public int getGuideState() {
        return prefs.getInt("SHOW_GUIDE_FLG_STAMP", 0);
    }

    /** The first day of the week (Calendar.SUNDAY ...). */
    public int getWeekStart() {
        return prefs.getStartDay();
    }

    /** Whether the external-calendar notice of the stamp palette was shown. */
    public boolean isStampGuideDone() {
        return prefs.isExternalCalendarDialogShown();
    }

    public void markStampGuideDone() {
        prefs.commitBoolean("SHOW_EXTERNAL_CALENDAR_DIALOG", true);
    }

    /** Drops the fortune fetched last, so the fortune is fetched again for the sign chosen next. */
    public void resetFortuneFlag() {
        prefs.clearLineFortuneLastGetDate();
    }

    /** A linkage offer waits for the next resume of the month screen. */
    public boolean isLinkageDialogPending() {
        return prefs.getBoolean(KEY_LINKAGE_DIALOG_PENDING, false);
    }

    public void setLinkagePending(boolean pending) {
        prefs.commitBoolean(KEY_LINKAGE_DIALOG_PENDING, pending);
    }

    /** Whether calendar sync (the linkage with the account's calendar) is on. */
    public boolean isLinkageOn() {
        return prefs.isSyncEnabled();
    }

    public boolean isNeverShowPromotion() {
        return prefs.getBoolean(KEY_NEVER_SHOW_PROMOTION, false);
    }

    public void setNeverShowPromotion() {
        prefs.commitBoolean(KEY_NEVER_SHOW_PROMOTION, true);
    }

    /** Whether a Yahoo! JAPAN ID is signed in (the app's login flag). */
    public boolean isLoggedIn(Context context) {
        return prefs.isLoggedIn();
    }

    /** The keys of the schedule alarms the older alarm service set, e.g. "12,34,". */
    public String getAlarmIds() {
        return prefs.getOldAlarmList();
    }

    public void setAlarmIds(String alarmIds) {
        prefs.setOldAlarmList(alarmIds);
    }
}
