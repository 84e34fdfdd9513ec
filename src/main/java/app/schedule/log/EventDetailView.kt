package app.schedule.log

import app.reminder.model.Reminder
import jp.co.weltalin.android.ycalendar.DisposableReceiver
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import jp.co.weltalin.android.ycalendar.schedule.detail.ScheduleDetailView

/**
 * The schedule detail screen as EventDetailPresenter drives it: header and edit button, edit and
 * share, links, the folder and reminder rows, and delete results.
 */
interface EventDetailView : DisposableReceiver<ScheduleDetailView> {
    fun showHeader()
    fun showDate(date: String)
    fun showEditButton()
    fun hideEditButton()
    fun showUnsupportedEventMessage()
    fun openEdit(event: Schedule)
    fun openRecurringEdit(event: Schedule)
    fun startShare(content: String)
    fun openLink(url: String)
    fun openMailLink(url: String)
    fun showInvalidLink()
    fun showCalendarInfo()
    fun showFolderLabel()
    fun showFilteredFolderLabel()
    fun showFolder(folder: Folder?)
    fun showRecurringFolder(folder: Folder?)
    fun showNotificationDisabled()
    fun showNoReminds()
    fun showReminds(reminds: List<Reminder>, isAllDay: Boolean)
    fun showSyncBusy()
    fun showDeleteFailed()
    fun showLoadFailed()
    fun hideLoading()
}
