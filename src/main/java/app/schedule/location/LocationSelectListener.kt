/*
 * Callback the list screen uses to report a tapped suggestion and its row position.
 */
package app.schedule.location

import jp.co.weltalin.android.ycalendar.domain.entity.map.SuggestedLocation

interface LocationSelectListener {
    fun onSuggestedLocationSelected(suggestedLocation: SuggestedLocation, position: Int)
}
