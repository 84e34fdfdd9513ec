/*
 * Subscribe callback that logs the start of a normal-event edit through the repository, tagged
 * with the schedule's folder; the Disposable is ignored.
 */
package app.background

import app.log2.EventCode.ActionCode
import io.reactivex.disposables.Disposable
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule

private class EditNormalLogger(private val repository: ScheduleRepositoryImpl, private val schedule: Schedule) : (Disposable) -> Unit {
    override fun invoke(disposed: Disposable) {
        repository.sendStartLog(ActionCode.SRV_EDIT_EVENT_FOR_NORMAL, schedule.folder)
    }
}
