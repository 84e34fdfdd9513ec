package jp.co.weltalin.android.ycalendar.presentation.calendar

import jp.co.weltalin.android.ycalendar.domain.entity.schedule.FolderReference
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import app.calendar.model.Unixtime
import app.calendar.model.YearMonthDay
import androidx.work.WorkInfo

/**
 * Screen contract. ChangedSyncWorkAdapter forwards sync work updates to changedSyncWork.
 */
interface CalendarView {
    fun showEventEditor(schedule: Schedule)
    /**
     * Menu position is given as offsets. The key is a Unixtime.
     */
    fun showEventMenu(offsetX: Float, offsetY: Float, listItem: CalendarView2.ListItem, key: Unixtime)
    fun deleteEventItem(schedule: Schedule, listItem: CalendarView2.ListItem)
    fun showEventItem(schedule: Schedule, listItem: CalendarView2.ListItem)
    fun showFilter(editTarget: CalendarView2.EditTarget)
    fun setSwipeEnabled(enabled: Boolean)
    fun showLoading()
    fun hideProgress()
    fun scrollToPosition(mode: Int, position: Int)
    fun changedSyncWork(workInfos: List<WorkInfo>)
    fun showPermissionRequest()
    fun showAddScreen()
    fun showMonthCalendar()
    fun showSelectedTime(targetTimeMilli: Long)
    fun showViewMode(yearMonthDay: YearMonthDay)
    fun showListCalendar()
    fun showCalendarSelector()
    fun showMenu()
    fun showFilterDialog()
    fun showSearchView()
    fun showSettings()
    fun showHistory()
    fun showStampList()
    fun showSyncDialog()
    fun showErrorDialog()
    fun showEmptyState()
    fun hideEmptyState()
    fun showStampPaletteDialog()
    fun showDatePicker()
    fun showTodayDialog()
    fun showScheduleEntity(folderReference: FolderReference)
    /**
     * Unlike showEventMenu, the position here may be null on either axis.
     */
    fun showItemPopup(x: Float?, y: Float?, event: Schedule, item: CalendarView2.ListItem)
    fun showTodayButton()
    fun showTodayView()
    fun showYear(year: Int)
    fun showEventDetail(schedule: Schedule, folderId: Unixtime)
    fun showEventShare(schedule: Schedule, folderId: Unixtime)
    fun showAdLayout()
    fun hideAdLayout()
    fun refreshView()
    fun finishView()
    fun getPresenterScope(): YearMonthDay
    fun onPause()
    fun onDestroy()
    fun setLoadingVisible(visible: Boolean)
}
