/*
 * Maps the stored integer codes 0, 1 and 2 to recovery states, and each state gives a
 * Single<Boolean> from checkRecovery. Only AVAILABLE consults the schedule service, through
 * observeSyncStatus. NOT_SYNCED and NOT_AVAILABLE emit true at once.
 */
package sync.status

import io.reactivex.Single
import schedule.service.ScheduleRepository as ScheduleService

enum class RecoveryStatus(val value: Int) {
    AVAILABLE(0) {
        override fun checkRecovery(scheduleService: ScheduleService): Single<Boolean> {
            return scheduleService.observeSyncStatus()
        }
    },
    NOT_SYNCED(1) {
        override fun checkRecovery(scheduleService: ScheduleService): Single<Boolean> {
            return Single.just(true)
        }
    },
    NOT_AVAILABLE(2) {
        override fun checkRecovery(scheduleService: ScheduleService): Single<Boolean> {
            return Single.just(true)
        }
    };

    fun isAvailable(): Boolean = this == AVAILABLE

    fun isNotAvailable(): Boolean = this == NOT_AVAILABLE

    fun isNotSynced(): Boolean = this == NOT_SYNCED

    abstract fun checkRecovery(scheduleService: ScheduleService): Single<Boolean>

    companion object {
        // Matches against each constant's value, so fromValue(1) gives NOT_SYNCED. Any other code,
        // such as 3, throws IllegalStateException.
        fun fromValue(value: Int): RecoveryStatus {
            return when (value) {
                AVAILABLE.value -> AVAILABLE
                NOT_SYNCED.value -> NOT_SYNCED
                NOT_AVAILABLE.value -> NOT_AVAILABLE
                else -> throw IllegalStateException("RecoveryStatus is out of range")
            }
        }
    }
}
