/*
 * Gives the migration notification its firing time and decides whether it should be shown at all.
 */
package fenbetia

import app.util.DateUtil
import app.random.bounded.IntSource
import app.calendar.api.TimeProvider
import schedule.service.PullRefreshContract
import schedule.service.ScheduleRepository

class MigrationSchedule(
    private val deviceTimeRepository: TimeProvider,
    private val randomProvider: IntSource,
    private val yjAppCalendarMigrationService: PullRefreshContract,
    private val scheduleService: ScheduleRepository
) {

    fun getNextNotificationTime(): Long {
        val destination = deviceTimeRepository.getCurrentTime().toCalendar()
        // The base is what addDaysAtTime gives from now with 1 day, hour 12, minute 0. A random
        // count of seconds bounded by 300 is added after converting it to milliseconds, so 120
        // adds 120000.
        return DateUtil.addDaysAtTime(destination.timeInMillis, 1, 12, 0) + randomProvider.nextInt(RANDOM_DELAY_MAX_SECONDS) * 1000L
    }

    fun isMigrationNeeded(): Boolean {
        // Both conditions must hold; if either is false, the notification is skipped.
        return yjAppCalendarMigrationService.isLoading() && scheduleService.isOffline()
    }

    companion object {
        private const val RANDOM_DELAY_MAX_SECONDS = 300
    }
}
