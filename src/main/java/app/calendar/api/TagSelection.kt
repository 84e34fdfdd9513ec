package app.calendar.api

import app.calendar.model.Unixtime

interface TagSelection {
    fun setTagEnd(date: Unixtime?)
    fun setTagDate(date: Unixtime?)
    fun addTag(date: Unixtime?)
    fun isTagsEnabled(): Boolean
    fun setTagsEnabled(enabled: Boolean)
    fun setTagStart(date: Unixtime?)
    /**
     * Every date setter here accepts null and every date getter may return null, so an unset date
     * is null.
     */
    fun getTagPivot(): Unixtime?
    fun isTagSelected(): Boolean
    fun removeTag(date: Unixtime?)
    fun setTagSelected(selected: Boolean)
    /**
     * Both the tag list and its entries are nullable.
     */
    fun getTags(): MutableList<String?>?
    fun setTags(tags: MutableList<String?>?)
    fun getTagDate(): Unixtime?
    fun getTagEnd(): Unixtime?
    fun getTagStart(): Unixtime?
}
