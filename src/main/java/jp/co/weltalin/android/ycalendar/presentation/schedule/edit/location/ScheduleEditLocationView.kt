/*
 * Declares what the location presenter needs from the screen: rendering search results or errors,
 * toggling loading, list, map and help, and reporting the chosen location, which may be null.
 */
package jp.co.weltalin.android.ycalendar.presentation.schedule.edit.location

import jp.co.weltalin.android.ycalendar.DisposableReceiver
import jp.co.weltalin.android.ycalendar.domain.entity.map.SuggestedLocation
import app.location.Location2
import presenter.LocationPresenter

interface ScheduleEditLocationView : DisposableReceiver<LocationPresenter> {

    /**
     * Search results arrive as Success with the suggestion list, or as Failure with the stream's
     * error.
     */
    sealed class ViewState {
        data class Success(val locations: List<SuggestedLocation>) : ViewState()
        data class Failure(val error: Throwable) : ViewState()
    }

    fun getSearchLocation(): Location2?
    fun render(state: ViewState)
    fun setLoading(state: Boolean)
    fun showEmptyMessage()
    fun showSearching()
    fun showMap()
    fun showHelp()
    fun hideList()
    fun isMapVisible(): Boolean
    fun clearResults()
    fun onHistoryItemSelected(location: Location2?)
}
