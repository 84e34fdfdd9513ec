/*
 * Runs a one-time migration and a separate beginner-state migration, each wrapped in a Completable
 * that completes at once when migrateRepository reports an alarm is already set. execute reads the
 * last sync guid, runs view recovery if display options are not available, and then subscribes to
 * the alarm Completable for that guid. Success goes through finishMigration. Failure goes through
 * onMigrationError, which either finishes anyway or refreshes alarms and fails. Each outcome logs
 * its own checkpoint label under a fixed event code.
 */
package app.background

import app.calendar.api.AlarmController
import app.calendar.api.CalendarViewModel
import app.calendar.api.ColorFilterState
import app.calendar.api.ScheduleRepository
import app.calendar.api.SyncController
import app.log2.ErrorReporter
import app.log2.EventCode
import app.log2.EventLogger
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import schedule.service.ConfirmDialog
import sync.status.RecoveryStatus

/**
 * データ移行を管理するクラス。
 *
 * 必要な場合はデータ移行の前にリカバリーを実行する。
 */
class DataMigrator(
    private val migrateRepository: AlarmController,
    private val loginInfoRepository: SyncController,
    private val notificationRepository: ColorFilterState,
    private val appSystemConfigRepository: CalendarViewModel,
    private val internalScheduleRepository: ScheduleRepository
) : ConfirmDialog {

    /**
     * データ移行を開始する。
     *
     * すでにアラームがIDを保持している場合はスキップする。
     *
     * データ移行 UseCase の実行が成功したらアラームを設定する。
     * データ移行 UseCase の実行が失敗した場合
     * * エラー回数が5回以上の場合はスキップする。
     * * それ以外の場合は、アラームを再登録し onError を呼び出す。
     */
    override fun execute(): Completable {
        // The work runs inside the create block, so nothing happens until the returned Completable
        // is subscribed, and each subscription repeats every check.
        return Completable.create { emitter ->
            EventLogger.sendCheckPointEventOrDefault(
                EventCode.ActionCode.SRV_MIGRATE,
                "start"
            )
            if (migrateRepository.isAlarmSet()) {
                EventLogger.sendCheckPointEventOrDefault(
                    EventCode.ActionCode.SRV_MIGRATE,
                    "end_skip"
                )
                emitter.onComplete()
                return@create
            }

            // A missing guid throws inside the create block, and RxJava delivers that to the
            // subscriber as onError, so recovery and migration are never attempted.
            val guid = loginInfoRepository.getLastSyncGuid()
                ?: throw IllegalStateException()

            // Recovery failures are only recorded and logged, never rethrown, so the migration
            // call below runs whatever the recovery result.
            runRecoveryIfNeeded()

            // The outer emitter finishes only from these callbacks, so the returned Completable
            // reports the result of getAlarmCompletable rather than the end of this block.
            migrateRepository.getAlarmCompletable(guid)
                .subscribe({ finishMigration(); emitter.onComplete() }
                        , { onMigrationError(it, emitter) })
        }
    }

    /**
     * 初心者状態の移行を行う。
     *
     * すでにアラームがIDを保持している場合はスキップする。
     * 初心者の場合はアラームを有効にする。
     */
    override fun initialize(): Completable {
        return Completable.create {
            EventLogger.sendCheckPointEventOrDefault(
                EventCode.ErrorCode.SRV_MIGRATE_BEGINNER_STATE,
                "start"
            )
            // This is the same skip as execute, so both paths do nothing once an alarm is set.
            if (migrateRepository.isAlarmSet()) {
                EventLogger.sendCheckPointEventOrDefault(
                    EventCode.ErrorCode.SRV_MIGRATE_BEGINNER_STATE,
                    "end_skip"
                )
                it.onComplete()
                return@create
            }

            // rescheduleAlarms runs on every non-skipped call, but the alarm is enabled only when
            // isToday returns true. An exception from any of these calls is logged as end_err and
            // passed to onError instead of being thrown.
            try {
                migrateRepository.rescheduleAlarms()
                if (appSystemConfigRepository.isToday()) {
                    migrateRepository.setAlarmEnabled(true)
                    EventLogger.sendCheckPointEventOrDefault(
                        EventCode.ErrorCode.SRV_MIGRATE_BEGINNER_STATE,
                        "is_beginner"
                    )
                }
                EventLogger.sendCheckPointEventOrDefault(
                    EventCode.ErrorCode.SRV_MIGRATE_BEGINNER_STATE,
                    "end"
                )
                it.onComplete()
            } catch (error: Exception) {
                EventLogger.sendErrorEventOrDefault(
                    EventCode.ErrorCode.SRV_MIGRATE_BEGINNER_STATE,
                    "end_err",
                    error
                )
                it.onError(error)
            }
        }
    }

    /**
     * When display options are not available, loads the view and records AVAILABLE on success or
     * NOT_AVAILABLE on error through setScheduleState. Errors are reported and logged here only,
     * so the caller continues either way.
     */
    private fun runRecoveryIfNeeded() {
        if (appSystemConfigRepository.getDisplayOptions().isNotAvailable()) {
            EventLogger.sendCheckPointEventOrDefault(
                EventCode.ActionCode.SRV_MIGRATE,
                "recovery"
            )
            appSystemConfigRepository.loadView().subscribe(
                {
                    internalScheduleRepository.setScheduleState(RecoveryStatus.AVAILABLE)
                    EventLogger.sendCheckPointEventOrDefault(
                        EventCode.ActionCode.SRV_MIGRATE,
                        "recovery_success"
                    )
                },
                {
                    internalScheduleRepository.setScheduleState(RecoveryStatus.NOT_AVAILABLE)
                    ErrorReporter.report(it)
                    EventLogger.sendErrorEventOrDefault(
                        EventCode.ActionCode.SRV_MIGRATE,
                        "recovery_err",
                        it
                    )
                }
            ).dispose()
        }
    }

    /**
     * This is the shared end step for success and for the skip branch of onMigrationError. It
     * schedules and enables the alarm and resets the notification filter before logging end.
     */
    private fun finishMigration() {
        migrateRepository.scheduleAlarm()
        migrateRepository.setAlarmEnabled(true)
        notificationRepository.resetFilter()
        EventLogger.sendCheckPointEventOrDefault(
            EventCode.ActionCode.SRV_MIGRATE,
            "end"
        )
    }

    /**
     * The value from getAlarmId is compared with 5. A value of 4 refreshes alarms, logs
     * skippable_error_count_l2l=5 and fails the Completable. A value of 5 swallows the error, runs
     * finishMigration as if the migration had succeeded, and completes.
     */
    private fun onMigrationError(it: Throwable, emitter: CompletableEmitter) {
        val l2lCount = migrateRepository.getAlarmId()

        if (l2lCount >= 5) {
            EventLogger.sendCheckPointEventOrDefault(
                EventCode.ActionCode.SRV_MIGRATE,
                "err_skip_l2l"
            )
            finishMigration()
            emitter.onComplete()
        } else {
            migrateRepository.refreshAlarms()
            EventLogger.sendErrorEventOrDefault(
                EventCode.ActionCode.SRV_MIGRATE,
                "end_err",
                it,
                extra = "skippable_error_count_l2l=${l2lCount + 1}"
            )
            emitter.onError(it)
        }
    }

    companion object {
    }
}
