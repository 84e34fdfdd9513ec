/*
 * getPreferences returns an Announcement, while setPreference takes a plain String.
 */
package app.calendar.api

import app.announcement.Announcement

interface SettingsHolder {
    fun getPreferences(): Announcement
    fun setPreference(value: String)
}
