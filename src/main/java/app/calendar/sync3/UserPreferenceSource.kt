/*
 * Keeps list, flag and time values in ScheduleSettingsStore, plus one flag in CalendarPreferences,
 * converting Unixtime to seconds on the way in and back on the way out. Several setters and
 * getters meet on a key under different names: removeTag feeds getTagStart, setTagStart feeds
 * getTagDate and setTagDate feeds getTagPivot, while addTag's value has no reader here. Null
 * Unixtime writes pass null seconds through.
 */
package app.calendar.sync3

import app.calendar.api.TagSelection
import app.calendar.model.Unixtime
import app.normal.prefs.ScheduleSettingsStore
import jp.co.weltalin.android.ycalendar.CalendarPreferences

class UserPreferenceSource(
    private val normalPreferences: ScheduleSettingsStore,
    private val calendarSettingPref: CalendarPreferences
) : TagSelection {

    override fun getTags(): List<String> {
        return normalPreferences.getHiddenMonthlyEventListRecommendAppIds()
    }

    override fun setTags(ids: List<String>) {
        normalPreferences.setHiddenMonthlyEventListRecommendAppIds(ids)
    }

    /**
     * Stores the seconds as the tutorial finish time; a null value passes on as null.
     */
    override fun addTag(value: Unixtime?) {
        normalPreferences.setTutorialFinishTime(value?.seconds)
    }

    override fun removeTag(value: Unixtime?) {
        normalPreferences.setAppStartTimeSecAfterAddStampUpdate(value?.seconds)
    }

    override fun isTagSelected(): Boolean {
        return normalPreferences.shouldShowSharedCalendarNewBadge()
    }

    override fun setTagSelected(value: Boolean) {
        normalPreferences.setShouldShowSharedCalendarNewBadge(value)
    }

    /**
     * Unlike the nullable getters, this always returns a Unixtime, built from whatever seconds the
     * store returns.
     */
    override fun getTagEnd(): Unixtime {
        return Unixtime.fromSeconds(normalPreferences.getReviewPromoteDialogTime())
    }

    override fun setTagEnd(value: Unixtime) {
        normalPreferences.setReviewPromoteDialogTime(value.seconds)
    }

    /**
     * Null when nothing is stored; otherwise the stored value is converted with toLong before
     * becoming a Unixtime.
     */
    override fun getTagPivot(): Unixtime? {
        return normalPreferences.getYjAppCalendarMigrationLastDisplayedTime()?.let { pivotInSeconds ->
            Unixtime.fromSeconds(pivotInSeconds.toLong())
        }
    }

    /**
     * Reads false until setTagsEnabled has written the key.
     */
    override fun isTagsEnabled(): Boolean {
        return calendarSettingPref.getBoolean("SHOW_GUIDE_FLG_MAP_LINKAGE", false)
    }

    override fun setTagsEnabled(value: Boolean) {
        calendarSettingPref.commitBoolean("SHOW_GUIDE_FLG_MAP_LINKAGE", value)
    }

    override fun getTagStart(): Unixtime? {
        return normalPreferences.getAppStartTimeSecAfterAddStampUpdate()?.let { startInSeconds ->
            Unixtime.fromSeconds(startInSeconds.toLong())
        }
    }

    override fun setTagStart(value: Unixtime?) {
        normalPreferences.setTodayViewLastDisplayedTime(value?.seconds)
    }

    override fun getTagDate(): Unixtime? {
        return normalPreferences.getTodayViewLastDisplayedTime()?.let { dateInSeconds ->
            Unixtime.fromSeconds(dateInSeconds.toLong())
        }
    }

    override fun setTagDate(value: Unixtime?) {
        normalPreferences.setYjAppCalendarMigrationLastDisplayedTime(value?.seconds)
    }

}
