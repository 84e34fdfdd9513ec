/*
 * Declares what the calendar screen must offer to whatever drives it. This covers navigation to
 * other screens and dialogs, switching between monthly and list modes, and showing or hiding
 * progress, empty state and ad layout. It also covers lifecycle hooks and a callback for sync work
 * updates. Methods carry the data each action needs, such as a schedule with its list item or a
 * tap position.
 */
package jp.co.weltalin.android.ycalendar.presentation.calendar

import jp.co.weltalin.android.ycalendar.domain.entity.schedule.FolderReference
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import app.calendar.model.Unixtime
import app.calendar.model.YearMonthDay
import androidx.work.WorkInfo

interface CalendarView {
    fun showTodayDialog()
    fun getDisplayedDate(): YearMonthDay
    fun onResumeCheck()
    fun showStampPaletteDialog(folderKey: FolderReference?)
    fun showMonthCalendar()
    fun showListCalendar()
    fun showEventItem(event: Schedule, item: CalendarView2.ListItem)
    fun hideProgress()
    fun setStartDate(epochTime: Long)
    fun showDeleteItem(event: Schedule, item: CalendarView2.ListItem)
    fun showYear(result: Int)
    fun showFilterDialog()
    fun showSyncDialog()
    fun showSearchView()
    fun showEventEditor(event: Schedule)
    fun showEventMenu(x: Float, y: Float, item: CalendarView2.ListItem, time: Unixtime)
    fun showSettings()
    fun showHistory()
    fun showStampList()
    fun showEventDetail(event: Schedule, targetDateTime: Unixtime)
    fun showEventShare(event: Schedule, targetDateTime: Unixtime)
    fun showMenu()
    fun showAddScreen()
    fun showTodayView()
    fun onViewIdle()
    fun showCalendarSelector()
    fun showScheduleListIfMonthly()
    fun showErrorDialog()
    fun showLoading()
    /**
     * Receives WorkManager status lists; ChangedSyncWorkAdapter forwards into this method so it
     * can be used as a plain function.
     */
    fun changedSyncWork(workInfoList: List<WorkInfo>)
    fun showAdLayout()
    fun hideAdLayout()
    fun showEmptyState()
    fun hideEmptyState()
    fun onDestroy()
    fun onPause()
    fun showFilter(fromView: CalendarView2.EditTarget)
    fun refreshView()
    fun finishView()
    fun setSwipeEnabled(enable: Boolean)
    fun scrollToPosition(year: Int, month: Int)
    fun showTodayButton()
    /**
     * All four parameters are nullable, so an implementation must handle a popup request with no
     * position, event or item.
     */
    fun showItemPopup(x: Float?, y: Float?, event: Schedule?, item: CalendarView2.ListItem?)
    fun showDatePicker()
    fun setLoadingVisible(show: Boolean)
    fun showPermissionRequest()
    fun showViewMode(newDate: YearMonthDay)
}
