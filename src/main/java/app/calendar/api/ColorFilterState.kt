/*
 * Declares a filter state built from Int ids, Reminder lists and BatchRemindTime settings, mostly
 * as synchronous getters paired with setters. setSelectedIds and getSelectedIds share a List<Int>,
 * and setFilterCount and getFilterCount share an Int. The sort-order and view-mode setters take
 * the same BatchRemindTime nested types that their getters return.
 */
package app.calendar.api

import alarm.Alarm
import alarm.AlarmState
import alarm.BatchRemindTime
import notification.NotificationSound
import app.reminder.model.Reminder

interface ColorFilterState {
    fun isAnySelected(): Boolean
    fun isAllSelected(): Boolean
    fun isFiltered(): Boolean
    fun isExpanded(): Boolean
    fun resetFilter()
    fun setSelectedIds(ids: List<Int>)
    fun clearFilters()
    fun getSelectedIds(): List<Int>
    fun getColorList(): List<Reminder>
    fun getColorOptions(): List<Reminder>
    fun getFilterCount(): Int
    fun setFilterCount(count: Int)
    fun setSortOrder(sortOrder: BatchRemindTime.TodayRemindTime)
    fun applyFilter(alarm: Alarm)
    fun getDefaultFilter(): AlarmState
    /**
     * This is the only nullable result in this interface.
     */
    fun getFilterName(): String?
    fun getViewMode(): BatchRemindTime.PreviousDayRemindTime
    fun isEnabled(): Boolean
    fun isVisible(): Boolean
    fun getSortOrder(): BatchRemindTime.TodayRemindTime
    fun isDefault(): Boolean
    fun getFilterOptions(): NotificationSound
    fun isChanged(): Boolean
    fun setViewMode(viewMode: BatchRemindTime.PreviousDayRemindTime)
}
