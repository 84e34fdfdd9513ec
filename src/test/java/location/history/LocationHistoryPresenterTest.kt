/*
 * Tests LocationHistoryPresenter against in-memory fakes. StoredPlaces plays the MapContract,
 * holding the history and recording saved locations. Host records each parent callback as a short
 * label, and Screen records every list shown and every empty-state visibility. Permission fixes
 * the permission answer. All schedulers are trampoline, so each presenter call has finished its Rx
 * work when it returns, and assertions can follow the calls directly.
 */
package location.history

import android.app.Application
import app.calendar.api.PermissionChecker
import app.calendar.model.Unixtime
import app.location.Location2
import app.location.LocationHistory
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import jp.co.weltalin.android.ycalendar.domain.entity.map.SuggestedLocation
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import schedule.service.MapContract
import scheduler.SchedulerProvider

/**
 * Robolectric with a plain Application gives the presenter and its collaborators Android classes
 * without starting the manifest's own Application.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocationHistoryPresenterTest {

    /**
     * observeLocationHistory copies items when subscribed, so later deletes cannot change a list
     * already emitted. items.remove goes by equals, so a freshly built place matches a stored one
     * only if LocationHistory compares by value.
     */
    private class StoredPlaces(val items: MutableList<LocationHistory>) : MapContract {
        val saved = mutableListOf<Location2>()
        override fun searchPlaces(keywordSubject: Observable<String>): Observable<List<SuggestedLocation>> =
            Observable.empty()
        override fun observeLocationHistory(): Single<List<LocationHistory>> = Single.fromCallable { items.toList() }
        override fun deleteLocation(locationHistory: LocationHistory): Completable =
            Completable.fromAction { items.remove(locationHistory) }
        override fun saveLocation(location: Location2): Completable = Completable.fromAction { saved.add(location) }
        override fun clearHistory(): Completable = Completable.fromAction { items.clear() }
    }

    /**
     * Labels are "settings", "close" and "picked <name>", kept in call order so a test can compare
     * the exact sequence of parent callbacks.
     */
    private class Host : HistoryView.ParentCallbacks {
        val calls = mutableListOf<String>()
        override fun onLocationSearchRequested() { calls.add("settings") }
        override fun onHistoryCleared() { calls.add("close") }
        override fun onHistoryItemSelected(location: Location2?) { calls.add("picked ${location?.name}") }
    }

    /**
     * shown keeps only the names of each list, in order. showDeleteAllDialog and setDisposable do
     * nothing, so a dialog request leaves no trace and no disposable is held.
     */
    private class Screen(override val parentView: Host) : HistoryView {
        val shown = mutableListOf<List<String>>()
        val noHistory = mutableListOf<Boolean>()
        override fun showHistory(historyList: List<LocationHistory>) { shown.add(historyList.map { it.location.name }) }
        override fun setNoHistoryVisible(visible: Boolean) { noHistory.add(visible) }
        override fun showDeleteAllDialog() {}
        override fun setDisposable(disposable: Disposable) {}
    }

    /**
     * Every check, request and request result answers with the same fixed value, and no rationale
     * is ever asked for.
     */
    private class Permission(private val granted: Boolean) : PermissionChecker {
        override fun isPermissionGranted() = granted
        override fun onRequestResult(grantResults: IntArray) = granted
        override fun requestPermission() = granted
        override fun shouldShowRationale() = false
    }

    /**
     * Trampoline runs queued work on the calling thread in order, so nothing is left pending
     * between presenter calls.
     */
    private val now = object : SchedulerProvider {
        override fun io(): Scheduler = Schedulers.trampoline()
        override fun main(): Scheduler = Schedulers.trampoline()
        override fun computation(): Scheduler = Schedulers.trampoline()
        override fun single(): Scheduler = Schedulers.trampoline()
    }

    /**
     * Builds a history entry from a name and a time in seconds; the test makes new, equal-looking
     * entries with it rather than reusing the stored objects.
     */
    private fun place(name: String, seconds: Long) =
        LocationHistory(Location2.FACTORY.fromName(name), Unixtime.fromSeconds(seconds))

    @Test
    fun pickedPlaceGoesToTheScheduleAndDeletedOnesLeaveTheList() {
        val store = StoredPlaces(mutableListOf(place("東京駅", 10), place("渋谷駅", 20), place("新宿駅", 30)))
        val host = Host()
        val screen = Screen(host)
        val presenter = LocationHistoryPresenter(screen, HistoryAnalytics(), store, Permission(true), now)

        // Loading shows the three stored places in list order: 東京駅, 渋谷駅, 新宿駅.
        presenter.onLoad()
        presenter.onDelete(place("渋谷駅", 20))
        // The test expects a click both to reach the host as "picked 新宿駅" and to save that
        // location in the store.
        presenter.onHistoryClick(place("新宿駅", 30))
        presenter.onClearAll()

        // shown holds exactly two lists, the one from loading and the one after the delete; the
        // click and the clear add none.
        assertEquals(listOf(listOf("東京駅", "渋谷駅", "新宿駅"), listOf("東京駅", "新宿駅")), screen.shown)
        assertEquals(listOf("picked 新宿駅"), host.calls)
        assertEquals(listOf("新宿駅"), store.saved.map { it.name })
        assertEquals(emptyList<LocationHistory>(), store.items)
        // With every place cleared and the permission granted, the empty state has no appeal.
        assertEquals(listOf(false), screen.noHistory)
    }

    @Test
    fun permissionAppealOpensTheSettingsOnlyWhenTapped() {
        val host = Host()
        val screen = Screen(host)
        // An empty store with the permission refused.
        val presenter = LocationHistoryPresenter(screen, HistoryAnalytics(), StoredPlaces(mutableListOf()), Permission(false), now)

        presenter.onLoad()
        presenter.onEmptyLayoutShown()
        // Showing the empty layout records a single true and calls nothing on the host.
        assertEquals(listOf(true), screen.noHistory)
        assertEquals(emptyList<String>(), host.calls)

        presenter.onStop()
        // Only after onStop does the host get onLocationSearchRequested and then onHistoryCleared,
        // in that order.
        assertEquals(listOf("settings", "close"), host.calls)
    }
}
