/*
 * Stores a ViewUpdateStatus in CalendarStateManager as its integer code: setTagStore writes the
 * code, getTagStore maps the stored count back through fromCode, and clearTagStore resets the
 * count.
 */
package app.calendar.sync3

import app.calendar.api.TagStore
import calendar2.CalendarStateManager
import sync.status2.ViewUpdateStatus

class MonthlyViewStatusSource(private val calendarManager: CalendarStateManager) : TagStore {

    override fun getTagStore(): ViewUpdateStatus {
        return ViewUpdateStatus.fromCode(calendarManager.getCount())
    }

    override fun setTagStore(monthlyScheduleViewUpdateStatus: ViewUpdateStatus) {
        calendarManager.updateCount(monthlyScheduleViewUpdateStatus.code)
    }

    override fun clearTagStore() {
        calendarManager.resetCount()
    }
}
