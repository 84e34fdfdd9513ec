package jp.co.weltalin.android.ycalendar.presentation.calendar

import app.end.AdEndState

internal object AdStateMapper : (AdEndState) -> CalendarView2.AdStatus {
    /**
     * Empty becomes Hidden, and End passes its adData into Shown.
     */
    override fun invoke(it: AdEndState): CalendarView2.AdStatus {
        return when (it) {
            AdEndState.Empty -> CalendarView2.AdStatus.Hidden
            is AdEndState.End -> CalendarView2.AdStatus.Shown(it.adData)
        }
    }
}
