package app.calendar.api

import alarm.Alarm
import alarm.AlarmState
import alarm.RemindTime
import notification.NotificationSound
import app.reminder.model.Reminder

interface ColorFilterState {
    fun isAnySelected(): Boolean
    fun isAllSelected(): Boolean
    fun isFiltered(): Boolean
    fun isExpanded(): Boolean
    fun resetFilter()
    fun setSelectedIds(ids: MutableList<Int>?)
    fun clearFilters()
    /**
     * setSelectedIds accepts null, but this getter must return a non-null list, so null input
     * needs a fallback value.
     */
    fun getSelectedIds(): MutableList<Int>
    fun getColorList(): MutableList<Reminder>
    fun getColorOptions(): MutableList<Reminder>
    fun getFilterCount(): Int
    fun setFilterCount(count: Int)
    fun setSortOrder(sortOrder: RemindTime.TodayRemindTime?)
    fun applyFilter(alarm: Alarm?)
    fun getDefaultFilter(): AlarmState?
    fun getFilterName(): String
    fun getViewMode(): RemindTime.PreviousDayRemindTime?
    fun isEnabled(): Boolean
    fun isVisible(): Boolean
    /**
     * setSortOrder accepts null yet this getter is non-null, whereas getViewMode stays nullable
     * like its setter.
     */
    fun getSortOrder(): RemindTime.TodayRemindTime
    fun isDefault(): Boolean
    fun getFilterOptions(): NotificationSound?
    fun isChanged(): Boolean
    fun setViewMode(viewMode: RemindTime.PreviousDayRemindTime?)
}
