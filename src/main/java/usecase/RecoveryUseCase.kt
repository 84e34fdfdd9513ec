package usecase

import app.calendar.api.AlarmController
import app.calendar.api.CalendarViewModel
import app.calendar.api.ColorFilterState
import app.calendar.api.DeviceInfo
import app.calendar.api.EventRepository
import app.calendar.api.FolderRepository
import app.calendar.api.Lifecycle
import app.calendar.api.MonthlyScheduleRepository
import app.calendar.api.ScheduleRepository
import app.calendar.api.SyncController
import app.calendar.api.TagStore
import app.calendar.api.TimeProvider
import app.calendar.api.ZodiacProvider
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import scheduler.SchedulerProvider
import sync.status.RecoveryStatus

/**
 * Recovery of the secure database, run on demand (the developer menu). It takes the same
 * collaborators, in the same order, as ScheduleRepositoryImpl. execute() retries opening the
 * database (databaseRepository.loadView) and records the outcome: NOT_SYNCED when the database
 * opens again, so the next sync runs a first sync, NOT_AVAILABLE when it does not.
 */
class RecoveryUseCase(
    private val notificationRepository: ColorFilterState,
    private val deviceTimeRepository: TimeProvider,
    private val internalScheduleRepository: ScheduleRepository,
    private val loginInfoRepository: SyncController,
    private val deviceNetworkRepository: ZodiacProvider,
    private val databaseRepository: CalendarViewModel,
    private val externalScheduleRepository: EventRepository,
    private val viewStatusRepository: TagStore,
    private val monthlyEventsCacheRepository: MonthlyScheduleRepository,
    private val widgetRepository: Lifecycle,
    private val calendarSettingsRepository: FolderRepository,
    private val migrateRepository: AlarmController,
    private val remotePushRepository: DeviceInfo,
    private val eventComparator: Comparator<Schedule>,
    private val schedulerProvider: SchedulerProvider
) {
    /** Returns true when the database could be opened again. */
    fun execute(): Boolean {
        return try {
            databaseRepository.loadView().blockingAwait()
            internalScheduleRepository.setScheduleState(RecoveryStatus.NOT_SYNCED)
            monthlyEventsCacheRepository.clear()
            true
        } catch (e: Exception) {
            internalScheduleRepository.setScheduleState(RecoveryStatus.NOT_AVAILABLE)
            false
        }
    }
}
