/*
 * Subscribe callback that logs the start of an edit to a recurrence child, passing the schedule's
 * folder; nothing is read from the Disposable.
 */
package app.background

import app.log2.EventCode.ActionCode
import io.reactivex.disposables.Disposable
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule

private class EditRecurrenceChildLogger(
    private val repository: ScheduleRepositoryImpl,
    private val schedule: Schedule
) : (Disposable) -> Unit {
    override fun invoke(disposed: Disposable) {
        repository.sendStartLog(ActionCode.SRV_EDIT_EVENT_FOR_RECURRENCE_CHILD, schedule.folder)
    }
}
