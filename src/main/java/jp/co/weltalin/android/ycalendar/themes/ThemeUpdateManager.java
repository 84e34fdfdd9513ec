package jp.co.weltalin.android.ycalendar.themes;

import android.content.Context;

import jp.co.weltalin.android.ycalendar.CalendarPreferences;

/**
 * A theme update waiting to be applied: the theme store's download of a newer version of the
 * theme in use records its code here; applying it clears the record and the screen restyles.
 */
public final class ThemeUpdateManager {

    private static final String KEY_PENDING_THEME = "THEME_UPDATE_PENDING_CODE";
    private static final ThemeUpdateManager INSTANCE = new ThemeUpdateManager();

    private ThemeUpdateManager() {
    }

    public static ThemeUpdateManager getInstance() {
        return INSTANCE;
    }

    public void setPendingUpdate(Context context, String themeCode) {
        CalendarPreferences.getInstance(context).commitString(KEY_PENDING_THEME, themeCode);
    }

    public boolean hasUpdate(Context context) {
        return CalendarPreferences.getInstance(context).getString(KEY_PENDING_THEME, null) != null;
    }

    public void applyUpdate(Context context) {
        CalendarPreferences.getInstance(context).removeKey(KEY_PENDING_THEME);
    }
}
