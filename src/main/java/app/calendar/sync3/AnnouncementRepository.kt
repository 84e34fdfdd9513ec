/*
 * Combines the cached calendar info with the last announcement id saved in preferences into one
 * Announcement, and saves that id under the same preference key that the read uses.
 */
package app.calendar.sync3

import app.announcement.Announcement
import app.calendar.api.SettingsHolder
import app.calendar.info.CalendarInfoCache
import jp.co.weltalin.android.ycalendar.CalendarPreferences

class AnnouncementRepository(
    private val calendarInfoManager: CalendarInfoCache,
    private val calendarSettingsPref: CalendarPreferences
) : SettingsHolder {

    override fun setPreference(id: String) {
        calendarSettingsPref.commitString(
            "SETTINGS_MENU_LAST_ANNOUNCEMENT_ID",
            id
        )
    }

    override fun getPreferences(): Announcement {
        // When no info is cached, every field below is null, while lastAnnouncementId still comes
        // from preferences, as "" if nothing was saved.
        val info = calendarInfoManager.getInfo()

        val id = info?.getId()
        val category = info?.getCategory()
        val text = info?.getTitle()
        val date = info?.getDate()
        val link = info?.getUrl()
        val preference = calendarSettingsPref.getString(
            "SETTINGS_MENU_LAST_ANNOUNCEMENT_ID",
            ""
        )

        return Announcement(
            id = id,
            category = category,
            title = text,
            date = date,
            url = link,
            lastAnnouncementId = preference
        )
    }
}
