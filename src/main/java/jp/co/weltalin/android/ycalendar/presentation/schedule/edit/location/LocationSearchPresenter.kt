/*
 * Drives the schedule-edit location screen by reacting to view events, choosing between showing
 * the map and running a place search, and logging screen and tap events through the log sender.
 * Search words flow through one subject, created on first use, into the map service, and results
 * return to the view as states on the main thread. The initialized flag and the subject are state
 * shared by every event handler, so the order of events matters.
 */
package jp.co.weltalin.android.ycalendar.presentation.schedule.edit.location

import jp.co.weltalin.android.ycalendar.presentation.schedule.edit.location.LocationLogSender.LocationScreen
import jp.co.weltalin.android.ycalendar.presentation.schedule.edit.location.ScheduleEditLocationView.ViewState
import app.log2.ErrorReporter
import app.location.Location2
import presenter.LocationPresenter
import app.calendar.api.PermissionChecker
import scheduler.SchedulerProvider
import schedule.service.MapContract
import app.util.StringUtil

class LocationSearchPresenter(
    private val view: ScheduleEditLocationView,
    private val logSender: LocationLogSender,
    private val locationService: MapContract,
    private val permissionRepository: PermissionChecker,
    private val schedulerProvider: SchedulerProvider
) : LocationPresenter {

    /**
     * Stays null until subscribeSearch creates it, and emitSearchWord drops words until then.
     */
    private var searchSubject: io.reactivex.subjects.Subject<String>? = null
    /**
     * Set once the map has been shown, after which isSearchAllowed always returns false.
     */
    private var initialized = false

    override fun onHelpLinkClicked() {
        logSender.logHelpLinkTap()
        view.showHelp()
    }

    override fun onSupportChecked(supported: Boolean, searchWord: String) {
        // The non-short-circuit and always calls isSearchAllowed, so requestPermission runs even
        // when the screen is unsupported.
        if (isSearchAllowed() and supported) {
            view.hideList()
            view.showMap()
            initialized = true
        } else {
            handleSearch(supported, searchWord)
        }
        // The screen is reported whichever branch ran above, and then flushed.
        if (supported) {
            logSender.setScreen(LocationScreen.Supported)
        } else {
            logSender.setScreen(LocationScreen.Unsupported)
        }
        logSender.flush()
    }

    override fun onSearchWordChanged(searchWord: String, supported: Boolean) {
        // The or evaluates both sides, so isSearchAllowed runs even for an unsupported screen, and
        // the handler goes on only when the screen is supported and isSearchAllowed is false.
        if (!supported or isSearchAllowed()) return
        if (searchWord.isEmpty()) {
            view.showEmptyMessage()
        } else {
            view.showSearching()
            subscribeSearch()
            emitSearchWord(searchWord)
        }
    }

    override fun onSearchRequested(supported: Boolean, searchWord: String) {
        handleSearch(supported, searchWord)
    }

    override fun onSearchSubmitted(searchWord: String, supported: Boolean) {
        logSender.logKeyboardDone()
        // An empty submission selects no location, while any other word selects one and passes it
        // back to the view.
        when (searchWord.length) {
            0 -> {
                view.onHistoryItemSelected(null)
                return
            }
            else -> {
                var location: Location2? = view.getSearchLocation()
                // The view's location is reused only when its name equals the typed word exactly,
                // and a null location never matches a non-empty word.
                if (searchWord != location?.name) {
                    // Location names are limited to 500 characters
                    val text = searchWord.let { str ->
                        if (str.length > 500) str.substring(0, 500) else str
                    }
                    // Newlines become spaces after truncation, so for 520 typed characters only
                    // the first 500 are converted.
                    location = Location2.FACTORY.fromName(StringUtil.replaceNewlinesWithSpace(text))
                }
                // Only supported screens save the location, on the io scheduler, with errors sent
                // to ErrorReporter and the disposable handed to the view.
                if (supported) {
                    view.setDisposable(
                        this@LocationSearchPresenter.locationService.saveLocation(location)
                            .subscribeOn(schedulerProvider.io())
                            .subscribe({ }, { ErrorReporter.report(it) })
                    )
                }
                view.onHistoryItemSelected(location)
            }
        }
    }

    internal fun emitSearchWord(searchWord: String) {
        // Does nothing while the subject is null, that is, before subscribeSearch has run.
        this.searchSubject?.onNext(searchWord)
    }

    fun isSearchAllowed(): Boolean {
        // True only while the map has not been shown, requestPermission returns false and the view
        // reports no visible map.
        return !initialized && !permissionRepository.requestPermission() && !view.isMapVisible()
    }

    internal fun subscribeSearch() {
        // Later calls keep the first subject and subscription.
        if (this.searchSubject != null) return
        // Serialized so that onNext calls from different threads are delivered one at a time, and
        // because a PublishSubject replays nothing, callers subscribe before emitting.
        val subject = io.reactivex.subjects.PublishSubject.create<String>().toSerialized()
        this.searchSubject = subject
        // doOnError sits before retry, so each failure renders a Failure state and retry then
        // resubscribes to the same subject, which keeps later words searchable.
        view.setDisposable(
            this.locationService.searchPlaces(subject.doOnNext {
                view.setLoading(true)
            }).observeOn(this.schedulerProvider.mainThread()).doOnDispose {
                view.setLoading(false)
            }.doOnComplete {
                view.setLoading(false)
            }.doOnNext {
                view.render(ViewState.Success(it))
            }.doOnError {
                view.render(ViewState.Failure(it))
            }.retry().subscribe()
        )
    }

    internal fun handleSearch(supported: Boolean, searchWord: String) {
        // The search stream is set up even for an unsupported screen, and always before any word
        // is emitted.
        subscribeSearch()
        when {
            // Unsupported takes priority over an empty word.
            !supported -> view.clearResults()
            searchWord.isEmpty() -> view.showEmptyMessage()
            else -> {
                view.showSearching()
                emitSearchWord(searchWord)
            }
        }
    }

    companion object
}
