/*
 * Logging hooks for the location suggestion screen: error views shown and suggestion taps.
 */
package app.schedule.location

import jp.co.weltalin.android.ycalendar.domain.entity.map.SuggestedLocation

interface LocationLogSender {
    fun showNetworkError()
    fun showGenericError()
    fun logSuggestTap(suggestedLocation: SuggestedLocation, position: Int, tappedElementName: String)
}
