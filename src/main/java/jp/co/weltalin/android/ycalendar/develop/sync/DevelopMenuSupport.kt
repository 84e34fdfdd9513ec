/*
 * Gives the developer menu its call names on top of the schedule service, the migration dialog,
 * the sync controller, the calendar API repository, the secure database and its DAO, the
 * factories, the time type and the schedule screen. Most members are one-line extensions that pass
 * their arguments unchanged to one member of the receiver and return what that member returns, so
 * results, threading and errors are those of the target. The extensions keep no state of their own
 * and add no order of calls; any order comes from the targets.
 */
package jp.co.weltalin.android.ycalendar.develop.sync

import android.app.Application
import android.content.Context
import android.content.Intent
import app.calendar.api.AlarmController
import app.calendar.api.CalendarViewModel
import app.calendar.data2.CalendarDao
import app.calendar.model.Guid
import app.calendar.model.Unixtime
import app.datamodel.FolderDataModel
import app.secure.prefs.AppPreferences
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import jp.co.weltalin.android.ycalendar.ApiProvider
import jp.co.weltalin.android.ycalendar.AppComponentFactory
import jp.co.weltalin.android.ycalendar.ServiceProvider
import jp.co.weltalin.android.ycalendar.data.source.db.secure.SecureRoomDatabase
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.EventCalendarServiceMaster
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.SubscribedEventCalendarInfo
import schedule.factory.ScheduleFactory
import schedule.factory.ScheduleView
import sync.state.FirstSyncStatus
import sync.state.SyncResult
import sync.status.RecoveryStatus
import app.calendar.api.ScheduleRepository as RemoteConfigRepository
import app.calendar.api.SyncController as AccountStore
import schedule.service.ConfirmDialog as MigrateService
import schedule.service.ScheduleRepository as ScheduleService

/*
 * The developer menu was written against the service names of an older generation. Each member
 * below gives one of those names to the member of this tree that does the same work (matched by
 * the log codes and error messages of ScheduleRepositoryImpl and by the factory positions of
 * ServiceProvider.createAdModule).
 */

// ---- ScheduleService (schedule.service.ScheduleRepository) ----
internal fun ScheduleService.getFolderSingle(): Single<Folder> = getFolder()
/**
 * Saving a draft is the service's createEvent, and the Single emits whatever schedule createEvent
 * emits; createDummyEvent below ends in the same call.
 */
internal fun ScheduleService.save(draft: Schedule.Draft): Single<Schedule> = createEvent(draft)
/**
 * Only an internal folder gets a generated event: ScheduleFactory builds it from the folder and
 * the repeat flag, createEvent saves it, and ignoreElement drops the saved schedule so the caller
 * learns only success or failure. Any other folder gets a Completable that fails with
 * IllegalStateException when subscribed, and createEvent is not called.
 */
internal fun ScheduleService.createDummyEvent(folder: Folder, isRecurrence: Boolean): Completable =
    if (folder is Folder.InternalFolder) {
        // The log repository comes from the same factory call that provideClock below returns,
        // made anew each time a dummy event is built.
        createEvent(ScheduleFactory.createEvent(folder, isRecurrence, AppComponentFactory.createLogRepository())).ignoreElement()
    } else {
        Completable.error(IllegalStateException("外部カレンダーは未対応"))
    }
internal fun ScheduleService.deleteRecurrenceChild(event: Schedule): Completable = saveEvent(event)
/**
 * restoreEvent is also the target of deleteRecurrenceAfter in the external-calendar support, so
 * both menus reach the same service call for this case.
 */
internal fun ScheduleService.deleteRecurrenceParentAfter(event: Schedule): Completable = restoreEvent(event)
/**
 * removeEvent here and deleteEvent below are also the targets of deleteRecurrenceAll and
 * deleteRecurrencePartially in the external-calendar support.
 */
internal fun ScheduleService.deleteRecurrenceParentAll(event: Schedule): Completable = removeEvent(event)
internal fun ScheduleService.deleteRecurrenceParentPartially(event: Schedule): Completable = deleteEvent(event)
internal fun ScheduleService.subscribe(serviceId: EventCalendarServiceMaster.ServiceId, remoteId: Int): Completable =
    deleteByRemoteId(serviceId, remoteId)
/**
 * A folder is dropped by its internal id alone, so only internal folders can be passed here.
 */
internal fun ScheduleService.unsubscribe(folderId: Folder.InternalFolder.InternalId): Completable = deleteFolder(folderId)
internal fun ScheduleService.updateFolder(folder: Folder): Completable = saveFolder(folder)
internal fun ScheduleService.editEvent(original: Schedule, edited: Schedule): Completable = updateSingleEvent(original, edited)
/**
 * The four edit variants go to four different service members: a child to updateRecurrence with a
 * full edited schedule, the parent from one occurrence on to updateRecurring with a draft, the
 * whole parent to replaceEvent with a full schedule, and one occurrence of the parent to
 * updateEventFromDraft with a draft.
 */
internal fun ScheduleService.editRecurrenceChild(original: Schedule, edited: Schedule): Completable = updateRecurrence(original, edited)
internal fun ScheduleService.editRecurrenceParentAfter(original: Schedule, following: Schedule.Draft): Completable =
    updateRecurring(original, following)
internal fun ScheduleService.editRecurrenceParentAll(original: Schedule, edited: Schedule): Completable = replaceEvent(original, edited)
internal fun ScheduleService.editRecurrenceParentPartially(original: Schedule, child: Schedule.Draft): Completable =
    updateEventFromDraft(original, child)
/**
 * login and syncAll hand back the service's Observable of SyncResult.Progress as it is, so the
 * menu sees each progress item as the service emits it.
 */
internal fun ScheduleService.login(guid: Guid): Observable<SyncResult.Progress> = fetchRemoteEvent(guid)
internal fun ScheduleService.syncAll(isAllDownload: Boolean): Observable<SyncResult.Progress> = downloadAll(isAllDownload)
/**
 * This syncAll() takes no argument, so it calls the service's own member and not the one-argument
 * syncAll extension just above.
 */
internal fun ScheduleService.logout(): Completable = syncAll()
internal fun ScheduleService.registerAlarm(alarm: alarm.Alarm): Completable = saveAlarm(alarm)
internal fun ScheduleService.resetAllAlarms(): Completable = clearEvents()

// ---- MigrateService (schedule.service.ConfirmDialog) ----
internal fun MigrateService.migrate(): Completable = execute()

// ---- AccountStore (app.calendar.api.SyncController) ----
internal fun AccountStore.refreshLogin(): Completable = getSyncResult()
/**
 * The guid is nullable both ways: getLoginGuid may return null, and saveGuid passes a null guid on
 * unchanged.
 */
internal fun AccountStore.getLoginGuid(): Guid? = getLastSyncGuid()
internal fun AccountStore.saveGuid(guid: Guid?) = setSyncGuid(guid)

// ---- RemoteConfigRepository (app.calendar.api.ScheduleRepository) ----
internal fun RemoteConfigRepository.deleteAllFolders(guid: Guid): Completable = deleteSchedules(guid)
/**
 * The Rx types come back as the repository gives them: a Single for the masters, and a Maybe for
 * the subscribed info and for the events between from and to, so callers must handle an empty
 * result.
 */
internal fun RemoteConfigRepository.getEventCalendarMasters(): Single<List<EventCalendarServiceMaster>> = getScheduleList()
internal fun RemoteConfigRepository.getSubscribedCalendarInfo(guid: Guid): Maybe<List<SubscribedEventCalendarInfo>> =
    getScheduleKinds(guid)
internal fun RemoteConfigRepository.getEvents(guid: Guid, from: Unixtime, to: Unixtime): Maybe<List<Schedule.Internal>> =
    getSchedulesInRange(guid, from, to)
/**
 * The first-sync status is read and written as a plain value, not through Rx, so the call runs on
 * the caller's thread.
 */
internal fun RemoteConfigRepository.getFirstSyncStatus(): FirstSyncStatus = getScheduleStore()
internal fun RemoteConfigRepository.saveFirstSyncStatus(status: FirstSyncStatus) = setScheduleSource(status)

// ---- the migrate flag, the database state and key ----
internal var AlarmController.isMigrated: Boolean
    get() = isAlarmSet()
    set(value) = setAlarmEnabled(value)
/**
 * isOpenable is the state's isNotAvailable flag inverted, so any state not marked unavailable
 * counts as openable.
 */
internal fun CalendarViewModel.getDatabaseState(): RecoveryStatus = getDisplayOptions()
internal fun RecoveryStatus.isOpenable(): Boolean = !isNotAvailable()
internal fun SecureRoomDatabase.Companion.clearInstance() = closeDatabase()
internal fun SecureRoomDatabase.Companion.createInstance() = resetInstance()
/**
 * The preference helper is the secure key store made from the given context on each call;
 * saveDatabaseKey hands the key string to it unchanged.
 */
internal fun ApiProvider.getPreferenceHelper(context: Context): AppPreferences = getSecureKeyStore(context)
internal fun AppPreferences.saveDatabaseKey(key: String) = clearFolderIds(key)

// ---- folder rows of the secure database (app.calendar.data2.CalendarDao) ----
internal fun CalendarDao.getAll(): List<FolderDataModel> = getAllFolders()
/**
 * findByGuid takes the guid as a String, not the Guid type the service extensions use, so callers
 * convert it first.
 */
internal fun CalendarDao.update(folder: FolderDataModel) = saveFolder(folder)
internal fun CalendarDao.findByGuid(guid: String) = selectFolders(guid)

// ---- the factories under the names the menu uses (same positions as createAdModule) ----
internal fun AppComponentFactory.provideClock() = createLogRepository()
/**
 * Each alias keeps its target's parameter: createLocalEventRepository and createDatabaseRepository
 * need the Application, the others a Context or nothing.
 */
internal fun AppComponentFactory.createLocalEventRepository(application: Application) = createLocationRepository(application)
internal fun AppComponentFactory.createFolderRepository(context: Context) = createStorageRepository(context)
internal fun AppComponentFactory.createDatabaseRepository(application: Application) = createSearchRepository(application)
internal fun AppComponentFactory.createPreferenceRepository(context: Context) = createConfigRepository(context)
internal fun AppComponentFactory.createTagRepository(context: Context) = createAnalyticsRepository(context)
internal fun AppComponentFactory.createColorRepository(context: Context) = createDataRepository(context)
/**
 * This no-argument call resolves to the factory's own createPreferenceRepository, not to the
 * Context-taking extension just above, whose target is createConfigRepository.
 */
internal fun AppComponentFactory.createNotificationRepository() = createPreferenceRepository()
internal fun ServiceProvider.provideSchedulerProvider() = createEventSink()

// ---- DateTime (app.calendar.model.Unixtime) ----
internal fun Unixtime.Companion.of(millis: Long): Unixtime = fromMillis(millis)
/**
 * of and ofUtc both call fromMillis with the millis as given, so for the same value they give
 * equal results; ofUtc applies no zone shift of its own.
 */
internal fun Unixtime.Companion.ofUtc(millis: Long): Unixtime = fromMillis(millis)

// ---- the screen (ScheduleView) ----
internal fun ScheduleView.launchActivity(intent: Intent) = handleIntent(intent)
/**
 * The no-argument screen aliases add nothing before or after their targets, so what the screen
 * does next is decided by showError, finishScreen and showEmpty alone.
 */
internal fun ScheduleView.startDiffSync() = showError()
internal fun ScheduleView.onAllSyncFinished() = finishScreen()
internal fun ScheduleView.reload() = showEmpty()
