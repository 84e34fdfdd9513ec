package location.history

import app.location.LocationHistory

/**
 * The place history list's presenter, as HistoryFragment drives it.
 */
interface LocationHistoryContract {
    fun onLoad()
    fun onResume()
    fun onPause()
    fun onStop()
    fun onHistoryClick(history: LocationHistory)
    fun onDelete(history: LocationHistory)
    fun onAddClick()
    fun onClearAll()
    fun onEmptyLayoutShown()
}
