/*
 * Subscribe callback for partial deletion of a recurrence parent: instead of a plain start log, it
 * asks the repository to send the expand status for this schedule and its folder.
 */
package app.background

import app.log2.EventCode.ActionCode
import io.reactivex.disposables.Disposable
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule

private class DeleteRecurrenceParentPartialHandler(
    private val repository: ScheduleRepositoryImpl,
    private val schedule: Schedule
) : (Disposable) -> Unit {
    override fun invoke(disposed: Disposable) {
        repository.sendExpandStatus(
            ActionCode.SRV_DELETE_EVENT_FOR_RECURRENCE_PARENT_PARTIALLY,
            schedule,
            schedule.folder
        )
    }
}
