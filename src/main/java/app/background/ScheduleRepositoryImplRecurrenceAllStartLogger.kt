/*
 * When called with a Disposable, sends the repository start log for
 * SRV_EDIT_EVENT_FOR_RECURRENCE_PARENT_ALL, using the existing schedule's folder.
 */
package app.background

import app.disposable.Disposable
import app.log2.EventCode.ActionCode
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule

internal class ScheduleRepositoryImplRecurrenceAllStartLogger(
    private val repository: ScheduleRepositoryImpl,
    private val schedule: Schedule,
) : (Disposable) -> Unit {
    override fun invoke(it: Disposable) {
        repository.sendStartLog(ActionCode.SRV_EDIT_EVENT_FOR_RECURRENCE_PARENT_ALL, schedule.folder)
    }
}
