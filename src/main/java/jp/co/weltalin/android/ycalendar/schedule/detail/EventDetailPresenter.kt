/*
 * Presents one schedule on the detail screen by driving a view V and a logger L, and runs the
 * delete, re-save, link and share actions the view forwards to it. close() runs the setup steps in
 * a fixed order, and later steps can undo logger state set by earlier ones. The delete flow starts
 * in onDeleteRequested, which picks a dialog. showMapOption then turns the chosen type into a
 * timestamped copy through getEventForDelete and passes it to a repository call. Each repository
 * call runs on the io scheduler, reports back on the main thread and hands its disposable to the
 * view.
 */
package jp.co.weltalin.android.ycalendar.schedule.detail

import schedule.service.FolderSelectContract
import schedule.service.ScheduleRepository
import android.text.SpannableString
import android.util.Patterns
import app.display.ClickableTextSpan
import wrapper.DateUtilWrapper
import wrapper.ShareManagerWrapper
import jp.co.weltalin.android.ycalendar.PresenterFactory
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.refreshSyncTime
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.refreshUpdateTime
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.resetOrDelete
import jp.co.weltalin.android.ycalendar.schedule.mellerex.Genre
import jp.co.weltalin.android.ycalendar.setting.UrlChecks
import app.log2.ErrorReporter
import scheduler.SchedulerProvider
import app.calendar.api.ColorFilterState
import app.calendar.api.ScheduleRepository as InternalScheduleRepository
import app.calendar.api.TimeProvider
import app.calendar.api.WidgetUpdater
import app.schedule.log.EventDetailView
import app.schedule.log.ScheduleDetailBaseView

abstract class EventDetailPresenter<V, L>(
    private val view: V,
    private val logger: L,
    private val logRepository: WidgetUpdater,
    private val transitionFrom: ScheduleDetailActivity.TransitionSource,
    private val dateUtilWrapper: DateUtilWrapper,
    private val shareManagerWrapper: ShareManagerWrapper,
    private val scheduleService: ScheduleRepository,
    private val settingsService: FolderSelectContract,
    private val event: Schedule,
    private val deviceTimeRepository: TimeProvider,
    private val internalScheduleRepository: InternalScheduleRepository,
    private val notificationRepository: ColorFilterState
) : ScheduleDetailView where
V : EventDetailView,
L : ScheduleDetailBaseView {

    // One scheduler provider per presenter supplies both the io and main-thread schedulers used by
    // the subscriptions.
    private val scheduler: SchedulerProvider = PresenterFactory.createDefaultClock()

    // Only clears the widget through the WidgetUpdater; no view method is called.
    override fun showLoading() {
        logRepository.clearWidget()
    }

    fun setupEditOption() {
        // Edit is hidden when isFilteredFolder() is true (neither Owner nor Editor permission) or the
        // screen came from InvalidDataList. The logger's retry button is hidden only in that
        // branch.
        if (isFilteredFolder() || transitionFrom == ScheduleDetailActivity.TransitionSource.InvalidDataList) {
            view.hideEditButton()
            logger.hideRetryButton()
        } else {
            view.showEditButton()
        }
    }

    override fun onEditClicked() {
        val uxData = (event as? Schedule.Internal)?.uxData

        // The check applies only to Internal events that have uxData. For example, meta version 3
        // against a genre structuredVersion of 2 shows the unsupported message instead of opening
        // any editor.
        if (uxData != null && (uxData.meta.genre == Genre.Undefined || uxData.meta.version > uxData.meta.genre.structuredVersion)) {
            view.showUnsupportedEventMessage()
        } else if (event.isRecurring) {
            view.openRecurringEdit(event)
        } else {
            view.openEdit(event)
        }

        // Runs after whichever branch was taken, including the unsupported message.
        logger.showContent()
    }

    override fun onDeleteClicked() {
        // Alarms are listed only when isAllSelected and isAnySelected are both true. If either is
        // false, showNoAlarm runs before the reminder list is looked at.
        if (!notificationRepository.isAllSelected()) {
            view.showNoAlarm()
        } else if (!notificationRepository.isAnySelected()) {
            view.showNoAlarm()
        } else if (event.reminds.isEmpty()) {
            view.showAlarmNotSet()
        } else {
            view.showAlarm(event.reminds, event.time.isAllDay)
        }
    }

    /**
     * The toolbar's delete button. A repeating schedule asks which occurrences go, any other one
     * asks for a plain confirmation; the answer comes back through showMapOption or
     * showNetworkError. A folder that is not among the configured folders is passed as the hidden
     * filtered folder.
     */
    override fun onDeleteRequested() {
        val hiddenFilteredFolder = event.folder.takeUnless { settingsService.getFolders().contains(it.id) }
        if (event.isRecurring) {
            view.showRepeatDeleteDialog(hiddenFilteredFolder)
        } else {
            view.showDeleteDialog(hiddenFilteredFolder)
        }
    }

    override fun close() {
        // Order matters here. setupCalendarOption shows the logger's retry button, setupEditOption
        // may hide it again, and setupFolderOption may then hide the content, so swapping steps
        // changes what stays visible.
        showLoadingState()
        showEventDate()
        setupCalendarOption()
        setupEditOption()
        setupFolderOption()
    }

    override fun showMapOption(deleteType: DeleteEventDialogFragment.DeleteType) {
        // While a syncable event's schedule is still loading, nothing is changed and only the busy
        // message shows; showNetworkError has the same guard.
        if (event.isSyncable && internalScheduleRepository.getScheduleLoading()) {
            view.showSyncBusy()
        } else {
            val targetEvent = getEventForDelete(deleteType)

            val option =
                when (deleteType) {
                    DeleteEventDialogFragment.DeleteType.All -> scheduleService.removeEvent(targetEvent)
                    DeleteEventDialogFragment.DeleteType.Single -> scheduleService.deleteEvent(targetEvent)
                    DeleteEventDialogFragment.DeleteType.Cut -> scheduleService.restoreEvent(targetEvent)
                }

            // The view keeps the subscription so it can be disposed with the screen. Success calls
            // onDeleteConfirmed; failure shows a toast and reports the error.
            view.setDisposable(
                option.subscribeOn(scheduler.io())
                    .observeOn(scheduler.mainThread())
                    .subscribe(
                        {
                            view.onDeleteConfirmed()
                        },
                        { error ->
                            view.showErrorToast()
                            ErrorReporter.report(error)
                        }
                    )
            )
        }
    }

    override fun showMessage(url: String) {
        // Only an Internal event in a LinkageMail folder, with a URL that UrlChecks accepts as web
        // mail, opens in the mail handler; External events always use openLink.
        if (event is Schedule.Internal &&
            event.folder.mainType is Folder.MainType.LinkageMail &&
            UrlChecks.isWebMailUrl(url)
        ) {
            view.openMailLink(url)
        } else {
            view.openLink(url)
        }
    }

    override fun showDetailContent() {
        logger.finishScreen()
    }

    override fun buildLinkText(
        listener: ClickableTextSpan.Listener<String>,
        clickableOption: ClickableTextSpan.Option?
    ): SpannableString {
        return linkifyText(listener, clickableOption)
    }

    open fun setupCalendarOption() {
        view.showCalendarInfo()
        logger.showRetryButton()
    }

    fun setupFolderOption() {
        if (isFilteredFolder()) {
            // Filtered folder
            view.showFilteredFolderLabel()
            logger.hideContent()
        } else {
            view.showFolderLabel()
        }
    }

    fun showEventDate() {
        val dateText = formatDateText()

        view.showDate(dateText)
    }

    // Only the start time is formatted; the end time and the all-day flag play no part.
    private fun formatDateText(): String {
        return dateUtilWrapper.formatDate(event.time.startTime.millis)
    }

    override fun showNetworkError() {
        if (event.isSyncable && internalScheduleRepository.getScheduleLoading()) {
            view.showSyncBusy()
        } else {
            // With no delete type, getEventForDelete takes the same resetOrDelete path as All.
            val targetEvent = getEventForDelete()
            val rx =
                if (targetEvent is Schedule.Internal && targetEvent.isMasterEvent.not()) {
                    scheduleService.saveEvent(targetEvent)
                } else {
                    scheduleService.addEvent(targetEvent)
                }

            view.setDisposable(
                rx.subscribeOn(scheduler.io())
                    .observeOn(scheduler.mainThread())
                    .subscribe(
                        {
                            view.onDeleteConfirmed()
                        },
                        { error ->
                            view.showErrorToast()
                            ErrorReporter.report(error)
                        }
                    )
            )
        }
    }

    override fun showEmptyState() {
        if (event is Schedule.Internal) {
            event.url?.let { url ->
                if (url.value.startsWith("http://") || url.value.startsWith("https://")) {
                    view.openLink(url.value)
                } else {
                    view.showInvalidLink()
                }
            }

            // Together with the let block above, each Internal event gets exactly one of openLink
            // or showInvalidLink; External events get neither.
            if (event.url == null) {
                view.showInvalidLink()
            }
        }
    }

    override fun showError(error: Throwable) {
        view.showNetworkErrorToast()
        logger.showError(error)
    }

    override fun showRetry() {
        // The share content is built from the stored event as it is, not from a copy made by
        // getEventForDelete.
        view.startShare(shareManagerWrapper.createShareContent(event))
        logger.hideLoading()
    }

    override fun reload() {
        // The folder is shown only if its id is in the configured folders.
        val containsFolder = settingsService.getFolders().contains(event.folder.id)
        val recur = event.recurrence

        if (containsFolder) {
            // A recurring event shows its folder through the recurring variant.
            if (recur == null) {
                view.showFolder(event.folder)
            } else {
                view.showRecurringFolder(event.folder)
            }
        }
        // Runs whether or not the folder was shown.
        logger.showEmptyState()
    }

    private fun isFilteredFolder(): Boolean {
        // False for Owner or Editor permission; any other grant is true.
        return when (event.folder.grantedPermission) {
            is Folder.GrantedPermission.Owner, is Folder.GrantedPermission.Editor -> false
            else -> true
        }
    }

    fun showLoadingState() {
        view.showBackButton()
        logger.showProgress()
    }

    fun getEventForDelete(deleteType: DeleteEventDialogFragment.DeleteType? = null): Schedule {
        val event = event

        // Internal events are replaced by an updated copy stamped from deviceTimeRepository,
        // External events come back unchanged, and any other subtype throws IllegalStateException.
        return when (event) {
            is Schedule.Internal -> {
                when (deleteType) {
                    // A null type and All share the resetOrDelete path.
                    null,
                    DeleteEventDialogFragment.DeleteType.All -> {
                        event.resetOrDelete(deviceTimeRepository)
                    }
                    DeleteEventDialogFragment.DeleteType.Single -> {
                        event.refreshSyncTime(deviceTimeRepository)
                    }
                    DeleteEventDialogFragment.DeleteType.Cut -> {
                        event.refreshUpdateTime(deviceTimeRepository)
                    }
                }
            }
            is Schedule.External -> {
                event
            }
            else -> {
                throw IllegalStateException("Unsupported Event.Id type.")
            }
        }
    }

    private fun linkifyText(
        listener: ClickableTextSpan.Listener<String>,
        clickableOption: ClickableTextSpan.Option?
    ): SpannableString {
        // A null comment yields an empty SpannableString with no spans.
        val url =
            SpannableString(
                event
                    .comment
                    ?.value ?: ""
            ).apply {
                event.comment?.let {
                    val matcher = Patterns.WEB_URL.matcher(it.value)
                    while (matcher.find()) {
                        val url = matcher.group()
                        // The test is case-sensitive, and "http" also admits "https". A match
                        // without one of these prefixes, such as a bare domain, stays plain text.
                        if (url.startsWith("http") || url.startsWith("rtsp")) {
                            // The offsets index it.value, which is the same text the SpannableString
                            // wraps, so spans line up.
                            val start = matcher.start()
                            val end = matcher.end()
                            setSpan(
                                ClickableTextSpan.ClickableUrlSpan(
                                    url,
                                    listener,
                                    clickableOption
                                ),
                                start,
                                end,
                                0
                            )
                        }
                    }
                }
            }

        return url
    }
}
