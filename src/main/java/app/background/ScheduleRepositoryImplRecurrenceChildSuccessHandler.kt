/*
 * After a recurrence child edit, both the original and the updated schedule go through
 * onScheduleUpdated before the completable completes.
 */
package app.background

import io.reactivex.CompletableEmitter
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule

internal class ScheduleRepositoryImplRecurrenceChildSuccessHandler(
    private val repository: ScheduleRepositoryImpl,
    private val schedule: Schedule,
    private val emitter: CompletableEmitter,
) : (Schedule.Internal) -> Unit {
    override fun invoke(updated: Schedule.Internal) {
        // The cast throws ClassCastException if the captured schedule is not internal.
        repository.onScheduleUpdated(schedule as Schedule.Internal)
        repository.onScheduleUpdated(updated)
        emitter.onComplete()
    }
}
