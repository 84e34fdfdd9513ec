package jp.co.weltalin.android.ycalendar.info;

import android.content.Context;

import app.calendar.info.CalendarInfoCache;

/** The app's news (the settings menu's announcement), as the app caches it. */
public final class InfoStore {

    private InfoStore() {
    }

    public static CalendarInfoCache getInstance(Context context) {
        return CalendarInfoCache.getInstance(context);
    }
}
