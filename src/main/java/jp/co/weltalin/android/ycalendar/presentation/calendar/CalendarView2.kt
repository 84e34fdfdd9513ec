/*
 * Declares the contract a calendar screen implements for whatever drives it: commands that change
 * what is shown, queries that report its current state, and RxJava PublishSubject streams that
 * carry event results, focused sections, navigation and folder-sheet changes. It extends
 * DisposableReceiver parameterised with CalendarView. The nested enums and sealed classes define
 * the values those streams and methods pass, so adding a subclass affects every exhaustive `when`
 * over that type.
 */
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
    /**
     * Every stream here is a PublishSubject, so a subscriber receives only items emitted after it
     * subscribes and misses anything sent earlier. Because a subject is also an Observer, anyone
     * holding the returned value can emit into it as well as listen.
     */
    fun observeEventUpdate(): PublishSubject<ActionResult>
    fun observeSections(): PublishSubject<Section>
    fun fetchResult(): PublishSubject<Navigation>
    fun observeFolderSelection(): PublishSubject<FolderSheet>

    fun reloadEvents()
    fun hideStampSheet()
    fun showAddMenu()
    fun closeEditor()

    fun openEditor(schedule: Schedule)
    fun openEventDetail(schedule: Schedule)
    fun openSettings()
    fun openStampSettings()
    fun openReviewMarket()

    fun setSelectedDate(date: YearMonthDay)
    fun setSecondDate(date: YearMonthDay)
    fun refreshCalendar()
    fun finishDrag()
    fun notifyDataChanged()
    fun showError()

    fun dismissPopup()
    fun showEmpty()
    fun setAlternateSpaceId()
    fun sendPageView()
    fun hideMainView()
    fun showPeriod(startDate: YearMonthDay, endDate: YearMonthDay)
    fun showRangeSelection(start: YearMonthDay, end: YearMonthDay)
    fun showConfirmDialog(onFinishedCallback: () -> Unit)
    fun showProgress()
    fun hideProgress()
    fun showStampBadge()
    fun showErrorToast()
    fun showNoticeToast()
    fun showUseExternalCalendarDialog()
    fun showCalendarJump(year: Int, month: Int)
    fun notifyRefresh()

    fun showSheet()
    fun hideSheet()
    fun expandSheet()
    fun collapseSheet()
    fun dismissTodayDialog()

    fun showMessage(disposable: Disposable)
    fun setFeedbackView(status: Feedback)
    fun showAd(adStatus: AdStatus)
    fun scrollToPage(page: Int)

    fun hideAddButton()
    fun copyEvent(schedule: Schedule)
    fun scrollToToday()
    /**
     * Positions are raw Float coordinates. startDrag carries the dragged ListItem and a completion
     * callback, while startMove and startMoveWithChoice take a target Unixtime instead of an item.
     */
    fun startDrag(x: Float, y: Float, schedule: Schedule, item: ListItem, callback: () -> Unit)
    fun startMove(x: Float, y: Float, schedule: Schedule, date: Unixtime)
    fun startMoveWithChoice(x: Float, y: Float, schedule: Schedule, date: Unixtime)
    fun onEventAdded(x: Float, y: Float, schedule: Schedule, item: ListItem)
    fun onScrolled(currentYear: Int, currentMonth: Int)

    /**
     * switchTab is the only writer of currentTab; it also has STAMP and HISTORY, which viewMode
     * cannot express.
     */
    fun switchTab(type: ScreenType)
    val currentTab: ScreenType
    /**
     * The result is one of three states: Closed, Opened with a width, or Update naming a folder
     * and whether it is hidden.
     */
    fun getFolderSheetState(): FolderSheet
    val viewMode: ViewMode
    fun getCurrentYear(): Int
    fun getCurrentMonth(): Int
    fun isDialogShown(): Boolean
    fun isStampSheetShown(): Boolean
    fun isPageVisible(): Boolean
    fun isViewResumed(): Boolean

    fun hasFilterFolders(): Boolean
    fun renameFolder(folder: FolderReference, folderName: Folder.FolderName, callback: () -> Unit)

    /**
     * ViewMode's two constants share their names with the first two ScreenType constants but form
     * a separate type, so converting between them needs an explicit mapping.
     */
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

    /**
     * Source2 records where an added event came from and is carried only by
     * ActionResult.AddComplete.from.
     */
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
     * Unspecified and None are distinct singletons, and ScheduleEditForNew.event and both
     * ScheduleDetailForEdit fields are nullable, so consumers must handle null as well as each
     * case.
     */
    sealed class EditTarget {
        object Unspecified : EditTarget()
        object None : EditTarget()
        data class ScheduleEditForNew(val event: Schedule?) : EditTarget()
        data class ScheduleDetailForEdit(val folderKey: FolderReference?, val folderName: Folder.FolderName?) : EditTarget()
    }

    sealed class FolderSheet {
        object Closed : FolderSheet()
        data class Opened(val size: Size) : FolderSheet()
        data class Update(val folderId: Folder.FolderId, val isHidden: Boolean) : FolderSheet()

        /**
         * Size holds only an Int width; no height is carried.
         */
        data class Size(val width: Int)
    }

    sealed class Navigation {
        object Confirm : Navigation()
        object Complete : Navigation()
    }

    sealed class UserAction {
        data class ClickStamp(val stamp: Stamp, val tag: String) : UserAction()
        data class ClickHistory(val history: EventHistory) : UserAction()

        object ClickSearch : UserAction()
        object ClickAdd : UserAction()
        object ClickClose : UserAction()
        object ClickBack : UserAction()
    }

    /**
     * Because ListItem is Serializable, Java serialization of any item also serializes its Stamp,
     * EventHistory or Schedule property, and it fails at runtime if that value is not
     * serializable. The empty companion object exists only as a target for companion extension
     * functions.
     */
    sealed class ListItem : Serializable {
        companion object;

        data class StampItem(val stamp: Stamp, val tag: String) : ListItem()
        data class HistoryItem(val history: EventHistory) : ListItem()
        data class EventItem(val event: Schedule) : ListItem()
    }

    /**
     * Start and Drop carry the dragged ListItem, Move carries a position and a text label but no
     * item, and DragEnd carries no data.
     */
    sealed class DragEvent2 {
        data class Start(val item: ListItem) : DragEvent2()
        data class Move(val posX: Float, val posY: Float, val label: String) : DragEvent2()
        data class Drop(val posX: Float, val posY: Float, val item: ListItem) : DragEvent2()
        object DragEnd : DragEvent2()
    }

    sealed class Feedback {
        object Success : Feedback()
        object Failure : Feedback()
    }

    /**
     * Hidden and Dismissed are separate states, so a `when` over AdStatus must handle both.
     */
    sealed class AdStatus {
        object Hidden : AdStatus()
        data class Shown(val adData: AdCreative) : AdStatus()
        object Dismissed : AdStatus()
    }

    /**
     * Each result carries the affected Schedule, and only AddComplete also records its source.
     */
    sealed class ActionResult {
        data class AddComplete(val event: Schedule, val from: Source2) : ActionResult()
        data class MoveComplete(val event: Schedule) : ActionResult()
        data class DeleteComplete(val event: Schedule) : ActionResult()
        data class CopyComplete(val event: Schedule) : ActionResult()
    }

    /**
     * Down is currently the only gesture, holding the touch position as two Floats.
     */
    sealed class Gesture {
        data class Down(val posX: Float, val posY: Float) : Gesture()
    }
}
