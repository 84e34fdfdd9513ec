/*
 * Subscribe callback that records the start of a delete-all on a recurrence parent, tagged with
 * the schedule's folder; the Disposable itself goes unused.
 */
package app.background

import app.log2.EventCode.ActionCode
import io.reactivex.disposables.Disposable
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule

private class DeleteRecurrenceParentAllLogger(
    private val repository: ScheduleRepositoryImpl,
    private val schedule: Schedule
) : (Disposable) -> Unit {
    override fun invoke(disposed: Disposable) {
        repository.sendStartLog(ActionCode.SRV_DELETE_EVENT_FOR_RECURRENCE_PARENT_ALL, schedule.folder)
    }
}
