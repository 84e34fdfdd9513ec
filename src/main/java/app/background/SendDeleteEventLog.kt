/*
 * Sends a start log for the normal delete-event action code, tagged with the folder of the
 * schedule captured at construction; the Disposable argument is ignored.
 */
package app.background

import app.disposable.Disposable
import app.log2.EventCode
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule

private class SendDeleteEventLog(
        private val repo: ScheduleRepositoryImpl,
        private val schedule: Schedule
) : (Disposable) -> Unit {
    override fun invoke(disposable: Disposable) {
        repo.sendStartLog(EventCode.ActionCode.SRV_DELETE_EVENT_FOR_NORMAL, schedule.folder)
    }
}
