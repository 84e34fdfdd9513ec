package jp.co.weltalin.android.ycalendar.presentation.calendar

import app.end.AdEndState

object AdStateMapper : (AdEndState) -> CalendarView2.AdState {
    /**
     * Empty becomes Removal, and SuccessData passes its nativeAdDataItem into Normal.
     */
    override fun invoke(it: AdEndState): CalendarView2.AdState {
        return when (it) {
            AdEndState.Empty -> CalendarView2.AdState.Removal
            is AdEndState.SuccessData -> CalendarView2.AdState.Normal(it.nativeAdDataItem)
        }
    }
}
