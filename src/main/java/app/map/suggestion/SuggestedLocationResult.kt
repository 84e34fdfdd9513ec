/*
 * Holds a session id together with a list of suggested locations, as an immutable value.
 */
package app.map.suggestion

import jp.co.weltalin.android.ycalendar.domain.entity.map.SuggestedLocation

data class SuggestedLocationResult(
    val sessionId: String,
    val suggestedLocations: List<SuggestedLocation>
)
