/*
 * Presenter for the calendar screen: it turns view callbacks into tab, sheet and popup changes on
 * the view and into schedule create, copy, move and delete work on the repositories. Each
 * repository call is an Rx chain subscribed on the io scheduler and observed on the ui scheduler.
 * Results are pushed back through the view's subjects (event updates, sections, folder selection),
 * and each Disposable is handed to the view. State shared across callbacks lives in the date
 * fields and in three one-shot flags: showYear, setLoadingVisible and similar callbacks set them,
 * and showReviewPromotion and checkPendingSync consume them. showFilter runs the resume checks in
 * a fixed order.
 */
package jp.co.weltalin.android.ycalendar.presentation.calendar

import app.analytics.ScreenName
import androidx.work.WorkInfo
import app.badge.BadgeVisibility
import io.reactivex.Maybe
import io.reactivex.Single
import java.util.Calendar
import jp.co.weltalin.android.ycalendar.domain.common.exception.IllegalConstraintException
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.EventHistory
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.FolderReference
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.rescheduleAny
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.rescheduleEvent
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.resetOrDelete
import app.background.ErrorLogger
import app.calendar.model.Unixtime
import app.calendar.model.YearMonthDay
import app.calendar.api.CalendarViewModel
import app.calendar.api.ColorFilterState
import app.calendar.api.EventSearchResult
import app.calendar.api.MonthlyScheduleRepository
import app.calendar.api.SettingsHolder
import app.calendar.api.SyncController
import app.calendar.api.TagSelection
import app.calendar.api.TagStore
import app.calendar.api.TimeProvider
import app.calendar.api.WidgetUpdater
import app.calendar.api.ZodiacProvider
import app.calendar.prefs.AlarmCanceller
import scheduler.SchedulerProvider
import schedule.service.FavoritesContract
import schedule.service.FolderSelectContract
import schedule.service.LinkageContract
import schedule.service.ScheduleRepository
import schedule.service.ScreenContract
import schedule.service.SwitchContract
import schedule.service.WeatherAreaContract
import sync.status2.ViewUpdateStatus
import theme.settings.ThemeHelper

/**
 * カレンダーのプレゼンター
 */
class CalendarPresenter constructor(
        private val view: CalendarView2,

        private val logSender: CalendarEventLogger,
        private val eventListAdHandler: AdView,
        private val scheduleService: ScheduleRepository,
        private val settingsService: FolderSelectContract,
        private val stampService: FavoritesContract,
        private val functionalAppealService: ScreenContract,
        private val linkageService: LinkageContract,
        private val reviewPromotionService: SwitchContract,
        private val announcementRepository: SettingsHolder,
        private val appSystemConfigRepository: CalendarViewModel,

        private val deviceNetworkRepository: ZodiacProvider,
        private val deviceTimeRepository: TimeProvider,
        private val internalScheduleRepository: app.calendar.api.ScheduleRepository,
        private val loginInfoRepository: SyncController,
        private val appInfoRepository: EventSearchResult,
        private val logRepository: WidgetUpdater,
        private val monthlyEventsCacheRepository: MonthlyScheduleRepository,
        private val notificationRepository: ColorFilterState,
        private val viewActionRepository: TagSelection,
        private val viewStatusRepository: TagStore,
        private val weatherService: WeatherAreaContract,

        private val appWidgetUtilWrapper: AlarmCanceller,
        private val themeManagerWrapper: ThemeHelper,
        private val scheduleProvider: SchedulerProvider
) : CalendarView {

    // Today's date as last seen by refreshIfDateChanged. A later getToday() that differs means the
    // day rolled over and the caches must be cleared. scrollToPosition also uses its year and
    // month.
    private var displayedDate: YearMonthDay = getToday()

    //選択中の日付（カレンダーの日付）
    private var selectedDate: YearMonthDay = getToday()
    // Last selected date for which the toolbar was refreshed. showMonthlyDate and showViewMode
    // both move it forward so the same change does not call updateToolbar twice.
    private var previousSelectedDate = selectedDate
    // Set only by showYear when its result is 23; when true, showYear opens the list view instead
    // of the monthly view.
    private var reloadOnResume: Boolean = false

    // One-shot flag written by setLoadingVisible and always cleared by showReviewPromotion,
    // whether or not the promotion is shown.
    private var pendingRefresh = false

    // One-shot flag set by showYear when its result is 32, then read and always cleared by
    // checkPendingSync.
    private var stampPending = false

    // Acts only when no dialog is shown and the screen returned from creating a new schedule that
    // carries an event. The event is copied into the view and the add is logged with the current
    // view mode.
    private fun restoreSelectedEvent(fromView: CalendarView2.EditTarget) {
        if (!view.isDialogShown() && fromView is CalendarView2.EditTarget.ScheduleEditForNew) {
            val event = fromView.event
            if (event != null) {
                view.copyEvent(event)
                logSender.logScheduleAddComplete(view.viewMode)
            }
        }
    }

    // Decides whether to load events for today and the next two days, and hides the add button
    // when any exist. It runs only if every condition below holds together, so a single false term
    // skips the load.
    private fun checkUpcomingEvents(fromView: CalendarView2.EditTarget) {
        val currentTime = deviceTimeRepository.getCurrentTime()
        val lastUpdate = viewActionRepository.getTagDate()

        val isDragging = view.isDialogShown()
        // True only when a dialog is up and the stamp sheet is shown with it, so the load can
        // still run over the stamp sheet but not over other dialogs.
        val mcEnabled = isDragging && view.isStampSheetShown()
        // Whether the day changed since the last check, evaluated at most once
        val updateAvailable = lazy {
            // Compares calendar days, not times. A null last update never equals a date, so the
            // first check always counts as a new day.
            lastUpdate?.toYearMonthDay() != currentTime.toYearMonthDay()
        }

        // Checked at most once an hour
        val shouldUpdate =
                fromView != CalendarView2.EditTarget.None &&
                        (!isDragging || mcEnabled) &&
                        view.getFolderSheetState() == CalendarView2.FolderSheet.Closed &&
                        updateAvailable.value &&
                        (lastUpdate == null || Math.abs(currentTime.seconds - lastUpdate.seconds) > 3600L) &&
                        !view.isPageVisible()

        // Over the stamp sheet, a day change dismisses the today dialog even when the load itself
        // is skipped.
        if (mcEnabled && updateAvailable.value) {
            view.dismissTodayDialog()
        }

        if (shouldUpdate) {
            // The loop reads the calendar and then adds a day, so the three queries cover today,
            // tomorrow and the day after: starting on the 10th, it queries the 10th, 11th and
            // 12th.
            val cal = deviceTimeRepository.getTimeZoneInfo().toCalendar()
            val list = (1..3).map {
                val today = Unixtime.fromMillis(cal.timeInMillis)
                cal.add(Calendar.DATE, 1)
                scheduleService.getEventsOnDate(today, false)
            }
            // Maybe.merge runs the three queries and toList gathers their results, one list per
            // day that returned a value. The start time is recorded through setTagStart only on
            // success, so a failed load leaves the earlier timestamp in place.
            val d = Maybe.merge(list).toList().subscribeOn(scheduleProvider.io()).observeOn(scheduleProvider.ui())
                    .subscribe({
                        viewActionRepository.setTagStart(currentTime)
                        // Flattens the per-day lists, so events on any of the three days count.
                        if (it.flatten().isNotEmpty()) {
                            view.hideAddButton()
                            logSender.logTodayViewDialog(view.viewMode)
                        }
                    }, {
                        logSender.logTodayViewError(it)
                    })
            // This subscription goes to showMessage instead of setDisposable.
            view.showMessage(d)
        }
    }

    // Suggests a folder-filter change for the folder of the schedule just created or edited, but
    // only when no dialog is shown.
    private fun checkFilterFolderFeedback(fromView: CalendarView2.EditTarget) {
        val lock = view.isDialogShown()
        if (lock)
            return

        // A new schedule gives the folder reference and name from its event. An edited schedule
        // supplies them directly. Any other target yields nulls, so nothing happens.
        val folderInfo: Pair<FolderReference?, Folder.FolderName?> = when (fromView) {
            is CalendarView2.EditTarget.ScheduleEditForNew -> {
                val event = fromView.event
                if (event != null) {
                    Pair(FolderReference.fromFolder(event.folder), event.folder.name)
                } else {
                    Pair(null, null)
                }
            }
            is CalendarView2.EditTarget.ScheduleDetailForEdit -> Pair(fromView.folderKey, fromView.folderName)
            else -> Pair(null, null)
        }
        val folderKey = folderInfo.first
        val folderName = folderInfo.second

        // Both parts must be present, and the folder must be among the selected folders. For an
        // internal folder, isFolderVisible also returns false when no current guid exists.
        if (folderKey != null && folderName != null && isFolderVisible(folderKey)) {
            view.renameFolder(folderKey, folderName, logSender::logFilterFeedbackShow)
        }
    }

    // The page is logged even when the stamp tab is already open, in which case the tab and sheet
    // are left as they are.
    override fun showTodayDialog() {
        logSender.logStampPage()

        if (view.currentTab == CalendarView2.ScreenType.STAMP) {
            return
        }

        view.switchTab(CalendarView2.ScreenType.STAMP)
        view.expandSheet()
    }

    // Resolves the default save folder, builds the draft from it and creates the event. The draft
    // lambda runs inside flatMap, so it executes off the ui thread. On success the view gets
    // AddComplete with the created event and its source, then callBack runs. Every error is
    // logged, but an IllegalConstraintException shows no toast.
    fun addEvent(
            from: CalendarView2.Source2,
            createEventDraft: (Folder) -> Schedule.Draft,
            callBack: (Schedule) -> Unit
    ) {
        val d = scheduleService.getFolder().flatMap { folder ->
            scheduleService.createEvent(createEventDraft(folder))
        }.subscribeOn(scheduleProvider.io()).observeOn(scheduleProvider.ui())
                .subscribe({
                    // Only External schedules log a stamp-palette add.
                    if (it is Schedule.External) {
                        logSender.logStampPaletteAdd()
                    }
                    view.observeEventUpdate().onNext(CalendarView2.ActionResult.AddComplete(it, from))
                    callBack(it)
                }, {
                    logSender.logMonthError(it)
                    if (it !is IllegalConstraintException) {
                        view.showErrorToast()
                    }
                })

        view.setDisposable(d)
    }

    fun getToday(): YearMonthDay {
        return deviceTimeRepository.getTimeZoneInfo()
    }

    // Internal schedules pass through resetOrDelete first; other kinds go to addEvent unchanged.
    // On success the view is told DeleteComplete with the original event, not the one that was
    // stored.
    fun saveEvent(event: Schedule) {
        val d = scheduleService.addEvent(
                if (event is Schedule.Internal) {
                    event.resetOrDelete(deviceTimeRepository)
                } else {
                    event
                }
        ).subscribeOn(scheduleProvider.io())
                .observeOn(scheduleProvider.ui())
                .subscribe({
                    view.observeEventUpdate().onNext(CalendarView2.ActionResult.DeleteComplete(event))
                }, {
                    logSender.logViewError(it)
                })
        view.setDisposable(d)
    }

    // Creates an event from a history entry at the target time. Line folders get an empty color
    // list. Other folders get the list matching the entry's time kind: normal times use
    // getColorList and all-day times use getColorOptions.
    fun openHistoryItemMenu(x: Float, y: Float, item: CalendarView2.ListItem.HistoryItem, targetDateTime: Unixtime) {
        addEvent(CalendarView2.Source2.HISTORY, { defaultSaveFolder ->
            item.history.toScheduleEvent(
                    targetDateTime,
                    defaultSaveFolder,
                    if (defaultSaveFolder.isLine()) {
                        emptyList()
                    } else {
                        when (item.history.time) {
                            is EventHistory.EventTime.NormalTime -> notificationRepository.getColorList()
                            is EventHistory.EventTime.AllDayTime -> notificationRepository.getColorOptions()
                        }
                    },
                    deviceTimeRepository.getCurrentTime())
        }) { event ->
            if (isEventVisible(event)) {
                view.dismissPopup()
                view.startDrag(x, y, event, item, logSender::logFilterFeedbackShow)
            } else {
                view.onEventAdded(x, y, event, item)
            }
        }
    }

    fun openStampItemMenu(x: Float, y: Float, item: CalendarView2.ListItem.StampItem, targetDateTime: Unixtime) {
        // The tag picks the logged source: the search tag maps to STAMP_SEARCH, the history tag to
        // STAMP_HISTORY, and any other tag to STAMP.
        val source = when (item.tag) {
            "STAMP_SEARCH_TAG" -> CalendarView2.Source2.STAMP_SEARCH
            "STAMP_HISTORY_TAG" -> CalendarView2.Source2.STAMP_HISTORY
            else -> CalendarView2.Source2.STAMP
        }

        addEvent(source, { folder ->
            item.stamp.createDraft(
                    targetDateTime,
                    folder,
                    if (folder.isLine()) emptyList() else notificationRepository.getColorList(),
                    deviceTimeRepository.getCurrentTime())
        }) { event ->
            if (isEventVisible(event)) {
                view.dismissPopup()

                view.startDrag(x, y, event, item, logSender::logFilterFeedbackShow)
            } else {
                view.onEventAdded(x, y, event, item)
            }
        }
    }

    // Shows the tab that matches the current view mode and hides the bottom sheet, which undoes a
    // stamp or history sheet.
    fun applyCurrentViewMode() {
        when (view.viewMode) {
            CalendarView2.ViewMode.MONTHLY -> view.switchTab(CalendarView2.ScreenType.MONTHLY)
            CalendarView2.ViewMode.LIST -> view.switchTab(CalendarView2.ScreenType.LIST)
        }

        view.hideSheet()
    }

    // Runs the theme check, then the folder-feedback prompt, then the copy of a new event, then
    // the upcoming-events check.
    fun refreshOnResume(fromView: CalendarView2.EditTarget) {
        checkPendingLaunch()
        checkFilterFolderFeedback(fromView)
        restoreSelectedEvent(fromView)
        checkUpcomingEvents(fromView)
    }

    // Copies an event to a new time. Rescheduling runs inside fromCallable, so a failure there
    // reaches the error handler. The copy is then created through createEvent. On success the view
    // receives CopyComplete with the source event.
    fun updateEventDate(event: Schedule, targetDateTime: Unixtime) {
        val d = Single.fromCallable {
            event.rescheduleEvent(targetDateTime, deviceTimeRepository)
        }.subscribeOn(scheduleProvider.io())
                .flatMap {
                    scheduleService.createEvent(it)
                }.observeOn(scheduleProvider.ui()).subscribe({
                    view.observeEventUpdate().onNext(CalendarView2.ActionResult.CopyComplete(event))
                }, {
                    logSender.logListError(it)
                })
        view.setDisposable(d)
    }

    fun removeEvent(event: Schedule, targetDateTime: Unixtime) {
        // While schedules are loading, a syncable event cannot be moved; the user gets a notice
        // and nothing is written.
        if (event.isSyncable && internalScheduleRepository.getScheduleLoading()) {
            view.showNoticeToast()
            return
        }

        val c = Single.fromCallable {
            event.rescheduleAny(targetDateTime, deviceTimeRepository)
        }.subscribeOn(scheduleProvider.io())
                .flatMapCompletable { movedEvent ->
                    if (event is Schedule.Internal && !event.isMasterEvent) {
                        scheduleService.updateRecurrence(event, movedEvent)
                    } else {
                        scheduleService.updateSingleEvent(event, movedEvent)
                    }
                }.observeOn(scheduleProvider.ui())
        val d = c.subscribe({
            view.observeEventUpdate().onNext(CalendarView2.ActionResult.MoveComplete(event))
        }, {
            logSender.logDialogError(it)
        })
        view.setDisposable(d)
    }

    // Returns the selected date, not displayedDate.
    override fun getDisplayedDate(): YearMonthDay {
        return selectedDate
    }

    // Acts only while the view is resumed. UPDATED means the view is current. Any other status
    // refreshes the view and shows success feedback only for VIEW_CREATED; CLEAR and others show
    // failure. The status is then set to UPDATED, so the feedback appears once per change.
    override fun onResumeCheck() {
        if (!view.isViewResumed())
            return

        when (val status = viewStatusRepository.getTagStore()) {
            ViewUpdateStatus.UPDATED -> {
                //Do nothing
            }
            else -> {
                refreshCurrentView()
                if (status == ViewUpdateStatus.VIEW_CREATED) {
                    view.setFeedbackView(CalendarView2.Feedback.Success)
                } else {
                    view.setFeedbackView(CalendarView2.Feedback.Failure)
                }
                viewStatusRepository.setTagStore(ViewUpdateStatus.UPDATED)
            }
        }
    }

    // Selects the given folder in the folder sheet. With an internal reference and no current
    // guid, it logs the guid error and returns before the "yes" feedback is logged. A null
    // reference skips the selection but still logs "yes".
    override fun showStampPaletteDialog(folderKey: FolderReference?) {
        if (folderKey != null) {
            val folderId: Folder.FolderId = when (folderKey) {
                is FolderReference.InternalFolderReference -> Folder.InternalFolder.InternalId(
                        folderKey.folderId, loginInfoRepository.getCurrentGuid() ?: run {
                    logSender.logSyncGuidError()
                    return
                })

                is FolderReference.ExternalFolderReference -> Folder.ExternalFolder.ExternalId(folderKey.folderId)
            }

            view.observeFolderSelection().onNext(CalendarView2.FolderSheet.Update(folderId, false))
        }
        logSender.logFilterFeedbackYes()
    }

    // Does nothing when the view is already monthly.
    override fun showMonthCalendar() {
        if (view.viewMode == CalendarView2.ViewMode.MONTHLY) {
            return
        }

        // Calendar months are zero-based, so month 3 from the view becomes index 2. clear() zeroes
        // the time, leaving the first day of the shown month.
        val date = Calendar.getInstance().apply {
            clear()
            set(view.getCurrentYear(), view.getCurrentMonth() - 1, 1)
        }.run { YearMonthDay.fromCalendar(this) }

        logSender.logDetailSwitch()
        showMonthlyDate(date, selectedDate)
        view.sendPageView()

        logMonthlyView()

        showFooter()
    }

    // Setting CLEAR before onResumeCheck makes that check refresh the view (if resumed) and, since
    // the status is not VIEW_CREATED, show failure feedback.
    override fun showListCalendar() {
        viewStatusRepository.setTagStore(ViewUpdateStatus.CLEAR)
        themeManagerWrapper.applyDefaultTheme()
        onResumeCheck()
    }

    fun switchToStampTab() {
        view.switchTab(CalendarView2.ScreenType.STAMP)
        view.showSheet()
    }

    override fun showEventItem(event: Schedule, item: CalendarView2.ListItem) {
        logSender.logDeleteShareCheckpoint()

        if (item is CalendarView2.ListItem.HistoryItem) {
            logSender.logDeleteHistory()
        } else if (item is CalendarView2.ListItem.StampItem) {
            logSender.logDeleteStamp()
        }

        view.dismissPopup()
        saveEvent(event)
    }

    // Opens the stamp tab and then decides between the external-calendar dialog and the stamp
    // sheet section.
    fun openStampSheet() {
        switchToStampTab()
        checkStampFolder()
    }

    override fun hideProgress() {
        view.setSecondDate(selectedDate)
    }

    // Completion sends Complete to the view's fetch subject, and any error sends Confirm.
    fun loadFolderInfo() {
        val d = appInfoRepository.loadSearch(false).subscribeOn(scheduleProvider.io())
                .observeOn(scheduleProvider.ui())
                .subscribe({
                    view.fetchResult().onNext(CalendarView2.Navigation.Complete)
                }, {
                    view.fetchResult().onNext(CalendarView2.Navigation.Confirm)
                })
        view.setDisposable(d)
    }

    // Values of zero or less keep the current selection. The time zone is set before the millis,
    // so the day comes from the device time zone.
    override fun setStartDate(epochTime: Long) {
        if (epochTime > 0) {
            val calendar = Calendar.getInstance().apply {
                clear()
                timeZone = deviceTimeRepository.getTimeZone()
                timeInMillis = epochTime
            }
            selectedDate = YearMonthDay.fromCalendar(calendar)
        }
    }

    override fun showDeleteItem(event: Schedule, item: CalendarView2.ListItem) {
        // Editing is refused while filter folders are set, and nothing is logged.
        if (view.hasFilterFolders()) {
            return
        }

        logSender.logShareEdit()

        when (item) {
            is CalendarView2.ListItem.HistoryItem -> {
                logSender.logEditHistory()
            }
            is CalendarView2.ListItem.StampItem -> {
                logSender.logEditStamp()
            }
            else -> {
            }
        }

        view.dismissPopup()
        view.openEditor(event)
    }

    // Initial setup: marks the view as VIEW_CREATED and empties the monthly cache. It then records
    // flags from the result code, opens the list or monthly view for the selected date, and runs
    // the pending-date, review, badge, ad and toolbar steps in that order. A result other than 23
    // or 32 sets no flag.
    override fun showYear(result: Int) {
        viewStatusRepository.setTagStore(ViewUpdateStatus.VIEW_CREATED)
        monthlyEventsCacheRepository.clear()

        val currentYear = selectedDate.year
        val currentMonth = selectedDate.monthNumber

        // Request codes the screen was started with
        when (result) {
            23 -> reloadOnResume = true
            32 -> stampPending = true
        }

        // Scrolls using the selected date's year and month, read before any view is opened.
        view.onScrolled(currentYear, currentMonth)

        if (reloadOnResume) {
            showListView(selectedDate, selectedDate)
        } else {
            showMonthlyDate(selectedDate, selectedDate)
        }

        // Must run after the view is chosen, because one branch shows the footer section and
        // repositions the pager.
        restorePendingDate()

        showReviewPromotion()

        // Shows the stamp badge only when favorites exist.
        if (stampService.hasFavorites()) {
            view.showStampBadge()
        }

        showViewState()
        updateToolbar()
    }

    // Monthly mode shows progress; list mode hides the stamp sheet.
    fun refreshCurrentView() {
        if (view.viewMode == CalendarView2.ViewMode.MONTHLY) {
            view.showProgress()
        } else {
            view.hideStampSheet()
        }
    }

    // Jumps the selection to today through showViewMode, then passes today to the view as the
    // second date.
    override fun showFilterDialog() {
        logSender.logTodaySwitch()
        val today = getToday()

        showViewMode(today)
        view.setSecondDate(today)
    }

    // The first two branches call hideProgress without any network work. Only when neither holds
    // does it query the linkage state, call hideProgress again only if a linkage exists, and
    // reload events.
    fun refreshMenuBadge() {
        val announcement = announcementRepository.getPreferences()
        if (announcement.isComplete && announcement.isUpdated) {
            view.hideProgress()
        } else if (functionalAppealService.getState() == BadgeVisibility.NEW) {
            view.hideProgress()
        } else {
            val d = linkageService.getLinkageAccountsState().subscribeOn(scheduleProvider.io())
                    .observeOn(scheduleProvider.ui())
                    .subscribe(
                            { linkageDeliveryAnnounceStates ->
                                if (linkageDeliveryAnnounceStates.hasLinkage) {
                                    view.hideProgress()
                                }
                            },
                            { throwable ->
                                logSender.logError(throwable)
                            }
                    )
            view.setDisposable(d)
            view.reloadEvents()
        }
    }

    // Ignored while filter folders are set; otherwise it passes the selected date to the view and
    // restores the tab for the current mode.
    override fun showSyncDialog() {
        if (view.hasFilterFolders()) {
            return
        }

        logSender.logAddSwitch()
        view.setSecondDate(selectedDate)
        applyCurrentViewMode()
    }

    override fun showSearchView() {
        showCalendarSelector()
    }

    // With zero pages it only posts the schedule-list section (monthly mode only). Otherwise only
    // events in external folders open their detail; others do nothing.
    override fun showEventEditor(event: Schedule) {
        if (appSystemConfigRepository.getPageCount() == 0) {
            showCalendarSelector()
        } else if (event.folder is Folder.ExternalFolder) {
            view.openEventDetail(event)
        }
    }

    fun logListView() {
        logSender.logListPage()
        logRepository.setWidgetData(ScreenName.CALENDAR_LIST)
        logRepository.refreshWidget()
    }

    // Stamp and history items create a new event. Event items act only for external folders:
    // recurring events use startMove and single ones startMoveWithChoice. Internal-folder events
    // are ignored.
    override fun showEventMenu(x: Float, y: Float, item: CalendarView2.ListItem, time: Unixtime) {
        when (item) {
            is CalendarView2.ListItem.StampItem -> {
                openStampItemMenu(x, y, item, time)
            }
            is CalendarView2.ListItem.HistoryItem -> {
                openHistoryItemMenu(x, y, item, time)
            }
            is CalendarView2.ListItem.EventItem -> {
                val event = item.event
                if (event.folder is Folder.ExternalFolder) {

                    if (event.isRecurring) {
                        view.startMove(x, y, event, time)
                    } else {
                        view.startMoveWithChoice(x, y, event, time)
                    }
                }

            }
        }
    }

    // Logs the monthly page and points the widget data at the monthly screen before refreshing it.
    fun logMonthlyView() {
        logSender.logMonthPage()
        logRepository.setWidgetData(ScreenName.CALENDAR_MONTH)
        logRepository.refreshWidget()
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

    // Visible means the event's folder id is in the selected folders list from settingsService.
    fun isEventVisible(event: Schedule): Boolean {
        return settingsService.getFolders().contains(event.folder.id)
    }

    override fun showStampList() {
        logSender.logFilterFeedbackNo()
    }

    // Internal references need the current guid to build a folder id; without one it logs and
    // returns false. External references convert directly.
    fun isFolderVisible(folderKey: FolderReference): Boolean {
        val folderId = when (folderKey) {
            is FolderReference.InternalFolderReference -> {
                val guid = loginInfoRepository.getCurrentGuid() ?: run {
                    logSender.logSyncGuidError()
                    return false
                }
                folderKey.toFolder(guid)
            }

            is FolderReference.ExternalFolderReference -> folderKey.toFolder()
        }
        return settingsService.getFolders().contains(folderId)
    }

    override fun showEventDetail(event: Schedule, targetDateTime: Unixtime) {
        logSender.logShareMove()

        view.dismissPopup()
        removeEvent(event, targetDateTime)
    }

    // Posts the footer section to the view's section subject.
    fun showFooter() {
        view.observeSections().onNext(CalendarView2.Section.FOOTER)
    }

    override fun showEventShare(event: Schedule, targetDateTime: Unixtime) {
        logSender.logShareCheckpoint()
        view.dismissPopup()
        updateEventDate(event, targetDateTime)
    }

    // When the config is not empty, it blocks the caller until the default save folder resolves on
    // the io scheduler. Any error is logged and treated as not external. An external folder shows
    // the external-calendar dialog, logs it, advances the page and stops. Every other path posts
    // the stamp sheet section.
    fun checkStampFolder() {
        if (!appSystemConfigRepository.isEmpty()) {
            // Waits for the default save folder on the io scheduler
            val hasExternal = try {
                scheduleService.getFolder().subscribeOn(scheduleProvider.io())
                        .blockingGet() is Folder.ExternalFolder
            } catch (e: Exception) {
                ErrorLogger(e)
                false
            }
            if (hasExternal) {
                view.showUseExternalCalendarDialog()
                logSender.logStampPaletteShow()
                appSystemConfigRepository.nextPage()
                return
            }
        }

        showErrorDialog()
    }

    override fun showMenu() {
        applyCurrentViewMode()
        view.finishDrag()
        logSender.logStampPaletteOk()
    }

    // The finally block clears the flag even if isEnabled throws. The prompt therefore shows at
    // most once per setLoadingVisible(true), and toggle runs only after it is shown.
    fun showReviewPromotion() {
        try {
            if (pendingRefresh && reviewPromotionService.isEnabled()) {
                view.showConfirmDialog(logSender::logReviewShow)
                reviewPromotionService.toggle()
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

    // A pending request scrolls to today only when the page is not visible. The return inside try
    // still runs finally, so the flag is cleared on every path.
    fun checkPendingSync() {
        try {
            if (stampPending) {
                if (!view.isPageVisible()) {
                    view.scrollToToday()
                    return
                }
            }
        } finally {
            stampPending = false
        }
    }

    override fun onViewIdle() {
    }

    // Outside monthly mode nothing is posted.
    override fun showCalendarSelector() {
        if (view.viewMode != CalendarView2.ViewMode.MONTHLY) {
            return
        }

        view.observeSections().onNext(CalendarView2.Section.SCHEDULE_LIST)
    }

    // In monthly mode, logs and opens the jump picker at the view's current year and month.
    override fun showScheduleListIfMonthly() {
        if (view.viewMode != CalendarView2.ViewMode.MONTHLY) {
            return
        }

        logSender.logYearMonthSwitch()
        val year = view.getCurrentYear()
        val month = view.getCurrentMonth()
        view.showCalendarJump(year, month)
    }

    // Posts the stamp sheet section in monthly mode only; checkStampFolder and hideEmptyState rely
    // on this.
    override fun showErrorDialog() {
        if (view.viewMode != CalendarView2.ViewMode.MONTHLY) {
            return
        }
        view.observeSections().onNext(CalendarView2.Section.STAMP_SHEET)
    }

    override fun showLoading() {
        logSender.logMenuSwitch()
        view.openSettings()
    }

    // A custom theme logs that the theme expired and closes the editor.
    fun checkPendingLaunch() {
        if (themeManagerWrapper.isCustomTheme()) {
            logSender.logThemeExpiredShow()
            view.closeEditor()
        }
    }

    // Ignored unless the view is resumed. onResumeCheck runs once for each SUCCEEDED item; all
    // other states are skipped.
    override fun changedSyncWork(workInfoList: List<WorkInfo>) {
        if (!view.isViewResumed()) {
            return
        }

        workInfoList.forEach {
            when (it.state) {
                WorkInfo.State.SUCCEEDED -> onResumeCheck()
                else -> {
                }
            }
        }
    }

    override fun showAdLayout() {
        view.showAddMenu()
    }

    // The history switch is logged before the check, so it is logged even when the history tab is
    // already open.
    override fun hideAdLayout() {
        logSender.logHistorySwitch()
        if (view.currentTab == CalendarView2.ScreenType.HISTORY) {
            return
        }

        view.switchTab(CalendarView2.ScreenType.HISTORY)
        view.collapseSheet()
    }

    override fun showEmptyState() {
        if (themeManagerWrapper.hasThemeSupport().not()) {
            view.notifyRefresh()
        }
    }

    // Passes the value to scrollToPage unchanged.
    fun setViewPosition(epochTime: Int) {
        view.scrollToPage(epochTime)
    }

    override fun hideEmptyState() {
        showErrorDialog()
    }

    fun restorePendingDate() {
        // The running version, recorded below as PREF_KEY_RECOMMEND_UPDATE (which isLoading
        // compares with it). Zero means no pending request, and nothing else is touched.
        val pendingDate = appSystemConfigRepository.getFirstDay()
        if (pendingDate == 0) {
            return
        }

        // When isLoading holds, it scrolls to today, repositions the pager from getFirstDay and
        // resets the filter. Otherwise only the footer is shown.
        if (appSystemConfigRepository.isLoading()) {
            appSystemConfigRepository.scrollToToday()
            setViewPosition(appSystemConfigRepository.getFirstDay())
            notificationRepository.resetFilter()
        } else {
            showFooter()
        }

        // Runs after either branch whenever the value was non-zero, storing the value read at the
        // top.
        appSystemConfigRepository.setPageIndex(pendingDate)
    }

    // Empties the monthly events cache before hiding the main view.
    override fun onDestroy() {
        monthlyEventsCacheRepository.clear()
        view.hideMainView()
    }

    override fun onPause() {
        appWidgetUtilWrapper.cancelAlarms()
    }

    // refreshIfDateChanged runs before onResumeCheck, so a day change sets CLEAR and the same pass
    // refreshes the view. checkPendingSync comes last so its scroll follows the other resume work.
    override fun showFilter(fromView: CalendarView2.EditTarget) {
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
        logSender.logFilterFeedbackNo()
    }

    // Each ad state from the stream is shown on the ui scheduler, and the subscription is held by
    // the view.
    fun showViewState() {
        val d = eventListAdHandler.adStateFlow.observeOn(scheduleProvider.ui()).subscribe {
            view.showAd(it)
        }
        view.setDisposable(d)
    }

    // Mirrors showMonthCalendar: ignored when the view is already in list mode, and it opens the
    // list at the first day of the view's current month.
    override fun finishView() {
        if (view.viewMode == CalendarView2.ViewMode.LIST) {
            return
        }

        val date = Calendar.getInstance().apply {
            clear()
            set(view.getCurrentYear(), view.getCurrentMonth() - 1, 1)
        }.run { YearMonthDay.fromCalendar(this) }

        logSender.logListSwitch()
        showListView(date, selectedDate)

        view.sendPageView()

        logListView()
    }

    // Enabling waits for the view animation, then opens stamp settings and clears favorites.
    // Disabling opens the stamp sheet.
    override fun setSwipeEnabled(enable: Boolean) {
        logSender.logStampSwitch()
        if (enable) {
            view.runAfterAnimation {
                view.openStampSettings()
                stampService.clearFavorites()
            }
        } else {
            openStampSheet()
        }
    }

    // Hides the stamp sheet before switching to the list tab.
    fun showListView(displayDate: YearMonthDay, selectedDate: YearMonthDay) {
        view.setAlternateSpaceId()
        view.showRangeSelection(displayDate, selectedDate)
        view.hideStampSheet()
        view.switchTab(CalendarView2.ScreenType.LIST)
    }

    // Logs only when the year changed and the month stayed the same; a jump of three years in the
    // same month logs "3". Moves that also change the month are not logged.
    override fun scrollToPosition(year: Int, month: Int) {
        if (view.viewMode != CalendarView2.ViewMode.MONTHLY) {
            return
        }

        if (year != displayedDate.year && month == displayedDate.monthNumber) {
            val diff = (Math.abs(year - displayedDate.year)).toString()
            logSender.logMoveYear(diff)
        }
    }

    // The parameter shadows the selectedDate field. The toolbar refreshes only when this date
    // differs from previousSelectedDate, which then records it.
    fun showMonthlyDate(displayDate: YearMonthDay, selectedDate: YearMonthDay) {
        if (previousSelectedDate != selectedDate) {
            updateToolbar()
            previousSelectedDate = selectedDate
        }

        view.showEmpty()
        view.showPeriod(displayDate, selectedDate)
        view.showProgress()
        view.switchTab(CalendarView2.ScreenType.MONTHLY)
    }

    // Resets the selection to today and, like a day change, marks the status CLEAR and clears the
    // monthly cache and the weather data.
    override fun showTodayButton() {
        selectedDate = getToday()
        viewStatusRepository.setTagStore(ViewUpdateStatus.CLEAR)
        monthlyEventsCacheRepository.clear()
        weatherService.reset()
    }

    // Clears status, cache and weather only when the day differs from the last one seen, then
    // records today either way.
    fun refreshIfDateChanged() {
        val today = getToday()
        if (today != displayedDate) {
            viewStatusRepository.setTagStore(ViewUpdateStatus.CLEAR)
            monthlyEventsCacheRepository.clear()
            weatherService.reset()
        }
        displayedDate = today
    }

    // Any null argument closes the popup. Otherwise the event is shown at the point and its folder
    // is selected. Both paths log "yes".
    override fun showItemPopup(x: Float?, y: Float?, event: Schedule?, item: CalendarView2.ListItem?) {
        if (x == null || y == null || event == null || item == null) {
            view.dismissPopup()
        } else {
            view.onEventAdded(x, y, event, item)
            view.observeFolderSelection().onNext(CalendarView2.FolderSheet.Update(event.folder.id, false))
        }

        logSender.logFilterFeedbackYes()
    }

    // Needs both a connection and a completed search; then the ad is marked Dismissed and
    // refreshed, otherwise it is Hidden.
    fun updateToolbar() {
        if (deviceNetworkRepository.getZodiac().isConnected && appInfoRepository.isSearchComplete()) {
            view.showAd(CalendarView2.AdStatus.Dismissed)
            eventListAdHandler.refreshAd()
        } else {
            view.showAd(CalendarView2.AdStatus.Hidden)
        }
    }

    override fun showDatePicker() {
        logSender.logReviewLater()
    }

    // Stores the value for showReviewPromotion to consume.
    override fun setLoadingVisible(show: Boolean) {
        pendingRefresh = show
    }

    override fun showPermissionRequest() {
        logSender.logReviewMove()
        view.openReviewMarket()
    }

    // In monthly mode a new date refreshes the toolbar and moves previousSelectedDate, so a later
    // showMonthlyDate for the same date skips the refresh. The selection and view update happen in
    // every mode.
    override fun showViewMode(newDate: YearMonthDay) {
        if (selectedDate != newDate && view.viewMode == CalendarView2.ViewMode.MONTHLY) {
            updateToolbar()
            previousSelectedDate = newDate
        }

        selectedDate = newDate
        view.setSelectedDate(newDate)
    }
}
