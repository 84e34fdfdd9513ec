/*
 * Callback for deleting a recurrence parent. It ignores the Disposable and asks the repository to
 * send the expand status under SRV_DELETE_EVENT_FOR_RECURRENCE_PARENT_AFTER, passing the held
 * schedule and that schedule's own folder.
 */
package app.background

import app.log2.EventCode.ActionCode
import io.reactivex.disposables.Disposable
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule

internal class ParentDeleteAction(
    private val repository: ScheduleRepositoryImpl,
    private val schedule: Schedule,
) : (Disposable) -> Unit {
    override fun invoke(disposable: Disposable) {
        val actionLog = ActionCode.SRV_DELETE_EVENT_FOR_RECURRENCE_PARENT_AFTER
        repository.sendExpandStatus(actionLog, schedule, schedule.folder)
    }
}
