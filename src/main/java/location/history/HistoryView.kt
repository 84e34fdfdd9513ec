/*
 * Lets the presenter drive the location-history screen's list, empty state and delete-all dialog.
 * ParentCallbacks lets the host react to search, clearing and selection.
 */
package location.history

import app.location.Location2
import app.location.LocationHistory
import jp.co.weltalin.android.ycalendar.DisposableReceiver

interface HistoryView : DisposableReceiver<LocationHistoryContract> {
    val parentView: ParentCallbacks?
    fun showHistory(historyList: List<LocationHistory>)
    fun setNoHistoryVisible(visible: Boolean)
    fun showDeleteAllDialog()

    interface ParentCallbacks {
        fun onLocationSearchRequested()
        fun onHistoryCleared()
        fun onHistoryItemSelected(location: Location2?)
    }
}
