/*
 * Runs a version-dependent settings upgrade on the io scheduler alongside a three-second timer,
 * then finishes on the main scheduler. needsRestart is set inside createUpdateFlow and read in
 * finishSync, so finishSync must run after the flow completes.
 */
package sync.presenter

import app.calendar.api.CalendarViewModel
import app.calendar.api.ScheduleRepository
import app.calendar.model.Unixtime
import app.calendar.prefs.SettingsMigrator
import app.log2.ErrorReporter
import scheduler.SchedulerProvider
import app.sync.SyncScheduler
import io.reactivex.Maybe
import schedule.service.FavoritesContract
import java.util.concurrent.TimeUnit

class SyncPresenter(
    private val view       : SyncView,
    private val stampService: FavoritesContract,
    private val appSystemConfigRepository: CalendarViewModel,
    private val internalScheduleRepository : ScheduleRepository,
    private val legacyUpdateProcedure      : SettingsMigrator,
    private val schedulerProvider: SchedulerProvider,
    private val syncWorkManager: SyncScheduler
) : SyncContract {
    /**
     * Stays false unless the upgrade ran from a version in 1..257.
     */
    private var needsRestart = false

    override fun start() {
        // The merged stream completes only when both the upgrade and the timer complete, so
        // finishSync runs no sooner than three seconds. If the upgrade throws, the error goes to
        // ErrorReporter and finishSync is skipped.
        view.setDisposable(
            Maybe.merge(
                createUpdateFlow(appSystemConfigRepository.getCount()).subscribeOn(schedulerProvider.io()),
                Maybe.timer(3, TimeUnit.SECONDS, schedulerProvider.io())
            )
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.main(), true)
            .doOnComplete(::finishSync)
            .subscribe({ }, ErrorReporter::report)
        )
    }

    fun createUpdateFlow(previousVersion: Int): Maybe<Unit>
        = Maybe.create<Unit> {
            legacyUpdateProcedure.upgrade(previousVersion)

            // The ranges start at 1, so a previous version of 0 skips every block. For example,
            // 220 skips this schedule-time reset but runs the 235, 233 and 257 blocks. Versions
            // above 257 only run upgrade.
            if (previousVersion in 1..210) {
                internalScheduleRepository.setScheduleTime(Unixtime.fromSeconds(0L))
            }

            if (previousVersion in 1..235) {
                syncWorkManager.startPeriodicSyncReplace()
            }

            if (previousVersion in 1..233) {
                appSystemConfigRepository.setViewMode(1, appSystemConfigRepository.isOldStyle())
                appSystemConfigRepository.setViewMode(3, appSystemConfigRepository.isOldLayout())
                appSystemConfigRepository.setViewMode(7, appSystemConfigRepository.isLegacy())
            }

            if (previousVersion in 1..257) {
                needsRestart = true
            }

            it.onComplete()
        }

    /**
     * Invoked from doOnComplete after observeOn, so these view calls run on the main scheduler.
     */
    fun finishSync() {
        appSystemConfigRepository.scrollToToday()
        stampService.reload()
        if (needsRestart) view.onRestartRequired()
        view.onSyncFinished()
    }

    companion object
}
