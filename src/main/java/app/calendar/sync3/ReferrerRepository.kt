/*
 * Saves and reads the referrer text under one preference key, returning "" when none was saved.
 * load only passes through the loader's Single and stores nothing.
 */
package app.calendar.sync3

import app.calendar.api.StringHolder
import jp.co.weltalin.android.ycalendar.CalendarPreferences
import io.reactivex.Single
import loader.Loader

class ReferrerRepository(
    private val installReferrerApi: Loader,
    private val calendarSettingsPref: CalendarPreferences
) : StringHolder {

    override fun setValue(referrer: String) {
        calendarSettingsPref.commitString("APP_REFERRER_TEXT", referrer)
    }

    override fun get(): String {
        return calendarSettingsPref.getString("APP_REFERRER_TEXT", "")
    }

    override fun load(): Single<String> {
        return installReferrerApi.load()
    }
}
