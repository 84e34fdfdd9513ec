package jp.co.weltalin.android.ycalendar.info;

import android.content.Context;

import jp.co.weltalin.android.ycalendar.CalendarPreferences;

/** The app version the news (info) of the settings were last shown for. */
public final class InfoSettings {

    private InfoSettings() {
    }

    public static void saveVersion(Context context, int versionCode) {
        CalendarPreferences.getInstance(context).setUpdateVersionCode(versionCode);
    }
}
