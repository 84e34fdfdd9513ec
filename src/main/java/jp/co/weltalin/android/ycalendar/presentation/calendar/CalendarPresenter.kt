package jp.co.weltalin.android.ycalendar.presentation.calendar

import app.analytics.ScreenName
import androidx.work.WorkInfo
import app.badge.BadgeVisibility
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Single
import java.util.Calendar
import jp.co.weltalin.android.ycalendar.domain.common.exception.IllegalConstraintException
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.EventHistory
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.FolderReference
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.copy
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.resetOrDelete
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.resolveOccurrence
import log.ErrorLogger
import app.calendar.model.Unixtime
import app.calendar.model.YearMonthDay
import repository.AnnouncementRepository
import repository.AppInfoRepository
import repository.AppSystemConfigRepository
import repository.DeviceNetworkRepository
import repository.DeviceTimeRepository
import repository.InternalScheduleRepository
import repository.LogRepository
import repository.LoginInfoRepository
import repository.MonthlyEventsCacheRepository
import repository.NotificationRepository
import repository.ViewActionRepository
import repository.ViewStatusRepository
import scheduler.SchedulerProvider
import service.FunctionalAppealService
import service.LinkageService
import service.ReviewPromotionService
import service.ScheduleService
import service.SettingsService
import service.StampService
import service.WeatherService
import sync.status2.ViewUpdateStatus
import theme.ThemeManagerWrapper
import util.DateUtils
import widget.AppWidgetUtilWrapper

/**
 * カレンダーのプレゼンター
 */
class CalendarPresenter constructor(
        private val view: CalendarView2,

        private val logSender: CalendarLogSender,
        private val eventListAdHandler: EventListAdHandler,
        private val scheduleService: ScheduleService,
        private val settingsService: SettingsService,
        private val stampService: StampService,
        private val functionalAppealService: FunctionalAppealService,
        private val linkageService: LinkageService,
        private val reviewPromotionService: ReviewPromotionService,
        private val announcementRepository: AnnouncementRepository,
        private val appSystemConfigRepository: AppSystemConfigRepository,

        private val deviceNetworkRepository: DeviceNetworkRepository,
        private val deviceTimeRepository: DeviceTimeRepository,
        private val internalScheduleRepository: InternalScheduleRepository,
        private val loginInfoRepository: LoginInfoRepository,
        private val appInfoRepository: AppInfoRepository,
        private val logRepository: LogRepository,
        private val monthlyEventsCacheRepository: MonthlyEventsCacheRepository,
        private val notificationRepository: NotificationRepository,
        private val viewActionRepository: ViewActionRepository,
        private val viewStatusRepository: ViewStatusRepository,
        private val weatherService: WeatherService,

        private val appWidgetUtilWrapper: AppWidgetUtilWrapper,
        private val themeManagerWrapper: ThemeManagerWrapper,
        private val scheduleProvider: SchedulerProvider
) : CalendarView {

    // Holds the day last seen by refreshIfDateChanged, not the month on screen.
    private var displayedDate: YearMonthDay = getToday()

    //選択中の日付（カレンダーの日付）
    private var selectedDate: YearMonthDay = getToday()
    // Used by showMonthlyDate and showViewMode to skip repeated toolbar updates for the same date.
    private var previousSelectedDate = selectedDate
    private var reloadOnResume: Boolean = false

    // Set through setLoadingVisible and consumed by showReviewPromotion.
    private var pendingRefresh = false

    // Set by showYear and consumed by checkPendingSync.
    private var stampPending = false

    private fun restoreSelectedEvent(fromView: CalendarView2.FromView) {
        if (!view.isDragging && fromView is CalendarView2.FromView.EventDetail) {
            val event = fromView.event
            if (event != null) {
                view.selectEvent(event)
                logSender.sendSelectedEventLog(view.viewMode)
            }
        }
    }

    private fun checkUpcomingEvents(fromView: CalendarView2.FromView) {
        val currentTime = deviceTimeRepository.now
        val lastUpdate = viewActionRepository.lastUpcomingCheckTime

        val isDragging = view.isDragging
        val mcEnabled = isDragging && view.isStampSheetShown
        // Whether the day changed since the last check, evaluated at most once
        val updateAvailable = lazy {
            lastUpdate?.toDate() != currentTime.toDate()
        }

        // Checked at most once an hour
        val shouldUpdate =
                fromView != CalendarView2.FromView.None &&
                        (!isDragging || mcEnabled) &&
                        view.folderSheetState == CalendarView2.FolderSheet.Closed &&
                        updateAvailable.value &&
                        (lastUpdate == null || Math.abs(currentTime.toEpochSecond() - lastUpdate.toEpochSecond()) > 3600L) &&
                        !view.isPageVisible

        // This runs apart from shouldUpdate: whenever the user is dragging with the stamp sheet
        // open and the day has changed, the sheet is closed. The lazy value is computed at most
        // once, even though it is read both here and in shouldUpdate.
        if (mcEnabled && updateAvailable.value) {
            view.closeStampSheet()
        }

        if (shouldUpdate) {
            val cal = deviceTimeRepository.today.toCalendar()
            // The calendar starts at today and moves forward one day after each capture, so the
            // three queries are for today, tomorrow and the day after.
            val list = (1..3).map {
                val today = DateUtils.toUnixtime(cal)
                cal.add(Calendar.DATE, 1)
                scheduleService.getEvents(today, false)
            }
            // The merge emits only the Maybes that produce a value, and toList collects them. An
            // empty list, or lists that are all empty, counts as having no upcoming events.
            val d = Maybe.merge(list).toList().subscribeOn(scheduleProvider.io()).observeOn(scheduleProvider.ui())
                    .subscribe({
                        // Saved only on success, even when no events were found. Because
                        // shouldUpdate needs both a new day and more than 3600 seconds since this
                        // time, a save at 23:30 blocks the check until 00:30 or later. A failure
                        // saves nothing, so the next resume tries again.
                        viewActionRepository.saveLastUpcomingCheckTime(currentTime)
                        if (it.flatten().isNotEmpty()) {
                            view.onUpcomingEventsUpdated()
                            logSender.sendUpcomingEventsLog(view.viewMode)
                        }
                    }, {
                        logSender.sendUpcomingEventsError(it)
                    })
            view.addDisposable(d)
        }
    }

    private fun checkFilterFolderFeedback(fromView: CalendarView2.FromView) {
        val lock = view.isDragging
        // Skipped entirely while dragging.
        if (lock)
            return

        val folderInfo: Pair<FolderReference?, Folder.Name?> = when (fromView) {
            is CalendarView2.FromView.EventDetail -> {
                val event = fromView.event
                if (event != null) {
                    Pair(FolderReference.from(event.folder), event.folder.name)
                } else {
                    Pair(null, null)
                }
            }
            is CalendarView2.FromView.FolderSetting -> Pair(fromView.folderKey, fromView.folderName)
            else -> Pair(null, null)
        }
        val folderKey = folderInfo.first
        val folderName = folderInfo.second

        // The dialog needs both a key and a name, and is shown only for folders that
        // isFolderVisible reports as true.
        if (folderKey != null && folderName != null && isFolderVisible(folderKey)) {
            view.showFilterFolderFeedbackDialog(folderKey, folderName, logSender::sendShowFilterFolderFeedbackDialogLog)
        }
    }

    override fun showTodayDialog() {
        logSender.sendStampTabClickLog()

        // The click is logged even when the stamp tab is already showing.
        if (view.currentTab == CalendarView2.ScreenType.STAMP) {
            return
        }

        view.switchTab(CalendarView2.ScreenType.STAMP)
        view.showStampTab()
    }

    fun addEvent(
            from: CalendarView2.Source2,
            createEventDraft: (Folder) -> Schedule.Draft,
            callBack: (Schedule) -> Unit
    ) {
        val d = scheduleService.getDefaultSaveFolder().flatMap { folder ->
            scheduleService.create(createEventDraft(folder))
        }.subscribeOn(scheduleProvider.io()).observeOn(scheduleProvider.ui())
                .subscribe({
                    if (it is Schedule.External) {
                        logSender.sendExternalEventAddLog()
                    }
                    view.actionResults.d(CalendarView2.ActionResult.AddComplete(it, from))
                    callBack(it)
                }, {
                    logSender.sendAddEventError(it)
                    // Constraint violations are logged but show no failure message. Every other
                    // error also shows the add-failed message.
                    if (it !is IllegalConstraintException) {
                        view.showAddFailedMessage()
                    }
                })

        view.setDisposable(d)
    }

    fun getToday(): YearMonthDay {
        return deviceTimeRepository.today
    }

    fun saveEvent(event: Schedule) {
        val d = scheduleService.delete(
                if (event is Schedule.Internal) {
                    event.resolveOccurrence(deviceTimeRepository)
                } else {
                    event
                }
        ).subscribeOn(scheduleProvider.io())
                .observeOn(scheduleProvider.ui())
                .subscribe({
                    view.actionResults.d(CalendarView2.ActionResult.DeleteComplete(event))
                }, {
                    logSender.sendDeleteEventError(it)
                })
        view.setDisposable(d)
    }

    fun openHistoryItemMenu(x: Float, y: Float, item: CalendarView2.AdvItem.HistoryItem, targetDateTime: Unixtime) {
        addEvent(CalendarView2.Source2.HISTORY, { defaultSaveFolder ->
            item.history.toDraft(
                    targetDateTime,
                    defaultSaveFolder,
                    if (defaultSaveFolder.isNotificationDisabled) {
                        emptyList()
                    } else {
                        when (item.history.kind) {
                            is EventHistory.Kind.Timed -> notificationRepository.defaultNotifications
                            is EventHistory.Kind.AllDay -> notificationRepository.defaultAllDayNotifications
                        }
                    },
                    deviceTimeRepository.now)
        }) { event ->
            if (isEventVisible(event)) {
                view.dismissPopup()
                view.showFilteredEventPopup(x, y, event, item, logSender::sendShowFilterFolderFeedbackDialogLog)
            } else {
                view.showEventPopup(x, y, event, item)
            }
        }
    }

    fun openStampItemMenu(x: Float, y: Float, item: CalendarView2.AdvItem.StampItem, targetDateTime: Unixtime) {
        val source = when (item.tag) {
            "STAMP_SEARCH_TAG" -> CalendarView2.Source2.STAMP_SEARCH
            "STAMP_HISTORY_TAG" -> CalendarView2.Source2.STAMP_HISTORY
            else -> CalendarView2.Source2.STAMP
        }

        addEvent(source, { folder ->
            item.stamp.toDraft(
                    targetDateTime,
                    folder,
                    if (folder.isNotificationDisabled) emptyList() else notificationRepository.defaultNotifications,
                    deviceTimeRepository.now)
        }) { event ->
            if (isEventVisible(event)) {
                view.dismissPopup()

                view.showFilteredEventPopup(x, y, event, item, logSender::sendShowFilterFolderFeedbackDialogLog)
            } else {
                view.showEventPopup(x, y, event, item)
            }
        }
    }

    fun applyCurrentViewMode() {
        when (view.viewMode) {
            CalendarView2.ViewMode.MONTHLY -> view.switchTab(CalendarView2.ScreenType.MONTHLY)
            CalendarView2.ViewMode.LIST -> view.switchTab(CalendarView2.ScreenType.LIST)
        }

        view.showCalendarTab()
    }

    fun refreshOnResume(fromView: CalendarView2.FromView) {
        // The theme check comes first, so the later steps run against the current theme.
        checkPendingLaunch()
        checkFilterFolderFeedback(fromView)
        restoreSelectedEvent(fromView)
        checkUpcomingEvents(fromView)
    }

    fun updateEventDate(event: Schedule, targetDateTime: Unixtime) {
        // copy runs inside fromCallable on the io scheduler, so an exception it throws arrives as
        // onError and is logged, not thrown to the caller.
        val d = Single.fromCallable {
            event.copy(targetDateTime, deviceTimeRepository)
        }.subscribeOn(scheduleProvider.io())
                .flatMap {
                    scheduleService.create(it)
                }.observeOn(scheduleProvider.ui()).subscribe({
                    view.actionResults.d(CalendarView2.ActionResult.CopyComplete(event))
                }, {
                    logSender.sendCopyEventError(it)
                })
        view.setDisposable(d)
    }

    fun removeEvent(event: Schedule, targetDateTime: Unixtime) {
        // Sync-target events cannot be moved while an internal sync is running. The message is
        // shown and nothing is subscribed.
        if (event.isSyncTarget && internalScheduleRepository.isSyncing) {
            view.showCannotMoveMessage()
            return
        }

        val c = Single.fromCallable {
            event.resetOrDelete(targetDateTime, deviceTimeRepository)
        }.subscribeOn(scheduleProvider.io())
                .flatMapCompletable { movedEvent ->
                    if (event is Schedule.Internal && !event.isDetached) {
                        scheduleService.moveOccurrence(event, movedEvent)
                    } else {
                        scheduleService.move(event, movedEvent)
                    }
                }.observeOn(scheduleProvider.ui())
        val d = c.subscribe({
            view.actionResults.d(CalendarView2.ActionResult.MoveComplete(event))
        }, {
            logSender.sendMoveEventError(it)
        })
        view.setDisposable(d)
    }

    override fun getDisplayedDate(): YearMonthDay {
        return selectedDate
    }

    override fun onResumeCheck() {
        if (!view.isResumed)
            return

        // UPDATED means nothing is pending. Any other status triggers a reload, an Initial one
        // only for VIEW_CREATED. markUpdated then makes repeated calls no-ops until another status
        // is set.
        when (val status = viewStatusRepository.currentStatus) {
            ViewUpdateStatus.UPDATED -> {
                //Do nothing
            }
            else -> {
                refreshCurrentView()
                if (status == ViewUpdateStatus.VIEW_CREATED) {
                    view.reload(CalendarView2.ReloadType.Initial)
                } else {
                    view.reload(CalendarView2.ReloadType.Refresh)
                }
                viewStatusRepository.markUpdated()
            }
        }
    }

    override fun showStampPaletteDialog(folderKey: FolderReference?) {
        if (folderKey != null) {
            val folderId: Folder.FolderId = when (folderKey) {
                is FolderReference.InternalFolderReference -> Folder.InternalFolder.InternalId(
                        folderKey.id, loginInfoRepository.guid ?: run {
                    logSender.sendGuidMissingLog()
                    // This return exits showStampPaletteDialog itself, not just the run block, so
                    // with no guid neither the folder sheet update nor the popup close log is
                    // sent.
                    return
                })

                is FolderReference.ExternalFolderReference -> Folder.ExternalFolder.ExternalId(folderKey.id)
            }

            view.folderSheetRequests.d(CalendarView2.FolderSheet.Update(folderId, false))
        }
        logSender.sendPopupCloseLog()
    }

    override fun showMonthCalendar() {
        if (view.viewMode == CalendarView2.ViewMode.MONTHLY) {
            return
        }

        val date = Calendar.getInstance().apply {
            // clear() zeroes the time fields. Calendar months are 0-based, hence the -1:
            // displayedMonth 3 becomes set(year, 2, 1), the 1st of March.
            clear()
            set(view.displayedYear, view.displayedMonth - 1, 1)
        }.run { YearMonthDay.fromCalendar(this) }

        logSender.sendMonthlyClickLog()
        showMonthlyDate(date, selectedDate)
        view.onCalendarModeChanged()

        logMonthlyView()

        showFooter()
    }

    override fun showListCalendar() {
        // Forcing CLEAR makes the following onResumeCheck reload the current view, as long as the
        // screen is resumed.
        viewStatusRepository.updateStatus(ViewUpdateStatus.CLEAR)
        themeManagerWrapper.reset()
        onResumeCheck()
    }

    fun switchToStampTab() {
        view.switchTab(CalendarView2.ScreenType.STAMP)
        view.openStampTab()
    }

    override fun showEventItem(event: Schedule, item: CalendarView2.AdvItem) {
        logSender.sendDeleteClickLog()

        if (item is CalendarView2.AdvItem.HistoryItem) {
            logSender.sendHistoryDeleteClickLog()
        } else if (item is CalendarView2.AdvItem.StampItem) {
            logSender.sendStampDeleteClickLog()
        }

        view.dismissPopup()
        saveEvent(event)
    }

    fun openStampSheet() {
        switchToStampTab()
        checkStampFolder()
    }

    override fun hideProgress() {
        view.moveTo(selectedDate.toDateTime())
    }

    fun loadFolderInfo() {
        val d = appInfoRepository.syncFolders(false).subscribeOn(scheduleProvider.io())
                .observeOn(scheduleProvider.ui())
                .subscribe({
                    view.navigationRequests.d(CalendarView2.Navigation.Complete)
                }, {
                    view.navigationRequests.d(CalendarView2.Navigation.Confirm)
                })
        view.setDisposable(d)
    }

    override fun setStartDate(epochTime: Long) {
        if (epochTime > 0) {
            val calendar = Calendar.getInstance().apply {
                clear()
                // The time zone is set before the millis, so the day fields are computed in device
                // time. A value of zero or less leaves selectedDate unchanged.
                timeZone = deviceTimeRepository.timeZone
                timeInMillis = epochTime
            }
            selectedDate = YearMonthDay.fromCalendar(calendar)
        }
    }

    override fun showDeleteItem(event: Schedule, item: CalendarView2.AdvItem) {
        // Taps during animation are ignored and not logged.
        if (view.isAnimating) {
            return
        }

        logSender.sendEditClickLog()

        when (item) {
            is CalendarView2.AdvItem.HistoryItem -> {
                logSender.sendHistoryEditClickLog()
            }
            is CalendarView2.AdvItem.StampItem -> {
                logSender.sendStampEditClickLog()
            }
            else -> {
            }
        }

        view.dismissPopup()
        view.openEventEditor(event)
    }

    override fun showYear(result: Int) {
        viewStatusRepository.updateStatus(ViewUpdateStatus.VIEW_CREATED)
        monthlyEventsCacheRepository.clear()

        val currentYear = selectedDate.year
        val currentMonth = selectedDate.month

        // Request codes the screen was started with
        when (result) {
            23 -> reloadOnResume = true
            32 -> stampPending = true
        }

        view.setYearMonth(currentYear, currentMonth)

        // Once reloadOnResume is set, the list view opens instead of the monthly view.
        if (reloadOnResume) {
            showListView(selectedDate, selectedDate)
        } else {
            showMonthlyDate(selectedDate, selectedDate)
        }

        restorePendingDate()

        showReviewPromotion()

        if (stampService.hasUpdate()) {
            view.showStampBadge()
        }

        showViewState()
        updateToolbar()
    }

    fun refreshCurrentView() {
        if (view.viewMode == CalendarView2.ViewMode.MONTHLY) {
            view.refreshMonthly()
        } else {
            view.refreshList()
        }
    }

    override fun showFilterDialog() {
        logSender.sendTodayClickLog()
        val today = getToday()

        showViewMode(today)
        view.scrollToDate(today)
    }

    fun refreshMenuBadge() {
        val announcement = announcementRepository.announcement
        if (announcement.isEnabled && announcement.isUnread) {
            view.showNewBadge()
        } else if (functionalAppealService.getState() == BadgeVisibility.NEW) {
            view.showNewBadge()
        } else {
            val d = linkageService.getDeliveryAnnounceStates().subscribeOn(scheduleProvider.io())
                    .observeOn(scheduleProvider.ui())
                    .subscribe(
                            { linkageDeliveryAnnounceStates ->
                                if (linkageDeliveryAnnounceStates.hasNew) {
                                    view.showNewBadge()
                                }
                            },
                            { throwable ->
                                logSender.sendLinkageStateError(throwable)
                            }
                    )
            view.setDisposable(d)
            view.refreshMenu()
        }
    }

    override fun showSyncDialog() {
        // Ignored while animating, so no mode switch or log happens mid-animation.
        if (view.isAnimating) {
            return
        }

        logSender.sendViewModeSwitchLog()
        view.moveTo(selectedDate.toDateTime())
        applyCurrentViewMode()
    }

    override fun showSearchView() {
        showCalendarSelector()
    }

    override fun showEventEditor(event: Schedule) {
        if (appSystemConfigRepository.eventTapAction == 0) {
            showCalendarSelector()
        } else if (event.folder.type is Folder.FolderType.ExternalFolder) {
            view.showExternalEvent(event)
        }
    }

    fun logListView() {
        logSender.sendListViewLog()
        logRepository.setScreen(ScreenName.CALENDAR_LIST)
        logRepository.send()
    }

    override fun showEventMenu(x: Float, y: Float, item: CalendarView2.AdvItem, time: Unixtime) {
        when (item) {
            is CalendarView2.AdvItem.StampItem -> {
                openStampItemMenu(x, y, item, time)
            }
            is CalendarView2.AdvItem.HistoryItem -> {
                openHistoryItemMenu(x, y, item, time)
            }
            is CalendarView2.AdvItem.EventItem -> {
                val event = item.event
                if (event.folder.type is Folder.FolderType.ExternalFolder) {

                    if (event.isRepeating) {
                        view.showRepeatingEventMenu(x, y, event, time)
                    } else {
                        view.showEventMenu(x, y, event, time)
                    }
                }

            }
        }
    }

    fun logMonthlyView() {
        logSender.sendMonthlyViewLog()
        logRepository.setScreen(ScreenName.CALENDAR_MONTH)
        logRepository.send()
    }

    override fun showSettings() {
        view.dismissPopup()
    }

    fun logCurrentView() {
        when (view.viewMode) {
            CalendarView2.ViewMode.MONTHLY -> logMonthlyView()
            CalendarView2.ViewMode.LIST -> logListView()
        }
    }

    override fun showHistory() {
        openStampSheet()
    }

    fun isEventVisible(event: Schedule): Boolean {
        // True when the event's folder id is in filteredFolderIds. Callers then use the filtered
        // popup, which offers the feedback dialog.
        return settingsService.filteredFolderIds.contains(event.folder.id)
    }

    override fun showStampList() {
        logSender.sendDismissLog()
    }

    fun isFolderVisible(folderKey: FolderReference): Boolean {
        val folderId = when (folderKey) {
            is FolderReference.InternalFolderReference -> {
                // Without a guid an internal folder cannot be resolved, so it is logged and
                // reported as not visible.
                val guid = loginInfoRepository.guid ?: run {
                    logSender.sendGuidMissingLog()
                    return false
                }
                folderKey.toFolderId(guid)
            }

            is FolderReference.ExternalFolderReference -> folderKey.toFolderId()
        }
        return settingsService.filteredFolderIds.contains(folderId)
    }

    override fun showEventDetail(event: Schedule, targetDateTime: Unixtime) {
        logSender.sendMoveLog()

        view.dismissPopup()
        removeEvent(event, targetDateTime)
    }

    fun showFooter() {
        view.sectionRequests.d(CalendarView2.Section.FOOTER)
    }

    override fun showEventShare(event: Schedule, targetDateTime: Unixtime) {
        logSender.sendCopyLog()
        view.dismissPopup()
        updateEventDate(event, targetDateTime)
    }

    fun checkStampFolder() {
        if (!appSystemConfigRepository.isExternalFolderNoticeShown) {
            // Waits for the default save folder on the io scheduler
            val hasExternal = try {
                // blockingGet holds the calling thread until the io scheduler delivers the folder.
                // Any failure is reported and treated as no external folder, so the code falls
                // through to showErrorDialog.
                scheduleService.getDefaultSaveFolder().subscribeOn(scheduleProvider.io())
                        .blockingGet() is Folder.ExternalFolder
            } catch (e: Exception) {
                ErrorLogger.report(e)
                false
            }
            if (hasExternal) {
                view.showExternalFolderNotice()
                logSender.sendExternalFolderNoticeLog()
                // Marked so the notice appears only once. The return skips showErrorDialog on that
                // call only.
                appSystemConfigRepository.markExternalFolderNoticeShown()
                return
            }
        }

        showErrorDialog()
    }

    override fun showMenu() {
        applyCurrentViewMode()
        view.hideDrawer()
        logSender.sendMenuLog()
    }

    fun showReviewPromotion() {
        // The finally block clears pendingRefresh even if shouldShow or the dialog throws. Each
        // setLoadingVisible(true) therefore allows at most one chance to show the prompt.
        try {
            if (pendingRefresh && reviewPromotionService.shouldShow()) {
                view.showReviewPromotionDialog(logSender::sendReviewPromotionDialogShowLog)
                reviewPromotionService.markShown()
            }
        } finally {
            pendingRefresh = false
        }
    }

    override fun showAddScreen() {
        applyCurrentViewMode()
    }

    override fun showTodayView() {
        applyCurrentViewMode()
    }

    fun checkPendingSync() {
        try {
            // stampPending is one-shot. The early return still runs the finally block, so the
            // notice can appear at most once per flag set.
            if (stampPending) {
                if (!view.isPageVisible) {
                    view.showPendingNotice()
                    return
                }
            }
        } finally {
            stampPending = false
        }
    }

    override fun onViewIdle() {
    }

    fun showCalendarSelector() {
        if (view.viewMode != CalendarView2.ViewMode.MONTHLY) {
            return
        }

        view.sectionRequests.d(CalendarView2.Section.SCHEDULE_LIST)
    }

    override fun showScheduleListIfMonthly() {
        if (view.viewMode != CalendarView2.ViewMode.MONTHLY) {
            return
        }

        logSender.sendYearMonthClickLog()
        val year = view.displayedYear
        val month = view.displayedMonth
        view.showYearMonthPicker(year, month)
    }

    fun showErrorDialog() {
        if (view.viewMode != CalendarView2.ViewMode.MONTHLY) {
            return
        }
        view.sectionRequests.d(CalendarView2.Section.STAMP_SHEET)
    }

    override fun showLoading() {
        logSender.sendSettingsClickLog()
        view.openSettingsScreen()
    }

    fun checkPendingLaunch() {
        if (themeManagerWrapper.isThemeChanged()) {
            logSender.sendThemeChangedLog()
            view.onThemeChanged()
        }
    }

    override fun changedSyncWork(workInfoList: List<WorkInfo>) {
        // Updates arriving while the screen is not resumed are dropped; onResumeCheck also returns
        // early in that case.
        if (!view.isResumed) {
            return
        }

        workInfoList.forEach {
            // Each SUCCEEDED entry calls onResumeCheck in turn, and all other states are ignored.
            when (it.state) {
                WorkInfo.State.SUCCEEDED -> onResumeCheck()
                else -> {
                }
            }
        }
    }

    override fun showAdLayout() {
        view.showAdLayout()
    }

    override fun hideAdLayout() {
        logSender.sendHistoryTabClickLog()
        if (view.currentTab == CalendarView2.ScreenType.HISTORY) {
            return
        }

        view.switchTab(CalendarView2.ScreenType.HISTORY)
        view.showHistoryTab()
    }

    override fun showEmptyState() {
        if (themeManagerWrapper.isThemeApplied().not()) {
            view.showThemePrompt()
        }
    }

    fun setViewPosition(epochTime: Int) {
        view.setViewPosition(epochTime)
    }

    override fun hideEmptyState() {
        showErrorDialog()
    }

    fun restorePendingDate() {
        val pendingDate = appSystemConfigRepository.pendingRequest
        // Zero means no pending request, and nothing else is touched.
        if (pendingDate == 0) {
            return
        }

        if (appSystemConfigRepository.hasPendingPosition()) {
            appSystemConfigRepository.clearPendingPosition()
            setViewPosition(appSystemConfigRepository.pendingPosition)
            notificationRepository.clearPendingNotification()
        } else {
            showFooter()
        }

        // Called on both branches with the value read at the start.
        appSystemConfigRepository.completePendingRequest(pendingDate)
    }

    override fun onDestroy() {
        monthlyEventsCacheRepository.clear()
        view.release()
    }

    override fun onPause() {
        appWidgetUtilWrapper.updateWidgets()
    }

    // refreshIfDateChanged must run before onResumeCheck. A day change sets the status to CLEAR,
    // and the resume check then reloads the view in the same pass.
    override fun showFilter(fromView: CalendarView2.FromView) {
        logCurrentView()
        refreshIfDateChanged()
        onResumeCheck()
        refreshMenuBadge()
        loadFolderInfo()
        refreshOnResume(fromView)
        checkPendingSync()
    }

    override fun refreshView() {
        view.dismissPopup()
        logSender.sendDismissLog()
    }

    fun showViewState() {
        val d = eventListAdHandler.observeAdStates().observeOn(scheduleProvider.ui()).subscribe {
            view.setAdState(it)
        }
        view.setDisposable(d)
    }

    override fun finishView() {
        if (view.viewMode == CalendarView2.ViewMode.LIST) {
            return
        }

        val date = Calendar.getInstance().apply {
            clear()
            set(view.displayedYear, view.displayedMonth - 1, 1)
        }.run { YearMonthDay.fromCalendar(this) }

        logSender.sendListClickLog()
        showListView(date, selectedDate)

        view.onCalendarModeChanged()

        logListView()
    }

    override fun setSwipeEnabled(enable: Boolean) {
        logSender.sendStampSettingsClickLog()
        if (enable) {
            view.showStampConfirmDialog {
                view.openStampSettings()
                stampService.markSettingsOpened()
            }
        } else {
            openStampSheet()
        }
    }

    fun showListView(displayDate: YearMonthDay, selectedDate: YearMonthDay) {
        view.prepareList()
        view.showList(displayDate, selectedDate)
        view.refreshList()
        view.switchTab(CalendarView2.ScreenType.LIST)
    }

    override fun scrollToPosition(year: Int, month: Int) {
        if (view.viewMode != CalendarView2.ViewMode.MONTHLY) {
            return
        }

        // Only a year change within the same month is logged, with the absolute distance. Moving
        // from year Y to Y+2 in the same month sends "2".
        if (year != displayedDate.year && month == displayedDate.month) {
            val diff = (Math.abs(year - displayedDate.year)).toString()
            logSender.sendYearSwipeLog(diff)
        }
    }

    fun showMonthlyDate(displayDate: YearMonthDay, selectedDate: YearMonthDay) {
        // The parameter selectedDate shadows the property here. The toolbar is refreshed only when
        // the passed date differs from the one last recorded.
        if (previousSelectedDate != selectedDate) {
            updateToolbar()
            previousSelectedDate = selectedDate
        }

        view.prepareMonthly()
        view.showMonthly(displayDate, selectedDate)
        view.refreshMonthly()
        view.switchTab(CalendarView2.ScreenType.MONTHLY)
    }

    override fun showTodayButton() {
        selectedDate = getToday()
        viewStatusRepository.updateStatus(ViewUpdateStatus.CLEAR)
        monthlyEventsCacheRepository.clear()
        weatherService.clearCache()
    }

    fun refreshIfDateChanged() {
        val today = getToday()
        // displayedDate holds the day seen on the previous call. When the day has rolled over, the
        // view status and both caches are cleared, and the stored day is always replaced with
        // today.
        if (today != displayedDate) {
            viewStatusRepository.updateStatus(ViewUpdateStatus.CLEAR)
            monthlyEventsCacheRepository.clear()
            weatherService.clearCache()
        }
        displayedDate = today
    }

    override fun showItemPopup(x: Float?, y: Float?, event: Schedule?, item: CalendarView2.AdvItem?) {
        // If any argument is null the popup is only dismissed. The close log is sent in both
        // cases.
        if (x == null || y == null || event == null || item == null) {
            view.dismissPopup()
        } else {
            view.showEventPopup(x, y, event, item)
            view.folderSheetRequests.d(CalendarView2.FolderSheet.Update(event.folder.id, false))
        }

        logSender.sendPopupCloseLog()
    }

    fun updateToolbar() {
        // Ads need both a network connection and ads enabled. The state is set to Dismissed before
        // loadAd, and every other case hides the ad area.
        if (deviceNetworkRepository.networkState.isConnected && appInfoRepository.isAdEnabled) {
            view.setAdState(CalendarView2.AdDisplay.Dismissed)
            eventListAdHandler.loadAd()
        } else {
            view.setAdState(CalendarView2.AdDisplay.Hidden)
        }
    }

    override fun showDatePicker() {
        logSender.sendDatePickerLog()
    }

    override fun setLoadingVisible(show: Boolean) {
        // The flag takes effect on the next showReviewPromotion, which resets it.
        pendingRefresh = show
    }

    override fun showPermissionRequest() {
        logSender.sendPermissionRequestLog()
        view.requestPermission()
    }

    override fun showViewMode(newDate: YearMonthDay) {
        // The toolbar is refreshed only in monthly mode. Recording newDate in previousSelectedDate
        // stops showMonthlyDate from refreshing again for the same date.
        if (selectedDate != newDate && view.viewMode == CalendarView2.ViewMode.MONTHLY) {
            updateToolbar()
            previousSelectedDate = newDate
        }

        selectedDate = newDate
        view.setSelectedDate(newDate)
    }
}
