/*
 * Contract between the location list fragment and its presenter, plus the Host interface through
 * which the presenter reads loading and location state and reports a chosen location.
 */
package app.schedule.location

import app.location.Location2
import jp.co.weltalin.android.ycalendar.DisposableReceiver
import jp.co.weltalin.android.ycalendar.domain.entity.map.SuggestedLocation
import jp.co.weltalin.android.ycalendar.presentation.schedule.edit.location.ScheduleEditLocationView

interface ScheduleLocationView : DisposableReceiver<LocationSelectListener> {
    val parent: Host?
    fun isShowingContent(): Boolean

    fun showEmpty()
    fun showNoNetwork()
    fun showGenericError()

    fun showLocations(locations: List<SuggestedLocation>)
    fun showProgress()
    fun hideProgress()

    interface Host {
        // trueの間はプログレスを表示する
        fun observeLoading(): io.reactivex.subjects.BehaviorSubject<Boolean>
        // Both are BehaviorSubjects, so a new subscriber gets the latest value right away.
        fun observeLocationState(): io.reactivex.subjects.BehaviorSubject<ScheduleEditLocationView.ViewState>
        fun onHistoryItemSelected(location: Location2?)
    }
}
