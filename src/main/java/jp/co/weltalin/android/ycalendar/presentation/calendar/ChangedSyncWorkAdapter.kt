/*
 * Lets a CalendarView be used where a function of WorkInfo lists is expected, passing each list on
 * unchanged.
 */
package jp.co.weltalin.android.ycalendar.presentation.calendar

import androidx.work.WorkInfo

// Function reference to CalendarView.changedSyncWork
class ChangedSyncWorkAdapter(private val receiver: CalendarView) : (List<WorkInfo>) -> Unit {
    override fun invoke(workInfos: List<WorkInfo>) {
        receiver.changedSyncWork(workInfos)
    }
}
