package jp.co.weltalin.android.ycalendar.presentation.calendar

import w0.t_2

// Function reference to CalendarView.changedSyncWork
class ChangedSyncWorkAdapter(private val receiver: CalendarView) : (List<t_2>) -> Unit {
    /**
     * Defines no equals or hashCode, so two adapters over the same receiver are never equal.
     */
    override fun invoke(workInfos: List<t_2>) {
        receiver.changedSyncWork(workInfos)
    }
}
