/*
 * Acts as the app's schedule service: it merges events and folders from an internal store and an
 * external calendar source, runs download and sync flows, applies event and folder edits, and
 * keeps alarms, caches and views in step. downloadAll and fetchRemoteEvent read a recovery status
 * and pick doSync, doFirstSync or doRecovery, then wrap the chosen stream with a lap timer and
 * start, end and error logs. Edit methods check the event kind, the recurring flag, the master
 * flag and the sync status before they call a store method. After a store write, syncAfterUpdates
 * uploads the touched parent ids in the background, and onScheduleUpdated resets alarms and clears
 * cached months, widgets and notification filters. Shared state sits in the injected repositories:
 * the loading flag, the first-sync and recovery status, the last sync time and the stored
 * notification ids. A process-wide lock keeps alarm writes from running at the same time.
 */
package app.background

import alarm.Alarm
import android.annotation.SuppressLint
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.MaybeEmitter
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function3
import java.util.Calendar
import jp.co.weltalin.android.ycalendar.common.CalendarAppException
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.EventCalendarServiceMaster
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.EventReference
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.EventTimes
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.MonthlyPeriod
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import jp.co.weltalin.android.ycalendar.domain.entity.sync.SyncException
import app.log2.CrashReporter
import app.log2.ErrorReporter
import app.log2.EventCode
import app.log2.EventKey
import app.log2.EventLogger
import app.log2.LapTimer
import app.calendar.model.Guid
import app.calendar.model.Unixtime
import sync.status.RecoveryStatus
import app.calendar.api.CalendarViewModel as AppSystemConfigRepository
import app.calendar.api.FolderRepository as CalendarSettingsRepository
import app.calendar.api.ZodiacProvider as DeviceNetworkRepository
import app.calendar.api.TimeProvider as DeviceTimeRepository
import app.calendar.api.EventRepository as ExternalScheduleRepository
import app.calendar.api.ScheduleRepository as InternalScheduleRepository
import app.calendar.api.SyncController as LoginInfoRepository
import app.calendar.api.AlarmController as MigrateRepository
import app.calendar.api.MonthlyScheduleRepository as MonthlyEventsCacheRepository
import app.calendar.api.ColorFilterState as NotificationRepository
import app.calendar.api.DeviceInfo as RemotePushRepository
import app.calendar.api.TagStore as ViewStatusRepository
import app.calendar.api.Lifecycle as WidgetRepository
import scheduler.SchedulerProvider
import schedule.service.ScheduleRepository
import sync.state.FirstSyncStatus
import sync.state.ItemAction
import sync.state.SyncResult
import sync.state.IgnoredErrorCodes
import time.PeriodUtil
import util.DateUtils
import sync.status2.ViewUpdateStatus

/**
 * Implements ScheduleRepository over fifteen injected collaborators. eventComparator orders the
 * merged lists that getEventsBetween returns. schedulerProvider supplies the io scheduler for the
 * parallel range reads and the single scheduler for background uploads.
 */
class ScheduleRepositoryImpl(
    private val notificationRepository: NotificationRepository,
    private val deviceTimeRepository: DeviceTimeRepository,
    internal val internalScheduleRepository: InternalScheduleRepository,
    internal val loginInfoRepository: LoginInfoRepository,
    private val deviceNetworkRepository: DeviceNetworkRepository,
    private val appSystemConfigRepository: AppSystemConfigRepository,
    private val externalScheduleRepository: ExternalScheduleRepository,
    private val viewStatusRepository: ViewStatusRepository,
    private val monthlyEventsCacheRepository: MonthlyEventsCacheRepository,
    private val widgetRepository: WidgetRepository,
    private val calendarSettingsRepository: CalendarSettingsRepository,
    private val migrateRepository: MigrateRepository,
    private val remotePushRepository: RemotePushRepository,
    private val eventComparator: Comparator<Schedule>,
    private val schedulerProvider: SchedulerProvider
) : ScheduleRepository {

    companion object {
        /**
         * It sits in the companion object, so every instance of this class shares one monitor.
         * Alarm writes in saveAlarm, clearEvents and setAlarms therefore never overlap, even
         * across instances.
         */
        private val lock = Any()
    }

    /**
     * Network is checked before login, so a device that is both offline and logged out reports
     * ErrorType.Network. Callers run this inside Observable.create or Completable.create bodies,
     * where RxJava turns the thrown SyncException into onError.
     */
    private fun checkNetworkAndLogin() {
        if (!deviceNetworkRepository.getZodiac().isConnected) {
            throw SyncException(SyncException.ErrorType.Network, "Network is not connected")
        }
        if (!loginInfoRepository.isLoggedIn()) {
            throw SyncException(SyncException.ErrorType.Login, "Login state is not correct")
        }
    }

    /**
     * Same gate as checkSyncRequirement minus the first-sync-completed rule, because
     * downloadForFirstSync calls it before any first sync has finished. After the checks pass, the
     * folder counts and unsynced count are logged as the "before sync" snapshot.
     */
    private fun checkSyncState() {
        checkNetworkAndLogin()
        getSyncEventCounts { result ->
            sendBeforeSyncLog(result.first, result.second)
        }
    }

    /**
     * Adds to the network and login checks the rule that the stored first-sync status is
     * COMPLETED. Every upload, folder edit, folder delete and calendar-unsubscribe path calls it,
     * so none of them can run before a first sync has completed. On success it also sends the
     * "before sync" count log.
     */
    fun checkSyncRequirement() {
        checkNetworkAndLogin()
        if (internalScheduleRepository.getScheduleStore() != FirstSyncStatus.COMPLETED) {
            throw SyncException(SyncException.ErrorType.Sync, "Sync state is not completed")
        }
        getSyncEventCounts { result ->
            sendBeforeSyncLog(result.first, result.second)
        }
    }

    /**
     * Looser than checkSyncRequirement: login and first-sync status are not checked. It only
     * blocks when offline or when the loading flag shows another sync in progress. syncAll uses it
     * before it deletes local schedules.
     */
    private fun checkSyncReady() {
        if (!deviceNetworkRepository.getZodiac().isConnected) {
            throw SyncException(SyncException.ErrorType.Network, "Network is not connected")
        }
        if (internalScheduleRepository.getScheduleLoading()) {
            throw SyncException(SyncException.ErrorType.Sync, "Sync is running")
        }
    }

    @SuppressLint("CheckResult")
    private fun getSyncEventCounts(callback: (Pair<LinkedHashMap<Int, Int>, Int>) -> Unit) {
        val guid = loginInfoRepository.getCurrentGuid()
        if (guid == null) {
            CrashReporter.report(CalendarAppException("sync guid is null."))
            return
        }
        Single.zip(
            internalScheduleRepository.getFolderMap(guid),
            internalScheduleRepository.getUnsyncedCount(guid),
            BiFunction { eventCounts: LinkedHashMap<Int, Int>, notSyncedCount: Int ->
                Pair(eventCounts, notSyncedCount)
            }
        ).subscribe(
            { callback(it) },
            {}
        )
    }

    /**
     * Emits the progress of a sync chosen by recovery status. AVAILABLE runs an incremental
     * doSync. NOT_SYNCED runs doFirstSync. NOT_AVAILABLE runs doRecovery, which first restores a
     * view and then runs a first sync. Items pass straight through to the subscriber. On error or
     * completion, a lap is recorded and the end or error log carries the elapsed time.
     */
    override fun downloadAll(isAllDownload: Boolean): Observable<SyncResult.Progress> {
        return Observable.create<SyncResult.Progress> { emitter ->
            val executeTimer = LapTimer()
            // The when is exhaustive over the three RecoveryStatus values, so it is usable as an
            // expression and needs no else branch.
            val observable = when (appSystemConfigRepository.getDisplayOptions()) {
                RecoveryStatus.AVAILABLE -> doSync(isAllDownload)
                RecoveryStatus.NOT_SYNCED -> doFirstSync(EventCode.ActionCode.SRV_SYNC)
                RecoveryStatus.NOT_AVAILABLE -> doRecovery(EventCode.ActionCode.SRV_SYNC)
            }
            observable
                .doOnSubscribe {
                    // The first lap is taken when the inner stream is subscribed, so elapsedTime
                    // measures from the start of the chosen flow to its terminal event, not from
                    // the moment the outer observable was created.
                    executeTimer.recordLap()
                    sendSyncStartLog(isAllDownload)
                }
                .subscribe(
                    { emitter.onNext(it) },
                    {
                        executeTimer.recordLap()
                        sendSyncErrorLog(isAllDownload, it, executeTimer.elapsedTime)
                        emitter.onError(it)
                    },
                    {
                        executeTimer.recordLap()
                        sendSyncEndLog(executeTimer.elapsedTime, isAllDownload)
                        emitter.onComplete()
                    }
                )
        }
    }

    /**
     * First-sync entry point for a given guid. Unlike downloadAll, AVAILABLE also leads to
     * doFirstSync, so a full first download runs even when the status says a normal sync is
     * possible. NOT_AVAILABLE still goes through doRecovery first.
     */
    override fun fetchRemoteEvent(guid: Guid): Observable<SyncResult.Progress> {
        return Observable.create<SyncResult.Progress> { emitter ->
            val executeTimer = LapTimer()
            val observable = when (appSystemConfigRepository.getDisplayOptions()) {
                RecoveryStatus.AVAILABLE, RecoveryStatus.NOT_SYNCED -> doFirstSync(EventCode.ActionCode.SRV_FIRST_SYNC)
                RecoveryStatus.NOT_AVAILABLE -> doRecovery(EventCode.ActionCode.SRV_FIRST_SYNC)
            }
            observable
                .doOnSubscribe {
                    executeTimer.recordLap()
                    // setSyncGuid runs in doOnSubscribe, that is before the body of the chosen
                    // observable starts. Any later read of the current guid inside the sync
                    // therefore happens after this guid was stored.
                    loginInfoRepository.setSyncGuid(guid)
                    sendFirstSyncStartLog()
                }
                .subscribe(
                    { emitter.onNext(it) },
                    {
                        executeTimer.recordLap()
                        sendFirstSyncErrorLog(it, executeTimer.elapsedTime)
                        emitter.onError(it)
                    },
                    {
                        executeTimer.recordLap()
                        sendFirstSyncEndLog(executeTimer.elapsedTime)
                        emitter.onComplete()
                    }
                )
        }
    }

    /**
     * Incremental sync. It resolves the guid, checks sync requirements, and then runs three
     * streams back to back: local uploads, downloads, and the service calendar fetch. Progress
     * items are forwarded. Any other SyncResult only sets isEventUpdated, which later decides
     * whether caches and alarms are rebuilt. Exceptions thrown before the streams start, such as a
     * missing guid or a failed requirement, reach the subscriber as onError.
     */
    fun doSync(isAllDownload: Boolean): Observable<SyncResult.Progress> {
        return Observable.create<SyncResult.Progress> { emitter ->
            val eventName = EventCode.ActionCode.SRV_SYNC
            EventLogger.sendCheckPoint(eventName, "guid")
            val guid = loginInfoRepository.getCurrentGuid() ?: throw CalendarAppException("sync guid is null.")
            EventLogger.sendCheckPoint(eventName, "requirement")
            checkSyncRequirement()
            // Computed before the streams are built because it selects which download stream is
            // used. It is false whenever the first sync has not completed.
            val isLostFolderUser = isLostFolderUser(guid)
            var isEventUpdated = false
            val upload = internalScheduleRepository.getSchedulesByGuid(guid)
            // A lost folder user always downloads everything again
            val download = if (!isAllDownload && !isLostFolderUser) {
                // Example: isAllDownload false and not a lost folder user takes this branch. If
                // either flag is true, getScheduleCount(guid) is used as the download stream
                // instead.
                internalScheduleRepository.getSchedulesByGuidAll(guid)
            } else {
                internalScheduleRepository.getScheduleCount(guid)
            }
            // concatWith subscribes each stream only after the one before it completes. The upload
            // therefore finishes before anything is downloaded, and the service calendar fetch
            // runs last. An error in any stream stops the later ones from running.
            upload
                .concatWith(download.doOnSubscribe { EventLogger.sendCheckPoint(EventCode.ActionCode.SRV_SYNC, "download") })
                .concatWith(
                    internalScheduleRepository.getSchedulesByIds(EventCalendarServiceMaster.ServiceId.getAll())
                        .doOnSubscribe { EventLogger.sendCheckPoint(EventCode.ActionCode.SRV_SYNC, "service") }
                )
                .doOnSubscribe { internalScheduleRepository.setScheduleLoading(true) }
                .subscribe(
                    { result ->
                        if (result is SyncResult.Progress) {
                            // Only Progress values reach the caller, and the final Idle is added
                            // on completion.
                            emitter.onNext(result)
                        } else {
                            // Any non-Progress result counts as a data change. One such item is
                            // enough for doAfterSync to rebuild alarms, caches and views.
                            isEventUpdated = true
                        }
                    },
                    {
                        // The loading flag set in doOnSubscribe is cleared on both terminal paths.
                        // Without this, checkSyncReady would keep reporting "Sync is running"
                        // after a failed sync.
                        internalScheduleRepository.setScheduleLoading(false)
                        // false keeps the last-synced time unchanged after a failure, so
                        // isSyncPending still measures from the last successful sync.
                        doAfterSync(EventCode.ActionCode.SRV_SYNC, false, isEventUpdated)
                        emitter.onError(it)
                    },
                    {
                        internalScheduleRepository.setScheduleLoading(false)
                        doAfterSync(EventCode.ActionCode.SRV_SYNC, true, isEventUpdated)
                        // Idle is sent after doAfterSync so that subscribers see the idle state
                        // only once the timestamp and the cache refresh have been handled.
                        emitter.onNext(SyncResult.Progress.ActiveProgress.Idle)
                        emitter.onComplete()
                    }
                )
        }
    }

    /**
     * Wraps downloadForFirstSync the same way doSync handles its stream. Only on completion does
     * it set the recovery status to AVAILABLE and the first-sync status to COMPLETED. That is what
     * later lets downloadAll choose doSync and lets checkSyncRequirement pass. On error neither
     * value changes, so the first-sync status stays RUNNING if downloadForFirstSync already set
     * it.
     */
    fun doFirstSync(eventName: EventCode): Observable<SyncResult.Progress> {
        return Observable.create<SyncResult.Progress> { emitter ->
            var isEventUpdated = false
            downloadForFirstSync(eventName).subscribe(
                { result ->
                    if (result is SyncResult.Progress) {
                        emitter.onNext(result)
                    } else {
                        isEventUpdated = true
                    }
                },
                {
                    doAfterSync(eventName, false, isEventUpdated)
                    emitter.onError(it)
                },
                {
                    // These two writes must come before doAfterSync. doAfterSync may call
                    // onScheduleUpdated, and that reads isOffline, which depends on the first-sync
                    // status being completed.
                    internalScheduleRepository.setScheduleState(RecoveryStatus.AVAILABLE)
                    internalScheduleRepository.setScheduleSource(FirstSyncStatus.COMPLETED)
                    doAfterSync(eventName, true, isEventUpdated)
                    emitter.onNext(SyncResult.Progress.ActiveProgress.Idle)
                    emitter.onComplete()
                }
            )
        }
    }

    /**
     * Resolves the guid and checks network and login through checkSyncState, with no
     * completed-first-sync rule. It marks the first sync RUNNING and then downloads. mergeWith
     * subscribes the schedule download and the settings stream together and interleaves their
     * items. The service calendar fetch starts only after both have completed. All items, of any
     * kind, are passed to doFirstSync.
     */
    private fun downloadForFirstSync(eventName: EventCode): Observable<SyncResult> {
        return Observable.create<SyncResult> { emitter ->
            EventLogger.sendCheckPoint(eventName, "guid")
            val guid = loginInfoRepository.getCurrentGuid() ?: throw CalendarAppException("sync guid is null.")
            EventLogger.sendCheckPoint(eventName, "requirement")
            checkSyncState()
            internalScheduleRepository.setScheduleSource(FirstSyncStatus.RUNNING)
            EventLogger.sendCheckPoint(eventName, "download")
            internalScheduleRepository.getScheduleCount(guid)
                .mergeWith(
                    calendarSettingsRepository.deleteFolder(guid)
                        .doOnSubscribe { EventLogger.sendCheckPoint(eventName, "settings") }
                )
                .concatWith(
                    internalScheduleRepository.getSchedulesByIds(EventCalendarServiceMaster.ServiceId.getAll())
                        .doOnSubscribe { EventLogger.sendCheckPoint(eventName, "service") }
                )
                .subscribe(
                    { emitter.onNext(it) },
                    { emitter.onError(it) },
                    { emitter.onComplete() }
                )
        }
    }

    /**
     * Restores a view first. On success it sets the status to NOT_SYNCED and then a first sync
     * follows through concatWith. On failure it sets NOT_AVAILABLE and errors, so the first sync
     * never runs. The recovery part emits no items, so only progress from the first sync reaches
     * the subscriber.
     */
    fun doRecovery(eventName: EventCode): Observable<SyncResult.Progress> {
        return Observable.create<SyncResult.Progress> { emitter ->
            EventLogger.sendCheckPoint(eventName, "recovery")
            appSystemConfigRepository.loadView().subscribe(
                {
                    internalScheduleRepository.setScheduleState(RecoveryStatus.NOT_SYNCED)
                    emitter.onComplete()
                },
                {
                    internalScheduleRepository.setScheduleState(RecoveryStatus.NOT_AVAILABLE)
                    emitter.onError(it)
                }
            )
        }.concatWith(doFirstSync(eventName))
    }

    /**
     * Runs after every doSync and doFirstSync, on success and on failure. The current time is
     * stored only on success, and isSyncPending compares against it. The counts log and
     * onScheduleUpdated run only when the stream delivered at least one non-Progress item.
     */
    fun doAfterSync(eventName: EventCode, shouldUpdateSyncedAt: Boolean, isEventUpdated: Boolean) {
        EventLogger.sendCheckPoint(eventName, "do_after_sync")
        if (shouldUpdateSyncedAt) {
            internalScheduleRepository.setScheduleTime(deviceTimeRepository.getCurrentTime())
        }
        if (isEventUpdated) {
            getSyncEventCounts { result ->
                sendAfterSyncLog(result.first, result.second)
            }
            onScheduleUpdated()
        }
    }

    /**
     * Starts the alarm reset through clearEvents. Its errors go to the empty handler, after
     * clearEvents has logged them itself. refreshViews runs right after the subscribe call,
     * without waiting for alarms to finish. Pass the edited event to invalidate only its months;
     * with null the whole monthly cache is dropped. The disposable is returned so a caller can
     * cancel the alarm work.
     */
    fun onScheduleUpdated(event: Schedule? = null): Disposable {
        val disposable = clearEvents().subscribe({}, {})
        refreshViews(event)
        return disposable
    }

    private fun refreshViews(event: Schedule?) {
        // Any exception from these steps is logged and swallowed, so a view refresh never fails
        // the edit or sync that triggered it. The steps after the failing one are skipped.
        try {
            viewStatusRepository.setTagStore(ViewUpdateStatus.CLEAR)
            if (event != null) {
                clearMonthlyEventsCache(event)
            } else {
                monthlyEventsCacheRepository.clear()
            }
            widgetRepository.stop()
            notificationRepository.clearFilters()
        } catch (e: Exception) {
            sendRefreshErrorLog(e)
        }
    }

    /**
     * Invalidates only the cached months that can show the event, and only for events with no day
     * overrun and no recurrence. Other events clear the whole cache. Example: an event starting in
     * March (Calendar.MONTH 2) checks February, March and April, and each month is invalidated
     * only if its MonthlyPeriod contains the event time. For an event in January, the -1 offset
     * lands on December of the year before, because Calendar.add rolls the year.
     */
    fun clearMonthlyEventsCache(event: Schedule) {
        if (EventTimes.countOverDays(event.time) <= 0 && !event.isRecurring) {
            // This value is passed as the week start to MonthlyPeriod.create, the same way
            // getMonthlyEvents builds its periods, so the periods checked here match the ones that
            // were cached.
            val weekStart = calendarSettingsRepository.getFolderSettings()
            // Only the previous, the current and the next month can show the event
            for (monthOffset in -1..1) {
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = event.time.startTime.millis
                calendar.add(Calendar.MONTH, monthOffset)
                val year = calendar.get(Calendar.YEAR)
                val month = calendar.get(Calendar.MONTH)
                if (MonthlyPeriod.create(year, month, weekStart).contains(event.time)) {
                    monthlyEventsCacheRepository.invalidateMonth(year, month)
                }
            }
            return
        }
        monthlyEventsCacheRepository.clear()
    }

    @SuppressLint("CheckResult")
    fun isLostFolderUser(guid: Guid): Boolean {
        if (!internalScheduleRepository.getScheduleStore().isCompleted()) {
            return false
        }
        var result = false
        Single.zip(
            internalScheduleRepository.getCreatedCount(guid),
            internalScheduleRepository.getDeletedCount(guid),
            internalScheduleRepository.getTotalCount(),
            Function3 { folderNumByGuid: Int, folderNumByGuidWithDeleted: Int, folderNumWithDeleted: Int ->
                Triple(folderNumByGuid, folderNumByGuidWithDeleted, folderNumWithDeleted)
            }
        ).subscribe(
            { (folderNumByGuid, folderNumByGuidWithDeleted, folderNumWithDeleted) ->
                if (folderNumByGuid == 0) {
                    sendLostFolderUserLog(folderNumWithDeleted, folderNumByGuid, folderNumByGuidWithDeleted)
                    result = true
                }
            },
            {}
        )
        return result
    }

    /**
     * With no current guid it emits false without checking folders. Otherwise it emits the result
     * of isLostFolderUser.
     */
    override fun observeSyncStatus(): Single<Boolean> {
        return Single.create<Boolean> { emitter ->
            loginInfoRepository.getCurrentGuid()?.let {
                emitter.onSuccess(isLostFolderUser(it))
            } ?: emitter.onSuccess(false)
        }
    }

    /**
     * Same status changes as the first step of doRecovery, but returned as a Boolean. The
     * subscription is disposed straight after subscribe, so the result is true only if loadView
     * succeeded before subscribe returned.
     */
    fun recoverSync(): Boolean {
        var result = false
        appSystemConfigRepository.loadView().subscribe(
            {
                internalScheduleRepository.setScheduleState(RecoveryStatus.NOT_SYNCED)
                result = true
            },
            {
                internalScheduleRepository.setScheduleState(RecoveryStatus.NOT_AVAILABLE)
                result = false
            }
        ).dispose()
        return result
    }

    /**
     * A missing guid is thrown as CalendarAppException inside the try block. It is logged under
     * the default-save-folder code and then rethrown like any other failure from moveFolder.
     */
    override fun updateFolder(folderId: Folder.FolderId) {
        try {
            val guid = loginInfoRepository.getCurrentGuid() ?: throw CalendarAppException("sync guid is null.")
            calendarSettingsRepository.moveFolder(guid, folderId)
        } catch (e: Exception) {
            EventLogger.sendError(EventCode.ActionCode.SRV_EDIT_DEFAULT_SAVE_FOLDER, "err", e)
            throw e
        }
    }

    override fun setFolderVisible(id: Folder.FolderId, isVisible: Boolean) {
        // The inverse of isVisible is passed on. Example: isVisible false calls
        // setFolderEnabled(id, true) and then setFolderChecked(id, false). isVisible true calls
        // setFolderEnabled(id, false) and leaves the checked state unchanged.
        calendarSettingsRepository.setFolderEnabled(id, !isVisible)
        if (!isVisible) {
            calendarSettingsRepository.setFolderChecked(id, false)
        }
    }

    override fun isSyncPending(): Boolean {
        // isOffline is true only when the user is logged in, the first sync has completed and the
        // guids match. Without those conditions no sync is ever reported as pending.
        val isAvailable = isOffline()
        if (!isAvailable) {
            return false
        }
        // At least an hour since the last sync
        return deviceTimeRepository.getCurrentTime().seconds - internalScheduleRepository.getScheduleTime().seconds >= 3600L
    }

    override fun isOffline(): Boolean {
        // Returns true only when the user is logged in, the first sync has completed, and the last
        // sync guid and the current guid are both non-null and equal. Any other combination
        // returns false.
        if (loginInfoRepository.isLoggedIn() && internalScheduleRepository.getScheduleStore().isCompleted()) {
            val loginGuid = loginInfoRepository.getLastSyncGuid()
            val syncGuid = loginInfoRepository.getCurrentGuid()
            if (loginGuid != null && syncGuid != null && loginGuid == syncGuid) {
                return true
            }
        }
        return false
    }

    override fun getEventsBetween(start: Unixtime, end: Unixtime, shouldFilterFolder: Boolean): Maybe<List<Schedule>> {
        // Reads internal and external events for a padded range in parallel on the io scheduler,
        // collects them, optionally drops hidden folders, and emits one sorted list. It completes
        // empty when nothing is found. Errors are never passed on: when a source fails, whatever
        // was collected so far is still emitted.
        return Maybe.create<List<Schedule>> { emitter ->
            // Search two days wider on both sides
            val searchStart = start.minusSeconds(172800L)
            val searchEnd = end.plusSeconds(172800L)
            // Internal events are queried only when isOffline is true and a guid exists. Otherwise
            // only the external source contributes.
            val internalEvents: Maybe<List<Schedule.Internal>> = if (isOffline()) {
                loginInfoRepository.getCurrentGuid()?.let { guid ->
                    internalScheduleRepository.getSchedulesInRange(guid, searchStart, searchEnd) ?: Maybe.empty()
                } ?: Maybe.empty()
            } else {
                Maybe.empty()
            }
            val eventList = mutableListOf<Schedule>()
            // Maybe.merge subscribes both sources at once. Lists are appended in the order they
            // arrive, and the final sort decides the output order.
            Maybe.merge<List<Schedule>>(
                internalEvents.subscribeOn(schedulerProvider.io()),
                externalScheduleRepository.getEventsBetween(searchStart, searchEnd).subscribeOn(schedulerProvider.io())
            ).subscribe(
                { eventList.addAll(it) },
                {
                    // On error the events collected before the failure are still emitted, so one
                    // failing source yields the other source's events instead of an error.
                    emitSorted(if (shouldFilterFolder) eventList.filterHiddenFolder().toMutableList() else eventList, emitter)
                },
                {
                    emitSorted(if (shouldFilterFolder) eventList.filterHiddenFolder().toMutableList() else eventList, emitter)
                }
            )
        }
    }

    private fun emitSorted(list: MutableList<Schedule>, emitter: MaybeEmitter<List<Schedule>>) {
        // An empty result completes the Maybe rather than emitting an empty list. Subscribers must
        // handle onComplete as "no events".
        if (list.isEmpty()) {
            emitter.onComplete()
        } else {
            list.sortWith(eventComparator)
            emitter.onSuccess(list)
        }
    }

    /**
     * Drops every event whose folder id appears in the list from getFolderList for the current
     * guid. With no guid it reports a crash and returns an empty list, so filtering then removes
     * every event.
     */
    internal fun List<Schedule>.filterHiddenFolder(): List<Schedule> {
        val guid = loginInfoRepository.getCurrentGuid()
        if (guid == null) {
            CrashReporter.report(CalendarAppException("sync guid is null."))
            return emptyList()
        }
        val hiddenFolderIds = calendarSettingsRepository.getFolderList(guid)
        return filter { !hiddenFolderIds.contains(it.folder.id) }
    }

    override fun getMonthlyEvents(year: Int, month: Int, shouldFilterFolder: Boolean): Maybe<List<Schedule>> {
        // The cache holds Maybe streams, not lists. On a miss, the unfiltered stream for the whole
        // monthly period is stored and then read back, so folder filtering is applied fresh on
        // every call rather than cached.
        var monthlyEvents = monthlyEventsCacheRepository.getMonthSchedules(year, month)
        if (monthlyEvents == null) {
            val weekStart = calendarSettingsRepository.getFolderSettings()
            val monthlyPeriod = MonthlyPeriod.create(year, month, weekStart)
            val events = getEventsBetween(monthlyPeriod.start, monthlyPeriod.end, false)
            monthlyEventsCacheRepository.storeMonthSchedules(year, month, events)
            // The stream is read back from the cache instead of using events directly. If the
            // store kept nothing, an empty Maybe is used.
            monthlyEvents = monthlyEventsCacheRepository.getMonthSchedules(year, month) ?: Maybe.empty()
        }
        return monthlyEvents
            .doOnError {
                ErrorReporter.reportGetMonthlyEventsError(it)
                monthlyEventsCacheRepository.invalidateMonth(year, month)
            }
            .map { if (shouldFilterFolder) it.filterHiddenFolder() else it }
    }

    override fun getEventsOnDate(selectedDate: Unixtime, shouldFilterFolder: Boolean): Maybe<List<Schedule>> {
        // Calendar.MONTH is zero-based, which matches the month numbering used by getMonthlyEvents
        // and clearMonthlyEventsCache. The same Calendar object is then reused for every event
        // checked by isEventOnDate.
        val selectedDateCalendar = Calendar.getInstance()
        selectedDateCalendar.timeInMillis = selectedDate.millis
        return getMonthlyEvents(
            selectedDateCalendar.get(Calendar.YEAR),
            selectedDateCalendar.get(Calendar.MONTH),
            shouldFilterFolder
        ).map { events ->
            events.filter { isEventOnDate(it, selectedDateCalendar) }
                // Events of external calendars come last
                .sortedWith(compareBy { it is Schedule.External })
        }
    }

    /**
     * The selected day is the span [selectedDate, nextDate). An event matches in three cases.
     * First, it starts before nextDate and ends after selectedDate. Second, it has zero
     * length and sits exactly at selectedDate. Third, it starts at selectedDate and ends before
     * it. Example with selectedDate 0 and nextDate 86400: 3600–7200 matches, while 86400–90000
     * and -7200–0 do not.
     */
    fun isEventOnDate(event: Schedule, selectedCalendar: Calendar): Boolean {
        val selectedDate = Unixtime.fromMillis(selectedCalendar.timeInMillis)
        // The calendar is cloned so that whatever getNextDay does to its argument cannot reach the
        // calendar that getEventsOnDate reuses for every event.
        val nextDate = Unixtime.fromMillis(DateUtils.getNextDay(selectedCalendar.clone() as Calendar).timeInMillis)
        val eventStart = PeriodUtil.startOf(event.time)
        val eventEnd = PeriodUtil.endOf(event.time)
        return eventStart.compareSeconds(nextDate) < 0 && eventEnd.compareSeconds(selectedDate) > 0 ||
            eventStart == eventEnd && eventEnd == selectedDate ||
            eventStart == selectedDate && eventEnd.compareSeconds(selectedDate) < 0
    }

    override fun getEventById(id: Schedule.Id): Maybe<Schedule> {
        // Routes by id type: internal ids go to the internal store, external ids to the external
        // source. Any other id type throws inside create and reaches the subscriber as onError.
        // cast widens either result to Schedule.
        return Maybe.create<Schedule> { emitter ->
            val event = if (id is Schedule.Internal.InternalId) {
                internalScheduleRepository.getScheduleById(id)
            } else if (id is Schedule.External.ExternalId) {
                externalScheduleRepository.getEventById(id)
            } else {
                throw IllegalArgumentException("EventId type is not expected")
            }
            event.cast(Schedule::class.java).subscribe(
                { emitter.onSuccess(it) },
                { emitter.onError(it) },
                { emitter.onComplete() }
            )
        }
    }

    private fun Schedule.isOriginal(): Single<Boolean> {
        // Loads the stored copy by id and compares its time with this instance. A missing stored
        // copy gives false. sendExpandStatus uses this to decide whether a start log is sent.
        return getEventById(id).map { time == it.time }.toSingle(false)
    }

    override fun getEventByKey(eventUniqueKey: EventReference): Maybe<Schedule> {
        // For an internal reference it loads the folder first to learn its owner guid and builds
        // the event reference from it. It then tries the occurrence at the reference's start time
        // and falls back to loading by id. With no current guid it completes empty. An external
        // reference is resolved directly by the external source using its start time.
        return Maybe.create<Schedule> { emitter ->
            if (eventUniqueKey is EventReference.InternalEventReference) {
                loginInfoRepository.getCurrentGuid()?.let { guid ->
                    internalScheduleRepository.getFolderById(Folder.InternalFolder.InternalId(eventUniqueKey.folderId, guid))
                        .map { folder -> eventUniqueKey.toEventRef(guid = guid, ownerGuid = folder.guid) }
                        .flatMap {
                            // The occurrence at the reference's start; a single schedule has none and loads by id.
                            internalScheduleRepository.getScheduleAt(it, eventUniqueKey.startTime)
                                .switchIfEmpty(internalScheduleRepository.getScheduleById(it))
                        }
                        .subscribe(
                            { emitter.onSuccess(it) },
                            { emitter.onError(it) },
                            { emitter.onComplete() }
                        )
                } ?: emitter.onComplete()
            } else if (eventUniqueKey is EventReference.ExternalEventReference) {
                val eventId = eventUniqueKey.toEventRef()
                externalScheduleRepository.getEvent(eventId, eventUniqueKey.startTime).subscribe(
                    { emitter.onSuccess(it) },
                    { emitter.onError(it) },
                    { emitter.onComplete() }
                )
            }
        }
    }

    override fun getFolder(): Single<Folder> {
        // Returns the folder that settings name for the current guid. An internal folder marked
        // DELETE is filtered out, which empties the Maybe and leads to the default folder from
        // getFolderDetail. If that is also empty, the error is reported and emitted.
        return Single.create<Folder> { emitter ->
            val guid = loginInfoRepository.getCurrentGuid()
            if (guid == null) {
                val exception = CalendarAppException("sync guid is null.")
                ErrorReporter.reportGetDefaultFolderError(exception)
                emitter.onError(exception)
                return@create
            }
            getFolder(calendarSettingsRepository.getFolder(guid))
                .filter { !(it is Folder.InternalFolder && it.syncStatus == ItemAction.DELETE) }
                .subscribe(
                    { emitter.onSuccess(it) },
                    { emitter.onError(it) },
                    {
                        // Fall back to the default folder
                        getFolder(calendarSettingsRepository.getFolderDetail(guid)).subscribe(
                            { emitter.onSuccess(it) },
                            { emitter.onError(it) },
                            {
                                val exception = CalendarAppException("Default Folder does not exist")
                                ErrorReporter.reportGetDefaultFolderError(exception)
                                emitter.onError(exception)
                            }
                        )
                    }
                )
        }
    }

    /**
     * Routes by id type to the internal or external store. An unknown type throws at call time,
     * not lazily. Inside the Single.create of getFolder() that exception still reaches the
     * subscriber as onError.
     */
    fun getFolder(id: Folder.FolderId): Maybe<Folder> {
        return if (id is Folder.InternalFolder.InternalId) {
            internalScheduleRepository.getFolderById(id).cast(Folder::class.java)
        } else if (id is Folder.ExternalFolder.ExternalId) {
            externalScheduleRepository.getFolder(id).cast(Folder::class.java)
        } else {
            throw IllegalStateException("Folder type is undefined")
        }
    }

    override fun getFolders(): Maybe<List<Folder>> {
        // Merges internal and external folders into one list. Both the error and the completion
        // paths emit whatever was collected, so a failing source yields a partial list rather than
        // an error. Only a missing guid fails.
        return Maybe.create<List<Folder>> { emitter ->
            val guid = loginInfoRepository.getCurrentGuid()
            if (guid == null) {
                val exception = CalendarAppException("sync guid is null.")
                ErrorReporter.reportGetFoldersError(exception)
                emitter.onError(exception)
                return@create
            }
            val folders = mutableListOf<Folder>()
            Maybe.merge<List<Folder>>(
                internalScheduleRepository.getFolders(guid),
                externalScheduleRepository.getFolders()
            ).subscribe(
                { folders.addAll(it) },
                { emitter.onSuccess(folders) },
                { emitter.onSuccess(folders) }
            )
        }
    }

    override fun getFolderSummaries(): Maybe<List<Folder.InternalFolder>> {
        return Maybe.create<List<Folder.InternalFolder>> { emitter ->
            val guid = loginInfoRepository.getCurrentGuid()
            if (guid == null) {
                val exception = CalendarAppException("sync guid is null.")
                ErrorReporter.reportGetInternalFoldersError(exception)
                emitter.onError(exception)
                return@create
            }
            // toSingle(emptyList()) turns an empty Maybe into an empty list, so this Maybe always
            // succeeds with a list unless the guid is missing or the store errors.
            internalScheduleRepository.getFolders(guid).toSingle(emptyList()).subscribe(
                { emitter.onSuccess(it) },
                { emitter.onError(it) }
            )
        }
    }

    override fun getEventsBefore(end: Unixtime): Maybe<List<Schedule.Internal>> {
        return Maybe.create<List<Schedule.Internal>> { emitter ->
            val guid = loginInfoRepository.getCurrentGuid()
            if (guid == null) {
                val exception = CalendarAppException("sync guid is null.")
                ErrorReporter.reportGetNotSyncedEventsError(exception)
                emitter.onError(exception)
                return@create
            }
            // The ignored error codes and the end time are passed to the store. This method emits
            // the matching schedules, and getEventCountUntil emits their count.
            internalScheduleRepository.getSchedulesWithErrors(guid, IgnoredErrorCodes.errorCodes, end).subscribe(
                { emitter.onSuccess(it) },
                { emitter.onError(it) },
                { emitter.onComplete() }
            )
        }
    }

    override fun getEventCountUntil(end: Unixtime): Single<Int> {
        return Single.create<Int> { emitter ->
            val guid = loginInfoRepository.getCurrentGuid()
            if (guid == null) {
                val exception = CalendarAppException("sync guid is null.")
                ErrorReporter.reportCountNotSyncedEventsError(exception)
                emitter.onError(exception)
                return@create
            }
            internalScheduleRepository.getScheduleErrors(guid, IgnoredErrorCodes.errorCodes, end).subscribe(
                { emitter.onSuccess(it) },
                { emitter.onError(it) }
            )
        }
    }

    override val eventCount: Single<Int>
        get() {
        // A new Single is built on every read of this property. Nothing is cached between reads.
        return Single.create<Int> { emitter ->
            val guid = loginInfoRepository.getCurrentGuid()
            if (guid == null) {
                val exception = CalendarAppException("sync guid is null.")
                ErrorReporter.reportGetNotSyncedEventCountError(exception)
                emitter.onError(exception)
                return@create
            }
            internalScheduleRepository.getUnsyncedCount(guid).subscribe(
                { emitter.onSuccess(it) },
                { emitter.onError(it) }
            )
        }
    }

    override fun createEvent(eventDraft: Schedule.Draft): Single<Schedule> {
        // The start log is sent on subscribe. After the draft is stored, onScheduleUpdated
        // receives the created event, so only the months that can show it are invalidated when it
        // is a single-day, non-recurring event.
        return Single.create<Schedule> { emitter ->
            createDraftEvent(eventDraft)
                .doOnSubscribe { sendStartLog(EventCode.ActionCode.SRV_CREATE_EVENT, eventDraft.folder) }
                .subscribe(
                    {
                        onScheduleUpdated(it)
                        emitter.onSuccess(it)
                    },
                    { emitter.onError(it) }
                )
        }
    }

    private fun createDraftEvent(eventDraft: Schedule.Draft): Single<Schedule> {
        return Single.create<Schedule> { emitter ->
            if (eventDraft is Schedule.Internal.InternalDraft) {
                // After an internal create, only the new event's parent id is uploaded, in the
                // background. The returned Single does not wait for that upload. External drafts
                // are not uploaded here.
                internalScheduleRepository.createSchedule(eventDraft, deviceTimeRepository.getTimeZone()).subscribe(
                    {
                        syncAfterUpdates(listOf(it.id.parentId))
                        emitter.onSuccess(it)
                    },
                    { emitter.onError(it) }
                )
            } else if (eventDraft is Schedule.External.ExternalDraft) {
                externalScheduleRepository.createEvent(eventDraft, deviceTimeRepository.getCurrentTime(), deviceTimeRepository.getTimeZone()).subscribe(
                    { emitter.onSuccess(it) },
                    { emitter.onError(it) }
                )
            }
        }
    }

    override fun addEvent(event: Schedule): Completable {
        // Handles non-recurring events only; recurring ones fail through illegalState. Internal
        // events go through deleteInternalParentEvent and external ones through hideEvent.
        // sendExpandStatus runs on subscribe, and a successful result triggers a full cache and
        // alarm refresh.
        return Completable.create { emitter ->
            val completable = if (event.isRecurring) {
                illegalState("Failed to deleteEvent. Cannot handle recurring event.")
            } else if (event is Schedule.Internal) {
                deleteInternalParentEvent(event)
            } else if (event is Schedule.External) {
                externalScheduleRepository.hideEvent(event)
            } else {
                illegalState("Failed to deleteEvent. Unsupported Event.Id type.")
            }
            completable
                .doOnSubscribe { sendExpandStatus(EventCode.ActionCode.SRV_DELETE_EVENT_FOR_NORMAL, event, event.folder) }
                .subscribe(
                    {
                        EventLogger.sendCheckPoint(EventCode.ActionCode.SRV_DELETE_EVENT_FOR_NORMAL, "end")
                        onScheduleUpdated()
                        emitter.onComplete()
                    },
                    { emitter.onError(it) }
                )
        }
    }

    fun deleteInternalParentEvent(event: Schedule.Internal): Completable {
        // check throws IllegalStateException inside create, which becomes onError. The event must
        // be a master event with status DELETE before addSchedule is called. The parent id is then
        // uploaded in the background.
        return Completable.create { emitter ->
            check(event.isMasterEvent) { "Event must be parent." }
            check(event.syncStatus == ItemAction.DELETE) { "SyncStatus must be DELETE." }
            internalScheduleRepository.addSchedule(event)
                .toSingle { listOf(event.id.parentId) }
                .subscribe(
                    {
                        syncAfterUpdates(it)
                        emitter.onComplete()
                    },
                    { emitter.onError(it) }
                )
        }
    }

    override fun saveEvent(event: Schedule): Completable {
        // Non-recurring internal child events only. They need status NONE, and they fail with
        // "already deleted" when isScheduleValid returns true. removeSchedule runs, then the
        // parent id is uploaded. External events always fail here.
        return Completable.create { emitter ->
            val completable = if (event.isRecurring) {
                illegalState("Failed to deleteEventRecurrenceChild. Cannot handle recurring event.")
            } else if (event is Schedule.Internal) {
                Completable.create { internalEmitter ->
                    check(!event.isMasterEvent) { "Failed to deleteEventRecurrenceChild. It must be child." }
                    check(event.isEditableSyncStatus()) { "Failed to deleteEventRecurrenceChild. Its SyncStatus must be NONE." }
                    if (internalScheduleRepository.isScheduleValid(event)) {
                        throw CalendarAppException("This event has already deleted.")
                    }
                    internalScheduleRepository.removeSchedule(event)
                        .toSingle { listOf(event.id.parentId) }
                        .subscribe(
                            {
                                syncAfterUpdates(it)
                                internalEmitter.onComplete()
                            },
                            { internalEmitter.onError(it) }
                        )
                }
            } else if (event is Schedule.External) {
                illegalState("Failed to deleteEventRecurrenceChild. Event.External has no children.")
            } else {
                illegalState("Failed to deleteEventRecurrenceChild. Unsupported Event.Id type.")
            }
            completable
                .doOnSubscribe { sendExpandStatus(EventCode.ActionCode.SRV_DELETE_EVENT_FOR_RECURRENCE_CHILD, event, event.folder) }
                .subscribe(
                    {
                        EventLogger.sendCheckPoint(EventCode.ActionCode.SRV_DELETE_EVENT_FOR_RECURRENCE_CHILD, "end")
                        onScheduleUpdated()
                        emitter.onComplete()
                    },
                    { emitter.onError(it) }
                )
        }
    }

    override fun restoreEvent(event: Schedule): Completable {
        // Recurring events only. An internal event must be a master with status NEW or UPDATE and
        // must not match isScheduleValid. showSchedule runs and the parent id is uploaded.
        // External events go to removeEvent.
        return Completable.create { emitter ->
            val completable = if (!event.isRecurring) {
                illegalState("Failed to deleteEventRecurrenceParentAfter. Cannot handle not recurring event.")
            } else if (event is Schedule.Internal) {
                Completable.create { internalEmitter ->
                    check(event.isMasterEvent) { "Failed to deleteEventRecurrenceParentAfter. It must be parent." }
                    check(event.isEditableSyncStatus()) { "Failed to deleteEventRecurrenceParentAfter. It must be edited SyncStatus." }
                    if (internalScheduleRepository.isScheduleValid(event)) {
                        throw CalendarAppException("This event has already deleted.")
                    }
                    internalScheduleRepository.showSchedule(event)
                        .toSingle { listOf(event.id.parentId) }
                        .subscribe(
                            {
                                syncAfterUpdates(it)
                                internalEmitter.onComplete()
                            },
                            { internalEmitter.onError(it) }
                        )
                }
            } else if (event is Schedule.External) {
                externalScheduleRepository.removeEvent(event)
            } else {
                illegalState("Failed to deleteEventRecurrenceParentAfter. Unsupported Event type.")
            }
            completable
                .doOnSubscribe { sendExpandStatus(EventCode.ActionCode.SRV_DELETE_EVENT_FOR_RECURRENCE_PARENT_AFTER, event, event.folder) }
                .subscribe(
                    {
                        EventLogger.sendCheckPoint(EventCode.ActionCode.SRV_DELETE_EVENT_FOR_RECURRENCE_PARENT_AFTER, "end")
                        onScheduleUpdated()
                        emitter.onComplete()
                    },
                    { emitter.onError(it) }
                )
        }
    }

    override fun removeEvent(event: Schedule): Completable {
        // Recurring events only. Internal events use the same path as addEvent, through
        // deleteInternalParentEvent with its master and DELETE checks. External events go to
        // hideEvent.
        return Completable.create { emitter ->
            val completable = if (!event.isRecurring) {
                illegalState("Failed to deleteEventRecurrenceParentAll. Cannot handle not recurring event.")
            } else if (event is Schedule.Internal) {
                deleteInternalParentEvent(event)
            } else if (event is Schedule.External) {
                externalScheduleRepository.hideEvent(event)
            } else {
                illegalState("Failed to deleteEventRecurrenceParentAll. Unsupported Event.Id type.")
            }
            completable
                .doOnSubscribe { sendExpandStatus(EventCode.ActionCode.SRV_DELETE_EVENT_FOR_RECURRENCE_PARENT_ALL, event, event.folder) }
                .subscribe(
                    {
                        EventLogger.sendCheckPoint(EventCode.ActionCode.SRV_DELETE_EVENT_FOR_RECURRENCE_PARENT_ALL, "end")
                        onScheduleUpdated()
                        emitter.onComplete()
                    },
                    { emitter.onError(it) }
                )
        }
    }

    override fun deleteEvent(event: Schedule): Completable {
        // Recurring events only. An internal event must be a master with status NEW or UPDATE
        // before hideSchedule runs and the parent id is uploaded. External events go to showEvent.
        return Completable.create { emitter ->
            val completable = if (!event.isRecurring) {
                illegalState("Failed to deleteEventRecurrenceParentPartially. Cannot handle not recurring event.")
            } else if (event is Schedule.Internal) {
                Completable.create { internalEmitter ->
                    check(event.isMasterEvent) { "Failed to deleteEventRecurrenceParentPartially. It must be parent." }
                    check(event.isEditableSyncStatus()) { "Failed to deleteEventRecurrenceParentPartially. It must be edited SyncStatus." }
                    if (internalScheduleRepository.isScheduleValid(event)) {
                        throw CalendarAppException("This event has already deleted.")
                    }
                    internalScheduleRepository.hideSchedule(event)
                        .toSingle { listOf(event.id.parentId) }
                        .subscribe(
                            {
                                syncAfterUpdates(it)
                                internalEmitter.onComplete()
                            },
                            { internalEmitter.onError(it) }
                        )
                }
            } else if (event is Schedule.External) {
                externalScheduleRepository.showEvent(event)
            } else {
                illegalState("Failed to deleteEventRecurrenceParentPartially. Unsupported Event type.")
            }
            completable
                .doOnSubscribe { sendExpandStatus(EventCode.ActionCode.SRV_DELETE_EVENT_FOR_RECURRENCE_PARENT_PARTIALLY, event, event.folder) }
                .subscribe(
                    {
                        EventLogger.sendCheckPoint(EventCode.ActionCode.SRV_DELETE_EVENT_FOR_RECURRENCE_PARENT_PARTIALLY, "end")
                        onScheduleUpdated()
                        emitter.onComplete()
                    },
                    { emitter.onError(it) }
                )
        }
    }

    override fun updateSingleEvent(originalEvent: Schedule, event: Schedule): Completable {
        // The original event must be non-recurring. Two internal events must both be masters and
        // are passed to editInternalEvent. Two external events go to editExternalEvent. Any mix of
        // internal and external fails. The start log uses the edited event and its folder.
        return Completable.create { emitter ->
            val completable = if (originalEvent.isRecurring) {
                illegalState("Edit: Original event must not be recurring event.")
            } else if (originalEvent is Schedule.Internal && event is Schedule.Internal) {
                if (originalEvent.isMasterEvent) {
                    if (event.isMasterEvent) {
                        editInternalEvent(originalEvent, event)
                    } else {
                        illegalState("Edit: Original event must be parent.")
                    }
                } else {
                    illegalState("Edit: Original event must be parent.")
                }
            } else if (originalEvent is Schedule.External && event is Schedule.External) {
                editExternalEvent(originalEvent, event)
            } else {
                illegalState("Edit: Unsupported event type.")
            }
            completable
                .doOnSubscribe { sendExpandStatus(EventCode.ActionCode.SRV_EDIT_EVENT_FOR_NORMAL, event, event.folder) }
                .subscribe(
                    {
                        EventLogger.sendCheckPoint(EventCode.ActionCode.SRV_EDIT_EVENT_FOR_NORMAL, "end")
                        onScheduleUpdated()
                        emitter.onComplete()
                    },
                    { emitter.onError(it) }
                )
        }
    }

    override fun updateRecurrence(originalEvent: Schedule, event: Schedule): Completable {
        // Edits one child of a series. Both events must be non-recurring internal children in the
        // same folder. Every external pair fails.
        return Completable.create { emitter ->
            val completable = if (originalEvent.isRecurring) {
                illegalState("EditChild：Original event must not be recurring event.")
            } else if (event.isRecurring) {
                illegalState("EditChild：Edited event cannot be recurring.")
            } else if (originalEvent is Schedule.Internal && event is Schedule.Internal) {
                if (originalEvent.isMasterEvent) {
                    illegalState("EditChild：Original event must be child event.")
                } else if (event.isMasterEvent) {
                    illegalState("EditChild：Edited event must be child.")
                } else if (originalEvent.folder.id != event.folder.id) {
                    illegalState("EditChild：Cannot change its folder.")
                } else {
                    editInternalEvent(originalEvent, event)
                }
            } else if (originalEvent is Schedule.External && event is Schedule.External) {
                illegalState("EditChild：External folder cannot be modified")
            } else {
                illegalState("EditChild: Unsupported event type.")
            }
            completable
                .doOnSubscribe { sendExpandStatus(EventCode.ActionCode.SRV_EDIT_EVENT_FOR_RECURRENCE_CHILD, event, event.folder) }
                .subscribe(
                    {
                        EventLogger.sendCheckPoint(EventCode.ActionCode.SRV_EDIT_EVENT_FOR_RECURRENCE_CHILD, "end")
                        onScheduleUpdated()
                        emitter.onComplete()
                    },
                    { emitter.onError(it) }
                )
        }
    }

    override fun updateRecurring(originalEvent: Schedule, eventDraft: Schedule.Draft): Completable {
        // The original event must be recurring. Two external events go to updateEvent with the
        // current time and time zone. Internal ones require a master event: that error is sent
        // through internalEmitter, while the "already deleted" one is thrown inside create. Both
        // reach the subscriber as onError. The log uses the original event because the draft has
        // no id.
        return Completable.create { emitter ->
            val completable = if (!originalEvent.isRecurring) {
                illegalState("EditAfter：Original event must be recurring.")
            } else if (originalEvent is Schedule.External && eventDraft is Schedule.External.ExternalDraft) {
                externalScheduleRepository.updateEvent(originalEvent, eventDraft, deviceTimeRepository.getCurrentTime(), deviceTimeRepository.getTimeZone())
            } else if (originalEvent is Schedule.Internal && eventDraft is Schedule.Internal.InternalDraft) {
                Completable.create { internalEmitter ->
                    val internalEvent = originalEvent
                    if (!internalEvent.isMasterEvent) {
                        internalEmitter.onError(IllegalStateException("EditAfter：Original event must be parent."))
                    } else {
                        if (internalScheduleRepository.isScheduleValid(internalEvent)) {
                            throw CalendarAppException("This event has already deleted.")
                        }
                        internalScheduleRepository.loadSchedule(internalEvent.id, eventDraft, deviceTimeRepository.getTimeZone()).subscribe(
                            {
                                syncAfterUpdates(listOf(originalEvent.id.parentId))
                                internalEmitter.onComplete()
                            },
                            { internalEmitter.onError(it) }
                        )
                    }
                }
            } else {
                illegalState("Does not match any pattern.")
            }
            completable
                .doOnSubscribe { sendExpandStatus(EventCode.ActionCode.SRV_EDIT_EVENT_FOR_RECURRENCE_PARENT_AFTER, originalEvent, originalEvent.folder) }
                .subscribe(
                    {
                        EventLogger.sendCheckPoint(EventCode.ActionCode.SRV_EDIT_EVENT_FOR_RECURRENCE_PARENT_AFTER, "end")
                        onScheduleUpdated()
                        emitter.onComplete()
                    },
                    { emitter.onError(it) }
                )
        }
    }

    override fun updateEventFromDraft(originalEvent: Schedule, eventDraft: Schedule.Draft): Completable {
        // The original event must be recurring. For internal events, the master flag, the
        // non-recurring draft, the unchanged folder and isScheduleValid are all checked when the
        // outer create body runs, before editInternalEventPartially is subscribed.
        return Completable.create { emitter ->
            val completable = if (!originalEvent.isRecurring) {
                illegalState("EditPartially：Original event must be recurring.")
            } else if (originalEvent is Schedule.External && eventDraft is Schedule.External.ExternalDraft) {
                externalScheduleRepository.saveEvent(originalEvent, eventDraft, deviceTimeRepository.getCurrentTime(), deviceTimeRepository.getTimeZone())
            } else if (originalEvent is Schedule.Internal && eventDraft is Schedule.Internal.InternalDraft) {
                if (!originalEvent.isMasterEvent) {
                    illegalState("EditPartially：Original event must be parent event.")
                } else if (eventDraft.isRecurring) {
                    illegalState("EditPartially：Cannot be recurring.")
                } else if (originalEvent.folder.id != eventDraft.folder.id) {
                    illegalState("EditPartially：Cannot change folders.")
                } else if (internalScheduleRepository.isScheduleValid(originalEvent)) {
                    Completable.error(CalendarAppException("This event has already deleted."))
                } else {
                    editInternalEventPartially(originalEvent, eventDraft)
                }
            } else {
                illegalState("Does not match any pattern.")
            }
            completable
                .doOnSubscribe { sendExpandStatus(EventCode.ActionCode.SRV_EDIT_EVENT_FOR_RECURRENCE_PARENT_PARTIALLY, originalEvent, originalEvent.folder) }
                .subscribe(
                    {
                        EventLogger.sendCheckPoint(EventCode.ActionCode.SRV_EDIT_EVENT_FOR_RECURRENCE_PARENT_PARTIALLY, "end")
                        onScheduleUpdated()
                        emitter.onComplete()
                    },
                    { emitter.onError(it) }
                )
        }
    }

    override fun replaceEvent(originalEvent: Schedule, event: Schedule): Completable {
        // Same checks as updateSingleEvent, but the original event must be recurring. Internal
        // master pairs and external pairs go to the same edit helpers.
        return Completable.create { emitter ->
            val completable = if (!originalEvent.isRecurring) {
                illegalState("EditAll：Original event must be recurring event.")
            } else if (originalEvent is Schedule.Internal && event is Schedule.Internal) {
                if (originalEvent.isMasterEvent) {
                    if (event.isMasterEvent) {
                        editInternalEvent(originalEvent, event)
                    } else {
                        illegalState("EditAll：Original event must be parent event.")
                    }
                } else {
                    illegalState("EditAll：Original event must be parent event.")
                }
            } else if (originalEvent is Schedule.External && event is Schedule.External) {
                editExternalEvent(originalEvent, event)
            } else {
                illegalState("EditAll: Unsupported event type.")
            }
            completable
                .doOnSubscribe { sendExpandStatus(EventCode.ActionCode.SRV_EDIT_EVENT_FOR_RECURRENCE_PARENT_ALL, event, event.folder) }
                .subscribe(
                    {
                        EventLogger.sendCheckPoint(EventCode.ActionCode.SRV_EDIT_EVENT_FOR_RECURRENCE_PARENT_ALL, "end")
                        onScheduleUpdated()
                        emitter.onComplete()
                    },
                    { emitter.onError(it) }
                )
        }
    }

    fun editInternalEvent(originalEvent: Schedule.Internal, event: Schedule.Internal): Completable {
        // Internal edit. Without an editable sync status the edit fails, and so it does when
        // isScheduleValid returns true. If the folder is unchanged, updateSchedule runs and the
        // event's parent id is uploaded. If the folder changed, replaceSchedule stores a new draft
        // and both the old and the new parent ids are uploaded. Example: a move from folder A to B
        // uploads the parent in A and the parent in B.
        return Completable.create { emitter ->
            if (!event.isEditableSyncStatus()) {
                throw IllegalStateException()
            }
            if (internalScheduleRepository.isScheduleValid(originalEvent)) {
                throw CalendarAppException("This event has already deleted.")
            }
            if (originalEvent.folder.id == event.folder.id) {
                internalScheduleRepository.updateSchedule(originalEvent.id, event, deviceTimeRepository.getTimeZone())
                    .toSingle { listOf(event.id.parentId) }
                    .subscribe(
                        {
                            syncAfterUpdates(it)
                            emitter.onComplete()
                        },
                        { emitter.onError(it) }
                    )
            } else {
                // Moving to another folder
                internalScheduleRepository.replaceSchedule(originalEvent.id, event.toDraft(deviceTimeRepository.getCurrentTime()), deviceTimeRepository.getTimeZone())
                    .map { listOf(originalEvent.id.parentId, it.id.parentId) }
                    .subscribe(
                        {
                            syncAfterUpdates(it)
                            emitter.onComplete()
                        },
                        { emitter.onError(it) }
                    )
            }
        }
    }

    private fun editExternalEvent(originalEvent: Schedule.External, event: Schedule.External): Completable {
        // With the same folder, the edited event goes to moveEvent. With a changed folder, the
        // edited event is turned into a draft and passed together with the original id to
        // deleteEvent.
        return if (originalEvent.folder.id == event.folder.id) {
            externalScheduleRepository.moveEvent(event, deviceTimeRepository.getCurrentTime(), deviceTimeRepository.getTimeZone())
        } else {
            externalScheduleRepository.deleteEvent(event.toDraft(), originalEvent.id, deviceTimeRepository.getCurrentTime(), deviceTimeRepository.getTimeZone())
        }
    }

    private fun editInternalEventPartially(originalEvent: Schedule.Internal, eventDraft: Schedule.Internal.InternalDraft): Completable {
        // Saves the draft against the original series, then uploads only the original parent id in
        // the background.
        return Completable.create { emitter ->
            internalScheduleRepository.saveSchedule(originalEvent, eventDraft, deviceTimeRepository.getTimeZone()).subscribe(
                {
                    syncAfterUpdates(listOf(originalEvent.id.parentId))
                    emitter.onComplete()
                },
                { emitter.onError(it) }
            )
        }
    }

    private fun Schedule.Internal.isEditableSyncStatus(): Boolean {
        // Master events are editable with status NEW or UPDATE, children only with status NONE.
        // Example: a master with NONE returns false, while a child with NONE returns true.
        return if (isMasterEvent) {
            syncStatus == ItemAction.NEW || syncStatus == ItemAction.UPDATE
        } else {
            syncStatus == ItemAction.NONE
        }
    }

    override fun saveFolder(folder: Folder): Completable {
        // Only internal folders can be edited. External folders fail through illegalState, so the
        // start log still runs on subscribe before the error arrives.
        return Completable.create { emitter ->
            val completable = if (folder is Folder.InternalFolder) {
                editInternalFolder(folder)
            } else {
                illegalState("Cannot edit Folder.External")
            }
            completable
                .doOnSubscribe { EventLogger.sendCheckPoint(EventCode.ActionCode.SRV_EDIT_FOLDER, "start") }
                .subscribe(
                    {
                        EventLogger.sendCheckPoint(EventCode.ActionCode.SRV_EDIT_FOLDER, "end")
                        emitter.onComplete()
                    },
                    { emitter.onError(it) }
                )
        }
    }

    private fun editInternalFolder(folder: Folder.InternalFolder): Completable {
        // andThen subscribes uploadFolder only after deleteFolderAll completes, so a failed store
        // step prevents any upload.
        return Completable.create { emitter ->
            internalScheduleRepository.deleteFolderAll(folder)
                .andThen(uploadFolder(folder.id))
                .subscribe(
                    { emitter.onComplete() },
                    { emitter.onError(it) }
                )
        }
    }

    private fun uploadFolder(folderId: Folder.InternalFolder.InternalId): Completable {
        return Completable.create { emitter ->
            EventLogger.sendCheckPoint(EventCode.ActionCode.SRV_EDIT_FOLDER, "requirement")
            // Checked before the background work starts, so an unmet requirement fails this
            // Completable instead of being swallowed with the upload.
            checkSyncRequirement()
            // The upload goes on in the background after this completes
            internalScheduleRepository.deleteFolder(folderId)
                .doOnSubscribe { internalScheduleRepository.setScheduleLoading(true) }
                .doFinally { internalScheduleRepository.setScheduleLoading(false) }
                .subscribeOn(schedulerProvider.single())
                .subscribe({}, {})
            emitter.onComplete()
        }
    }

    override fun deleteFolder(folderId: Folder.InternalFolder.InternalId): Completable {
        // Removes the folder's schedules after checkSyncRequirement and then refreshes all caches
        // and alarms. Start, end and error logs surround the work.
        return Completable.create { emitter ->
            sendDisposeStartLog()
            disposeFolder(folderId).subscribe(
                {
                    sendDisposeEndLog()
                    onScheduleUpdated()
                    emitter.onComplete()
                },
                {
                    sendDisposeErrorLog(it)
                    emitter.onError(it)
                }
            )
        }
    }

    private fun disposeFolder(folderId: Folder.InternalFolder.InternalId): Completable {
        return Completable.create { emitter ->
            checkSyncRequirement()
            internalScheduleRepository.deleteFolderSchedules(folderId).subscribe(
                { emitter.onComplete() },
                { emitter.onError(it) }
            )
        }
    }

    override fun saveAlarm(alarm: Alarm): Completable {
        // Does nothing unless isAlarmSet is true. Fire times at or before now are dropped because
        // the comparison is strict. Example: with now at 100, fire times 100 and 160 leave only
        // 160. An alarm is applied only if a fire time remains. Errors are logged and emitted.
        return Completable.create { emitter ->
            if (!migrateRepository.isAlarmSet()) {
                emitter.onComplete()
                return@create
            }
            try {
                synchronized(lock) {
                    val now = deviceTimeRepository.getCurrentTime()
                    // Keep only the timings still to come
                    val futureAlarm = alarm.withFireTimeList(alarm.fireTimeList.filter { now.compareSeconds(it.time) < 0 })
                    if (futureAlarm.fireTimeList.isNotEmpty()) {
                        notificationRepository.applyFilter(futureAlarm)
                    }
                    emitter.onComplete()
                }
            } catch (e: Exception) {
                sendResetSingleAlarmErrorLog(e)
                emitter.onError(e)
            }
        }
    }

    override fun clearEvents(): Completable {
        // Rebuilds alarms from the events between now and the time getFutureTime(day = 10)
        // returns, when isAlarmSet is true. Found events go to setAlarms. An empty result cancels
        // every stored notification id. The monitor is re-entered inside the callbacks, and JVM
        // monitors are reentrant, so a callback run on the subscribing thread does not block
        // itself.
        return Completable.create { emitter ->
            if (!migrateRepository.isAlarmSet()) {
                emitter.onComplete()
                return@create
            }
            synchronized(lock) {
                getEventsBetween(deviceTimeRepository.getCurrentTime(), deviceTimeRepository.getFutureTime(day = 10), false).subscribe(
                    { events ->
                        synchronized(lock) {
                            notificationRepository.setAlarms(events, deviceTimeRepository.getCurrentTime())
                        }
                        emitter.onComplete()
                    },
                    {
                        sendResetAlarmsErrorLog(it)
                        emitter.onError(it)
                    },
                    {
                        // No events: cancel every scheduled notification
                        synchronized(lock) {
                            // The loop runs over a copy of the stored ids, and afterwards the
                            // stored list is set to empty.
                            for (notificationId in notificationRepository.getSelectedIds().toMutableList()) {
                                notificationRepository.setFilterCount(notificationId)
                            }
                            notificationRepository.setSelectedIds(emptyList())
                        }
                        emitter.onComplete()
                    }
                )
            }
        }
    }

    @SuppressLint("CheckResult")
    internal fun syncAfterUpdates(parentIds: List<Schedule.Internal.InternalId.ParentId>) {
        uploadEvents(parentIds)
            .subscribeOn(schedulerProvider.single())
            .doOnSubscribe { EventLogger.sendCheckPoint(EventCode.ActionCode.SRV_SYNC_AFTER_UPDATES, "start") }
            .subscribe(
                { EventLogger.sendCheckPoint(EventCode.ActionCode.SRV_SYNC_AFTER_UPDATES, "end") },
                {}
            )
    }

    fun uploadEvents(eventIds: List<Schedule.Internal.InternalId.ParentId>): Completable {
        // Requires the first sync to be completed before uploading. Items from the store stream
        // are ignored, and only its completion or error matters. The loading flag is held for the
        // duration, so checkSyncReady refuses to start a teardown meanwhile.
        return Completable.create { emitter ->
            checkSyncRequirement()
            internalScheduleRepository.getSchedulesByDraftIds(eventIds)
                .doOnSubscribe { internalScheduleRepository.setScheduleLoading(true) }
                .doFinally { internalScheduleRepository.setScheduleLoading(false) }
                .subscribe(
                    {},
                    { emitter.onError(it) },
                    { emitter.onComplete() }
                )
        }
    }

    override fun getCalendars(): Single<List<EventCalendarServiceMaster>> {
        // Runs the service calendar fetch and keeps the last ApiError it sees; if several arrive,
        // the last one wins. On completion, a stored ApiError becomes a SyncException. Otherwise
        // the stored calendar list is read and emitted. Every failure path sends the error log
        // before emitting.
        return Single.create<List<EventCalendarServiceMaster>> { emitter ->
            sendGetEventCalendarStartLog()
            var apiError: SyncResult.ApiError? = null
            internalScheduleRepository.getSchedulesByIds(EventCalendarServiceMaster.ServiceId.getAll()).subscribe(
                { result ->
                    if (result is SyncResult.ApiError) {
                        apiError = result
                    }
                },
                {
                    sendGetEventCalendarErrorLog(it)
                    emitter.onError(it)
                },
                {
                    val error = apiError
                    if (error != null) {
                        val exception = SyncException(
                            SyncException.ErrorType.Api(error.statusCode, error.errorCode),
                            error.errorMessage
                        )
                        sendGetEventCalendarErrorLog(exception)
                        emitter.onError(exception)
                    } else {
                        internalScheduleRepository.getScheduleList().subscribe(
                            {
                                sendGetEventCalendarEndLog()
                                emitter.onSuccess(it)
                            },
                            {
                                sendGetEventCalendarErrorLog(it)
                                emitter.onError(it)
                            }
                        )
                    }
                }
            )
        }
    }

    override fun deleteByRemoteId(serviceId: EventCalendarServiceMaster.ServiceId, remoteId: Int): Completable {
        // Removes the schedules for the given service and remote id after checkSyncRequirement,
        // then refreshes all caches and alarms. The logs use the subscribe event codes.
        return Completable.create { emitter ->
            sendSubscribeStartLog()
            subscribeEventCalendarInternal(serviceId, remoteId).subscribe(
                {
                    sendSubscribeEndLog()
                    onScheduleUpdated()
                    emitter.onComplete()
                },
                {
                    sendSubscribeErrorLog(it)
                    emitter.onError(it)
                }
            )
        }
    }

    private fun subscribeEventCalendarInternal(serviceId: EventCalendarServiceMaster.ServiceId, remoteId: Int): Completable {
        return Completable.create { emitter ->
            checkSyncRequirement()
            internalScheduleRepository.deleteScheduleByRemoteId(serviceId, remoteId).subscribe(
                { emitter.onComplete() },
                { emitter.onError(it) }
            )
        }
    }

    override fun syncAll(): Completable {
        // Only a SyncException from checkSyncReady is caught and logged here. With a guid, the
        // unsynced count is logged first, and only after that step completes does andThen run
        // deleteSchedules for the guid, followed by a full refresh. With no guid it logs "no_guid"
        // and completes without deleting anything.
        return Completable.create { emitter ->
            sendTearDownLog("start")
            try {
                checkSyncReady()
            } catch (e: SyncException) {
                sendTearDownErrorLog(e)
                emitter.onError(e)
                return@create
            }
            val guid = loginInfoRepository.getCurrentGuid()
            if (guid != null) {
                Completable.create { emitterInternal ->
                    internalScheduleRepository.getUnsyncedCount(guid).subscribe(
                        {
                            sendNotSyncedEventCountLog(it)
                            emitterInternal.onComplete()
                        },
                        { emitterInternal.onError(it) }
                    )
                }.andThen(
                    internalScheduleRepository.deleteSchedules(guid).doOnSubscribe { sendTearDownLog("delete") }
                ).subscribe(
                    {
                        onScheduleUpdated()
                        sendTearDownLog("end")
                        emitter.onComplete()
                    },
                    {
                        sendTearDownErrorLog(it)
                        emitter.onError(it)
                    }
                )
            } else {
                sendTearDownLog("no_guid")
                sendTearDownLog("end")
                emitter.onComplete()
            }
        }
    }

    override fun cleanUp(): Completable {
        return Completable.create { emitter ->
            onScheduleUpdated()
            remotePushRepository.registerTagListener()
            emitter.onComplete()
        }
    }

    private fun illegalState(message: String): Completable {
        // Returns a Completable that fails on subscribe instead of throwing at once. Edit methods
        // can therefore choose it like any other branch, and their doOnSubscribe logging still
        // runs before the error arrives.
        return Completable.error(IllegalStateException(message))
    }

    internal fun sendExpandStatus(name: EventCode, targetEvent: Schedule, targetFolder: Folder): Disposable {
        // Sends the start log when the stored copy has the same time, or when the lookup fails. A
        // missing stored copy maps to false and sends nothing. The returned disposable is what
        // callers receive from doOnSubscribe.
        return targetEvent.isOriginal().subscribe(
            { isOriginal ->
                if (isOriginal) {
                    sendStartLog(name, targetFolder)
                }
            },
            { sendStartLog(name, targetFolder) }
        )
    }

    fun sendStartLog(name: EventCode, folder: Folder) {
        val additionalData = HashMap<EventKey, String>()
        additionalData[EventKey.CHECK_POINT] = "start"
        additionalData[EventKey.EXTRA] = getFolderLogValue(folder)
        EventLogger.sendEvent(name, additionalData)
    }

    internal fun getFolderLogValue(folder: Folder): String {
        // Example: an internal folder gives "folder=internal", and an external folder with the
        // Default account type gives "folder=external,type=com.google". Other types use their own
        // value. Any further Folder subtype throws.
        return when (folder) {
            is Folder.InternalFolder -> "folder=internal"
            is Folder.ExternalFolder -> {
                val type = when (folder.account.accountType) {
                    is Folder.ExternalFolder.Account.AccountType.Default -> "com.google"
                    is Folder.ExternalFolder.Account.AccountType.Other ->
                        (folder.account.accountType as Folder.ExternalFolder.Account.AccountType.Other).value
                }
                "folder=external,type=$type"
            }
            else -> throw IllegalStateException("Folder type is undefined")
        }
    }

    private fun getSyncLogExtra(isAllDownload: Boolean): String {
        return EventLogger.formatParams(mapOf("is_all_download" to isAllDownload.toString()))
    }

    private fun sendAfterSyncLog(map: LinkedHashMap<Int, Int>, notSyncedCount: Int) {
        sendSyncEventCountLog(EventCode.ActionCode.SRV_DO_AFTER_SYNC, map, notSyncedCount)
    }

    private fun sendBeforeSyncLog(map: LinkedHashMap<Int, Int>, notSyncedCount: Int) {
        sendSyncEventCountLog(EventCode.ActionCode.SRV_DO_BEFORE_SYNC, map, notSyncedCount)
    }

    /**
     * Joins each key:value pair with "#", in the map's insertion order, and leaves out event_count
     * when the map is empty. Example: {1=5, 3=2} with 4 unsynced gives event_count "1:5#3:2" and
     * not_synced_event_count "4".
     */
    private fun sendSyncEventCountLog(name: EventCode, map: LinkedHashMap<Int, Int>, notSyncedCount: Int) {
        val params = LinkedHashMap<String, String>()
        if (map.isNotEmpty()) {
            params["event_count"] = map.map { (key, value) -> "$key:$value" }.joinToString("#")
        }
        params["not_synced_event_count"] = notSyncedCount.toString()
        val extraValue = EventLogger.formatParams(params)
        val additionalData = HashMap<EventKey, String>()
        additionalData[EventKey.CHECK_POINT] = "completed"
        additionalData[EventKey.EXTRA] = extraValue
        EventLogger.sendEvent(name, additionalData)
    }

    /**
     * isLostFolderUser passes the total count with deleted rows first, then the guid count, then
     * the guid count with deleted rows, so the names here follow that order.
     */
    fun sendLostFolderUserLog(allFolderCount: Int, folderCount: Int, folderWithDeletedCount: Int) {
        val params = LinkedHashMap<String, String>()
        params["all_folder"] = allFolderCount.toString()
        params["folder"] = folderCount.toString()
        params["folder_with_deleted"] = folderWithDeletedCount.toString()
        val additionalData = HashMap<EventKey, String>()
        additionalData[EventKey.CHECK_POINT] = "exe"
        additionalData[EventKey.EXTRA] = EventLogger.formatParams(params)
        EventLogger.sendEvent(EventCode.ErrorCode.LOST_FOLDER_USER, additionalData)
    }

    internal fun sendDisposeErrorLog(e: Throwable) {
        EventLogger.sendError(EventCode.ActionCode.SRV_DISPOSE_EVENT_CALENDAR, "end_err", e)
    }

    private fun sendDisposeEndLog() {
        EventLogger.sendCheckPoint(EventCode.ActionCode.SRV_DISPOSE_EVENT_CALENDAR, "end")
    }

    private fun sendDisposeStartLog() {
        EventLogger.sendCheckPoint(EventCode.ActionCode.SRV_DISPOSE_EVENT_CALENDAR, "start")
    }

    internal fun sendFirstSyncErrorLog(e: Throwable, executeTime: Long) {
        EventLogger.sendError(EventCode.ActionCode.SRV_FIRST_SYNC, "end_err", e, executeTime)
    }

    private fun sendFirstSyncEndLog(executeTime: Long) {
        val additionalData = HashMap<EventKey, String>()
        additionalData[EventKey.CHECK_POINT] = "end"
        additionalData[EventKey.EXECUTE_TIME] = executeTime.toString()
        EventLogger.sendEvent(EventCode.ActionCode.SRV_FIRST_SYNC, additionalData)
    }

    private fun sendFirstSyncStartLog() {
        EventLogger.sendCheckPoint(EventCode.ActionCode.SRV_FIRST_SYNC, "start")
    }

    internal fun sendGetEventCalendarErrorLog(e: Throwable) {
        EventLogger.sendError(EventCode.ActionCode.SRV_GET_EVENT_CALENDAR, "end_err", e)
    }

    internal fun sendGetEventCalendarEndLog() {
        EventLogger.sendCheckPoint(EventCode.ActionCode.SRV_GET_EVENT_CALENDAR, "end")
    }

    private fun sendGetEventCalendarStartLog() {
        EventLogger.sendCheckPoint(EventCode.ActionCode.SRV_GET_EVENT_CALENDAR, "start")
    }

    private fun sendRefreshErrorLog(e: Exception) {
        EventLogger.sendError(EventCode.ActionCode.SRV_REFRESH_BY_SCHEDULE_UPDATES, "err", e)
    }

    private fun sendResetAlarmsErrorLog(e: Throwable) {
        EventLogger.sendError(EventCode.ActionCode.SRV_RESET_ALARMS, "err", e)
    }

    private fun sendResetSingleAlarmErrorLog(e: Exception) {
        EventLogger.sendError(EventCode.ActionCode.SRV_RESET_SINGLE_ALARM, "err", e)
    }

    private fun sendSubscribeErrorLog(e: Throwable) {
        EventLogger.sendError(EventCode.ActionCode.SRV_SUBSCRIBE_EVENT_CALENDAR, "end_err", e)
    }

    private fun sendSubscribeEndLog() {
        EventLogger.sendCheckPoint(EventCode.ActionCode.SRV_SUBSCRIBE_EVENT_CALENDAR, "end")
    }

    private fun sendSubscribeStartLog() {
        EventLogger.sendCheckPoint(EventCode.ActionCode.SRV_SUBSCRIBE_EVENT_CALENDAR, "start")
    }

    internal fun sendSyncErrorLog(isAllDownload: Boolean, e: Throwable, executeTime: Long) {
        // Carries is_all_download into the error log so failed full and incremental syncs can be
        // told apart.
        val extraValue = getSyncLogExtra(isAllDownload)
        EventLogger.sendError(EventCode.ActionCode.SRV_SYNC, "end_err", e, executeTime, extraValue)
    }

    private fun sendSyncEndLog(executeTime: Long, isAllDownload: Boolean) {
        val extraValue = getSyncLogExtra(isAllDownload)
        val additionalData = HashMap<EventKey, String>()
        additionalData[EventKey.CHECK_POINT] = "end"
        additionalData[EventKey.EXECUTE_TIME] = executeTime.toString()
        additionalData[EventKey.EXTRA] = extraValue
        EventLogger.sendEvent(EventCode.ActionCode.SRV_SYNC, additionalData)
    }

    internal fun sendSyncStartLog(isAllDownload: Boolean) {
        val extraValue = getSyncLogExtra(isAllDownload)
        val additionalData = HashMap<EventKey, String>()
        additionalData[EventKey.CHECK_POINT] = "start"
        additionalData[EventKey.EXTRA] = extraValue
        EventLogger.sendEvent(EventCode.ActionCode.SRV_SYNC, additionalData)
    }

    internal fun sendTearDownLog(checkPoint: String) {
        EventLogger.sendCheckPoint(EventCode.ActionCode.SRV_TEAR_DOWN, checkPoint)
    }

    private fun sendTearDownErrorLog(e: Throwable) {
        EventLogger.sendError(EventCode.ActionCode.SRV_TEAR_DOWN, "end_err", e)
    }

    internal fun sendNotSyncedEventCountLog(notSyncedCount: Int) {
        val params = hashMapOf("not_synced_event_count" to notSyncedCount.toString())
        val additionalData = HashMap<EventKey, String>()
        additionalData[EventKey.CHECK_POINT] = "not_synced_event"
        additionalData[EventKey.EXTRA] = EventLogger.formatParams(params)
        EventLogger.sendEvent(EventCode.ActionCode.SRV_TEAR_DOWN, additionalData)
    }
}

/**
 * Sets one alarm per event that still has a reminder to fire after now, cancels the stored
 * notification ids that got none this time, and stores the ids now set.
 */
private fun NotificationRepository.setAlarms(events: List<Schedule>, now: Unixtime) {
    val notificationIds = mutableListOf<Int>()
    for (event in events) {
        val alarm = Alarm.create(event, event.reminds)
        // Strict comparison: a fire time equal to now is dropped. Example: with now at 100, fire
        // times 90 and 100 both drop, and the event gets no alarm or id.
        val futureAlarm = alarm.withFireTimeList(alarm.fireTimeList.filter { now.compareSeconds(it.time) < 0 })
        if (futureAlarm.fireTimeList.isNotEmpty()) {
            applyFilter(futureAlarm)
            notificationIds.add(futureAlarm.id)
        }
    }
    // Ids stored from the last run that did not get an alarm this time are cancelled through
    // setFilterCount.
    for (notificationId in getSelectedIds()) {
        if (!notificationIds.contains(notificationId)) {
            setFilterCount(notificationId)
        }
    }
    // The stored id list is replaced by the ids set in this run, so the next run cancels only what
    // this one set.
    setSelectedIds(notificationIds)
}
