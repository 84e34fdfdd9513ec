/*
 * Handles the history screen's user actions and keeps a local copy of the history that drives what
 * the view shows. onLoad subscribes to the stored history and replaces the copy on each emission.
 * Delete and clear-all edit the copy and redraw at once, while the matching storage call runs on
 * the IO scheduler. Every subscription is handed to the view through setDisposable, and stream
 * errors go to ErrorReporter. Every handler except onLoad logs a tracking event through logger.
 */
package location.history

import app.location.LocationHistory
import app.log2.ErrorReporter
import app.calendar.api.PermissionChecker
import scheduler.SchedulerProvider
import schedule.service.MapContract

class LocationHistoryPresenter(
    private val view: HistoryView,
    private val logger: HistoryTracker,
    private val locationService: MapContract,
    private val permissionRepository: PermissionChecker,
    private val schedulerProvider: SchedulerProvider
) : LocationHistoryContract {

    var locationHistories = mutableListOf<LocationHistory>()

    fun updateView() {
        // showHistory is never called with an empty list. In that case the view only gets a flag
        // derived from the permission check.
        val hasHistory = locationHistories.isNotEmpty()
        if (hasHistory) {
            view.showHistory(locationHistories)
        } else {
            view.setNoHistoryVisible(isPermissionDenied())
        }
    }

    override fun onDelete(history: LocationHistory) {
        logger.onHistoryDeleteTapped()

        val disposable = locationService.deleteLocation(history)
            .subscribeOn(schedulerProvider.io())
            .subscribe({}, { ErrorReporter.report(it) })
        view.setDisposable(disposable)
        // The local list changes without waiting for the delete to finish. The row stays hidden
        // even if the delete fails, until a later emission replaces locationHistories.
        locationHistories.remove(history)
        updateView()
    }

    override fun onPause() {
        logger.onDeleteAllDialogShown()
    }

    override fun onHistoryClick(history: LocationHistory) {
        logger.onHistoryCellTapped()

        view.parentView?.onHistoryItemSelected(history.location)
        val disposable = locationService.saveLocation(history.location)
            .subscribeOn(schedulerProvider.io())
            .subscribe({}, { ErrorReporter.report(it) })
        view.setDisposable(disposable)
    }

    override fun onResume() {
        logger.onDeleteAllCancelled()
    }

    override fun onLoad() {
        val disposable = locationService.observeLocationHistory()
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
            // Runs on the UI scheduler because updateView touches the view. The whole local list
            // is swapped for each emitted list.
            locationHistories = it.toMutableList()
                updateView()
            }, { ErrorReporter.report(it) })
        view.setDisposable(disposable)
    }

    override fun onAddClick() {
        logger.onDeleteAllTapped()

        view.showDeleteAllDialog()
    }

    override fun onClearAll() {
        logger.onDeleteAllConfirmed()

        val disposable = locationService.clearHistory()
            .subscribeOn(schedulerProvider.io())
            .subscribe({}, { ErrorReporter.report(it) })
        view.setDisposable(disposable)
        locationHistories.clear()
        updateView()
    }

    override fun onEmptyLayoutShown() {
        logger.onPermissionAppealShown()
    }

    /**
     * The permission appeal's button: opens the app's settings and closes the place screen.
     */
    override fun onStop() {
        logger.onPermissionAppealTapped()

        view.parentView?.onLocationSearchRequested()
        view.parentView?.onHistoryCleared()
    }

    /**
     * True when requestPermission returns false.
     */
    private fun isPermissionDenied() =
        !permissionRepository.requestPermission()
}
