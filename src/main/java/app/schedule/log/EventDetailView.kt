/*
 * Declares the schedule detail screen's side of its presenter as methods that return nothing, so
 * each call only asks the screen to show, hide or open something. Through DisposableReceiver typed
 * with DetailPresenter, an implementer also has to meet that interface's own methods.
 */
package app.schedule.log

import app.location.Coordinate
import app.reminder.model.Reminder
import jp.co.weltalin.android.ycalendar.DisposableReceiver
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import jp.co.weltalin.android.ycalendar.schedule.detail.DetailPresenter

/**
 * The schedule detail screen as EventDetailPresenter drives it: toolbar buttons, edit and share,
 * links and maps, the folder and reminder rows, and delete dialogs and results. The detail
 * fragments (BaseScheduleDetailFragment and its subclasses) implement it.
 */
interface EventDetailView : DisposableReceiver<DetailPresenter> {
    fun showBackButton()
    fun setToolbarTitle(title: String)
    fun showDate(date: String)
    fun showEditButton()
    fun hideEditButton()
    fun showShareButton()
    fun hideShareButton()
    fun showDeleteButton()
    fun hideDeleteButton()
    fun showUnsupportedEventMessage()
    fun openEdit(event: Schedule)
    fun openRecurringEdit(event: Schedule)
    fun startShare(shareText: String)
    fun openLink(url: String)
    fun openMailLink(url: String)
    /**
     * The three linkage openers take a nullable url, so each implementation decides what happens
     * when it is null.
     */
    fun openLinkageCalendar(url: String?)
    fun openLinkageSchedule(url: String?)
    fun openLinkageWebView(url: String?)
    fun openMap(coordinate: Coordinate, name: String?)
    fun openYahooMapApp(coordinate: Coordinate, name: String?)
    fun openMapApp(coordinate: Coordinate)
    fun showInvalidLink()
    fun showCalendarInfo()
    fun showFolderLabel()
    fun showFilteredFolderLabel()
    fun showFolder(folder: Folder)
    fun showRecurringFolder(folder: Folder)
    fun showNoAlarm()
    fun showAlarmNotSet()
    /**
     * The reminder list and whether it may be edited arrive together in one call.
     */
    fun showAlarm(alarm: List<Reminder>, isAlarmEditable: Boolean)
    fun showSyncBusy()
    fun showErrorToast()
    fun showNetworkErrorToast()
    fun showSuccessToast()
    fun showDiscardDialog()
    /**
     * The folder may be null, and the repeat delete dialog takes the same nullable parameter.
     */
    fun showDeleteDialog(hiddenFilteredFolder: Folder?)
    fun showRepeatDeleteDialog(hiddenFilteredFolder: Folder?)
    fun onDeleteConfirmed()
}
