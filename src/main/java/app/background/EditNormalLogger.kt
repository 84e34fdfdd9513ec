package app.background

import app.log2.EventCode.ActionCode
import app.disposable.b_2
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule

private class EditNormalLogger(private val repository: ScheduleRepositoryImpl, private val schedule: Schedule) : (b_2) -> Unit {
    override fun invoke(disposed: b_2) {
        // Sends the start log for a normal event edit, tagged with the schedule's folder.
        repository.sendStartLog(ActionCode.SRV_EDIT_EVENT_FOR_NORMAL, schedule.folder)
    }
}
