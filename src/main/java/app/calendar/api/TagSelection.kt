package app.calendar.api

import app.calendar.model.Unixtime

interface TagSelection {
    fun setTagEnd(date: Unixtime)
    fun setTagDate(date: Unixtime?)
    fun addTag(date: Unixtime?)
    fun isTagsEnabled(): Boolean
    fun setTagsEnabled(enabled: Boolean)
    fun setTagStart(date: Unixtime?)
    /**
     * An unset date is null, except the tag end, which is always set.
     */
    fun getTagPivot(): Unixtime?
    fun isTagSelected(): Boolean
    fun removeTag(date: Unixtime?)
    fun setTagSelected(selected: Boolean)
    fun getTags(): List<String>
    fun setTags(tags: List<String>)
    fun getTagDate(): Unixtime?
    fun getTagEnd(): Unixtime
    fun getTagStart(): Unixtime?
}
