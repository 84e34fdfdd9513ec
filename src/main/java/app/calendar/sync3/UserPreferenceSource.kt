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
        return normalPreferences.getLabels()
    }

    override fun setTags(ids: List<String>) {
        normalPreferences.setTags(ids)
    }

    /**
     * A null value passes null on instead of a number of seconds.
     */
    override fun addTag(value: Unixtime?) {
        normalPreferences.setOwnerId(value?.seconds)
    }

    override fun removeTag(value: Unixtime?) {
        normalPreferences.setFolderId(value?.seconds)
    }

    override fun isTagSelected(): Boolean {
        return normalPreferences.isDeleted()
    }

    override fun setTagSelected(value: Boolean) {
        normalPreferences.setCollapsed(value)
    }

    override fun getTagEnd(): Unixtime {
        // Unlike the other getters, this never returns null; the stored millis are always wrapped.
        return Unixtime.fromMillis(normalPreferences.getEndMillis())
    }

    override fun setTagEnd(value: Unixtime) {
        normalPreferences.setBaseTime(value.seconds)
    }

    override fun getTagPivot(): Unixtime? {
        // Returns null when no value is stored; a stored value is widened with toLong() before
        // wrapping.
        return normalPreferences.getLimitValue()?.let { pivotInSeconds ->
            Unixtime.fromMillis(pivotInSeconds.toLong())
        }
    }

    override fun isTagsEnabled(): Boolean {
        // Reads the same key that setTagsEnabled writes; false until it has been written once.
        return calendarSettingPref.getBoolean("SHOW_GUIDE_FLG_MAP_LINKAGE", false)
    }

    override fun setTagsEnabled(value: Boolean) {
        calendarSettingPref.putBoolean2("SHOW_GUIDE_FLG_MAP_LINKAGE", value)
    }

    override fun getTagStart(): Unixtime? {
        return normalPreferences.getOffset()?.let { startInMillis ->
            Unixtime.fromMillis(startInMillis.toLong())
        }
    }

    /**
     * As with the other nullable setters, null is passed on as null.
     */
    override fun setTagStart(value: Unixtime?) {
        normalPreferences.setCalendarId(value?.seconds)
    }

    override fun getTagDate(): Unixtime? {
        return normalPreferences.getSeconds()?.let { dateInMillis ->
            Unixtime.fromMillis(dateInMillis.toLong())
        }
    }

    override fun setTagDate(value: Unixtime?) {
        normalPreferences.setLabelId(value?.seconds)
    }

}
