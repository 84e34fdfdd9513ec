/*
 * Sends location-screen events through EventLogger: a show checkpoint for each error view, and a
 * tap event whose extra string describes the tapped suggestion as comma-joined key=value pairs.
 */
package app.schedule.location

import app.log2.EventCode.ActionCode
import app.log2.EventKey
import app.log2.EventLogger
import jp.co.weltalin.android.ycalendar.domain.entity.map.SuggestedLocation

class LocationLogger: LocationLogSender {
    override fun showNetworkError() {
        EventLogger.sendCheckPointEventWithExtra(
            ActionCode.SCHEDULE_EDIT_LOCATION_NETWORK_ERROR_VIEW, "show"
        )
    }

    override fun showGenericError() {
        EventLogger.sendCheckPointEventWithExtra(
            ActionCode.SCHEDULE_EDIT_LOCATION_GENERIC_ERROR_VIEW, "show"
        )
    }

    override fun logSuggestTap(suggestedLocation: SuggestedLocation, position: Int, tappedElementName: String) {
        val withoutTruncate = listOf(
            "id=${suggestedLocation.resultId}",
            "poitype=${suggestedLocation.poitype}",
            "query=${suggestedLocation.query}",
            "pos=${position}",
            "name=${tappedElementName}"
        ).joinToString(separator = ",")
        // Above 300 characters, the two free-text fields, query and name, become <over size> while
        // id, poitype and pos are kept. For example, a 280-character query pushes the joined
        // string past the limit and is replaced.
        val cp = if (withoutTruncate.length > CHECKPOINT_EXTRA_MAX_LENGTH) {
            listOf(
                "id=${suggestedLocation.resultId}",
                "poitype=${suggestedLocation.poitype}",
                "query=<over size>",
                "pos=${position}",
                "name=<over size>"
            ).joinToString(separator = ",")
        } else {
            withoutTruncate
        }
        EventLogger.sendEvent(
            ActionCode.SCHEDULE_EDIT_LOCATION_SUGGEST_CELL, hashMapOf(
                EventKey.CHECK_POINT to "tap",
                EventKey.EXTRA to cp
            )
        )
    }

    companion object {
        /**
         * Length limit, in characters, for the tap event's extra string.
         */
        private const val CHECKPOINT_EXTRA_MAX_LENGTH = 300
    }
}
