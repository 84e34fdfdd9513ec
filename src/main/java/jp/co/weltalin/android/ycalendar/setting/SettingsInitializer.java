package jp.co.weltalin.android.ycalendar.setting;

import android.content.Context;

import app.settings.AppPreferences;

/** Counts the starts of the older month screen (APP_START_COUNT, read by its widget guide). */
public final class SettingsInitializer {

    private SettingsInitializer() {
    }

    public static void init(Context context) {
        final AppPreferences preferences = AppPreferences.getInstance(context);
        preferences.setAppStartCount(preferences.getAppStartCount() + 1);
    }
}
