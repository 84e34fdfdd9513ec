/*
 * When called with a Disposable, asks the repository to send the expand status for
 * SRV_EDIT_EVENT_FOR_RECURRENCE_PARENT_AFTER. It passes the existing schedule but the draft's
 * folder, not the schedule's.
 */
package app.background

import app.disposable.Disposable
import app.log2.EventCode.ActionCode
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule

internal class ScheduleRepositoryImplRecurrenceAfterStartLogger(
    private val repository: ScheduleRepositoryImpl,
    private val schedule: Schedule,
    private val draft: Schedule.Draft,
) : (Disposable) -> Unit {
    override fun invoke(it: Disposable) {
        repository.sendExpandStatus(ActionCode.SRV_EDIT_EVENT_FOR_RECURRENCE_PARENT_AFTER, schedule, draft.folder)
    }
}
