/*
 * Presenter for the location suggestion list. On construction it subscribes to the host's loading
 * flag and location state and drives the view's progress, list, empty and error states from them.
 * A tapped suggestion is logged, handed to the host and saved through the map service. Every
 * subscription goes to the view through setDisposable, so the view decides when they end.
 */
package app.schedule.location

import android.annotation.SuppressLint
import app.log2.ErrorReporter
import jp.co.weltalin.android.ycalendar.domain.entity.device.NetworkException
import jp.co.weltalin.android.ycalendar.domain.entity.map.SuggestedLocation
import jp.co.weltalin.android.ycalendar.presentation.schedule.edit.location.ScheduleEditLocationView
import java.util.concurrent.TimeUnit
import schedule.service.MapContract
import scheduler.SchedulerProvider

class LocationPresenter(
    private val view: ScheduleLocationView,
    private val logSender: LocationLogSender,
    private val locationService: MapContract,
    private val schedulerProvider: SchedulerProvider
): LocationSelectListener {

    init {
        subscribeToParent()
    }

    private fun subscribeToParent() {
        // Without a host nothing is observed, and the presenter only handles taps.
        val parent = view.parent ?: return

        // distinctUntilChanged drops repeats, and the delay shifts both edges by 300 ms: true at 0
        // ms and false at 100 ms show the progress at 300 ms and hide it at 400 ms.
        val loadingDisposable = parent.observeLoading().distinctUntilChanged()
            .delay(LOADING_DELAY_MS, TimeUnit.MILLISECONDS, schedulerProvider.computation())
            .observeOn(schedulerProvider.mainThread())
            .subscribe { loading ->
                if (loading) {
                    view.showProgress()
                } else {
                    view.hideProgress()
                }
            }
        view.setDisposable(loadingDisposable)

        // There is no observeOn here, so view calls run on whichever thread the host's subject
        // emits on.
        val locationDisposable = parent.observeLocationState().subscribe { state ->
            when (state) {
                is ScheduleEditLocationView.ViewState.Success -> {
                    if (state.locations.isEmpty()) {
                        view.showEmpty()
                    } else {
                        view.showLocations(state.locations)
                    }
                }
                is ScheduleEditLocationView.ViewState.Failure -> {
                    if (state.error is NetworkException) {
                        // An error is shown only while neither the list nor the empty view is
                        // visible, so a failure after earlier results keeps the old content and
                        // logs nothing.
                        if (!view.isShowingContent()) {
                            logSender.showNetworkError()
                            view.showNoNetwork()
                        }
                    } else {
                        if (!view.isShowingContent()) {
                            logSender.showGenericError()
                            view.showGenericError()
                        }
                    }
                }
            }
        }
        view.setDisposable(locationDisposable)
    }

    @SuppressLint("CheckResult")
    override fun onSuggestedLocationSelected(suggestedLocation: SuggestedLocation, position: Int) {
        val name = suggestedLocation.location.name
        logSender.logSuggestTap(suggestedLocation, position, name)
        view.parent?.onHistoryItemSelected(suggestedLocation.location)
        // Success is ignored and failures are only reported, so the host callback above does not
        // wait on the save.
        val disposable = locationService.saveLocation(suggestedLocation.location)
            .subscribeOn(schedulerProvider.io())
            .subscribe({
                // ignore
            }, {
                ErrorReporter.report(it)
            })
        view.setDisposable(disposable)
    }

    companion object {
        private const val LOADING_DELAY_MS = 300L
    }
}
