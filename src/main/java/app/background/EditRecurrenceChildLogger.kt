package app.background

import app.log2.EventCode.ActionCode
import app.disposable.b_2
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule

private class EditRecurrenceChildLogger(
    private val repository: ScheduleRepositoryImpl,
    private val schedule: Schedule
) : (b_2) -> Unit {
    override fun invoke(disposed: b_2) {
        // Sends the start log for editing a recurrence child, tagged with the schedule's folder.
        repository.sendStartLog(ActionCode.SRV_EDIT_EVENT_FOR_RECURRENCE_CHILD, schedule.folder)
    }
}
