/*
 * Sends the expand status for the partial recurrence-parent edit action code, passing the original
 * schedule together with the draft's folder rather than the schedule's own; the Disposable is
 * unused.
 */
package app.background

import app.disposable.Disposable
import app.log2.EventCode
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule

private class SendEditRecurrenceLog(
        private val repo: ScheduleRepositoryImpl,
        private val schedule: Schedule,
        private val draft: Schedule.Draft
) : (Disposable) -> Unit {
    override fun invoke(disposable: Disposable) {
        repo.sendExpandStatus(EventCode.ActionCode.SRV_EDIT_EVENT_FOR_RECURRENCE_PARENT_PARTIALLY,
                schedule, draft.folder)
    }
}
