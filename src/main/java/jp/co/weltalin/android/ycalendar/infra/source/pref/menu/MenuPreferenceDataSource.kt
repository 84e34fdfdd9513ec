package jp.co.weltalin.android.ycalendar.infra.source.pref.menu

import android.content.Context
import jp.co.weltalin.android.ycalendar.CalendarPreferences

/** The settings menu's own flags: whether its new-feature badge was opened. */
class MenuPreferenceDataSource(context: Context) {

    private val prefs = CalendarPreferences.getInstance(context.applicationContext)

    /** The menu was opened since the badge appeared (SETTINGS_NEW_FLG, set when it opens). */
    fun isMenuOpened(): Boolean = prefs.getInt("SETTINGS_NEW_FLG", 0) == 1
}
