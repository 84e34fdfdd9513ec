package jp.co.weltalin.android.ycalendar.presentation.calendar

import io.reactivex.disposables.Disposable

import io.reactivex.subjects.PublishSubject

import app.calendar.model.Unixtime
import app.calendar.model.YearMonthDay
import ad.creative.AdCreative
import app.stamp.Stamp
import jp.co.weltalin.android.ycalendar.DisposableReceiver
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.EventHistory
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.FolderReference
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import java.io.Serializable

interface CalendarView2 : DisposableReceiver<CalendarView> {

    fun runAfterAnimation(action: () -> Unit)
    fun observeResults(): PublishSubject<ActionResult>
    fun clearCache()
    fun observeSections(): PublishSubject<Section>
    fun observeActions(): PublishSubject<Navigation>
    fun observeFolderSelection(): PublishSubject<FolderSheet>

    fun reloadEvents()
    fun openMenu()
    fun hideKeyboard()

    fun hideStampSheet()
    fun showAddMenu()
    fun closeEditor()

    fun openEditor(schedule: Schedule)
    fun showEventDetail(schedule: Schedule)

    fun onPause2()
    fun finish2()
    fun onResume2()
    fun setSelectedDate(date: YearMonthDay)
    fun notifyDataChanged()
    fun refreshCalendar()
    fun onDiariesChanged(date: Unixtime)

    fun showMonthView()
    fun updateHeader()
    fun showEmpty()
    fun showPeriod(startDate: YearMonthDay, endDate: YearMonthDay)
    fun showDate(date: YearMonthDay)
    fun showConfirmDialog(onFinishedCallback: () -> Unit)
    fun showError()
    fun showProgress()
    fun hideProgress()
    /**
     * feedback is nullable, so implementations must accept null.
     */
    fun showMessage(feedback: Disposable?)
    fun showFeedback(feedback: Feedback)
    fun showAd(data: AdDisplay)
    fun clearSelection()
    fun scrollToPage(page: Int)
    fun scrollTo(x: Int, y: Int)

    fun showTodayButton()
    fun hideTodayButton()
    fun hideAddButton()
    fun copyEvent(schedule: Schedule)
    fun scrollToToday()
    fun scrollToTop()
    fun showRangeSelection(start: YearMonthDay, end: YearMonthDay)
    fun clearDragState()
    fun finishDrag()
    fun startDrag(x: Float, y: Float, schedule: Schedule, item: ListItem, callback: () -> Unit)

    fun continueDrag(x: Float, y: Float, eventTarget: Schedule, date: Unixtime)
    fun canScroll(): Boolean
    fun startMove(x: Float, y: Float, schedule: Schedule, date: Unixtime)
    fun dropEvent(x: Float, y: Float, schedule: Schedule, item: ListItem)
    fun onScrolled(dx: Int, dy: Int)
    fun handleBackPress()

    /**
     * Only screenType is writable; it also has STAMP and HISTORY, which viewMode cannot express.
     */
    var screenType: ScreenType
    val folderSheetState: FolderSheet
    val viewMode: ViewMode
    val currentYear: Int
    val currentMonth: Int
    val isDragging: Boolean
    val isStampSheetShown: Boolean
    val isPageVisible: Boolean

    fun hasFilterFolders(): Boolean
    fun renameFolder(folder: FolderReference, folderName: Folder.FolderName, callback: () -> Unit)

    enum class ViewMode {
        MONTHLY,
        LIST
    }

    enum class Section {
        STAMP_SHEET,
        SCHEDULE_LIST,
        SCHEDULE_ADD,
        FOOTER
    }

    enum class Source2 {
        STAMP,
        HISTORY,
        STAMP_SEARCH,
        STAMP_HISTORY
    }

    enum class ScreenType {
        MONTHLY,
        LIST,
        STAMP,
        HISTORY
    }

    enum class LifecycleEvent {
        RESUME,
        PAUSE,
        DESTROY
    }

    /**
     * Unspecified and None are distinct singletons, so a `when` over EditTarget has to handle both
     * separately.
     */
    sealed class EditTarget {
        object Unspecified : EditTarget()
        object None : EditTarget()
        data class ScheduleEditForNew(val event: Schedule?) : EditTarget()
        data class ScheduleDetailForEdit(val folderKey: FolderReference?, val folderName: Folder.FolderName?) : EditTarget()
    }

    /**
     * Opened carries the sheet width, and Update carries a folder's new hidden flag instead of
     * reopening the sheet.
     */
    sealed class FolderSheet {
        object Closed : FolderSheet()
        data class Opened(val size: Size) : FolderSheet()
        data class Update(val folderId: Folder.FolderId, val isHidden: Boolean) : FolderSheet()

        data class Size(val width: Int)
    }

    sealed class Navigation {
        object Confirm : Navigation()
        object Back : Navigation()
    }

    sealed class UserAction {
        data class ClickStamp(val stamp: Stamp, val tag: String) : UserAction()
        data class ClickHistory(val history: EventHistory) : UserAction()

        object ClickSearch : UserAction()
        object ClickAdd : UserAction()
        object ClickClose : UserAction()
        object ClickBack : UserAction()

        // states of the stamp sheet that the screen reports
        object Shown : UserAction()
        object Hidden : UserAction()
        object Expanded : UserAction()
        object Collapsed : UserAction()
    }

    /**
     * Serializable only covers an item whose property is serializable too, so writing any item to
     * a stream fails unless its Stamp, EventHistory or Schedule is also Serializable.
     */
    sealed class ListItem : Serializable {
        companion object

        data class StampItem(val stamp: Stamp, val tag: String) : ListItem()
        data class HistoryItem(val history: EventHistory) : ListItem()
        data class EventItem(val event: Schedule) : ListItem()
    }

    /**
     * Move carries only a position and label, while Start and Drop carry the dragged ListItem.
     */
    sealed class DragEvent2 {
        data class Start(val item: ListItem) : DragEvent2()
        data class Move(val x: Float, val y: Float, val label: String) : DragEvent2()
        data class Drop(val x: Float, val y: Float, val item: ListItem) : DragEvent2()
        object DragEnd : DragEvent2()
    }

    sealed class Feedback {
        object Success : Feedback()
        object Failure : Feedback()
    }

    /**
     * Hidden and Dismissed are separate states, so a `when` over AdDisplay must handle both.
     */
    sealed class AdDisplay {
        object Hidden : AdDisplay()
        data class Show(val adData: AdCreative) : AdDisplay()
        object Dismissed : AdDisplay()
    }

    /**
     * Only AddComplete records which Source2 the event came from; the other results carry the
     * event alone.
     */
    sealed class ActionResult {
        data class AddComplete(val event: Schedule, val from: Source2) : ActionResult()
        data class MoveComplete(val event: Schedule) : ActionResult()
        data class DeleteComplete(val event: Schedule) : ActionResult()
        data class CopyComplete(val event: Schedule) : ActionResult()
    }

    /**
     * Down is the only Gesture case, so a `when` over Gesture needs just that one branch.
     */
    sealed class Gesture {
        data class Down(val x: Float, val y: Float) : Gesture()
    }
}
