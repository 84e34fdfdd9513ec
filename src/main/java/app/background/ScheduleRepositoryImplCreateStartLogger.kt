/*
 * When called with a Disposable, asks the repository to send the SRV_CREATE_EVENT start log for
 * the draft's folder, ignoring the Disposable.
 */
package app.background

import app.disposable.Disposable
import app.log2.EventCode.ActionCode
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule

internal class ScheduleRepositoryImplCreateStartLogger(
    private val repository: ScheduleRepositoryImpl,
    private val draft: Schedule.Draft,
) : (Disposable) -> Unit {
    override fun invoke(it: Disposable) {
        repository.sendStartLog(ActionCode.SRV_CREATE_EVENT, draft.folder)
    }
}
