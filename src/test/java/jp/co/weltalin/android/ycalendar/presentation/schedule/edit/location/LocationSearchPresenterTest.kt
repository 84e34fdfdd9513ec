package jp.co.weltalin.android.ycalendar.presentation.schedule.edit.location

import android.app.Application
import app.background.MapContractImpl
import app.calendar.api.GeoSearchApi
import app.calendar.api.LocationHistoryRepository
import app.calendar.api.PermissionChecker
import app.calendar.api.TimeProvider
import app.calendar.api.WidgetUpdater
import app.calendar.api.ZodiacProvider
import app.analytics.AnalyticsEvent
import app.analytics.ScreenName
import app.calendar.model.Unixtime
import app.calendar.model.YearMonthDay
import app.calendar.sync3.LocalSuggestRepository
import app.diary.state.NetworkState
import app.location.Coordinate
import app.location.GeoCode
import app.location.Location2
import app.location.LocationHistory
import io.reactivex.Completable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import jp.co.weltalin.android.ycalendar.data.source.api.RetrofitFactory
import jp.co.weltalin.android.ycalendar.data.source.api.location.LocalSuggestApiImpl
import jp.co.weltalin.android.ycalendar.data.source.api.location.LocalSuggestRetrofitApi
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import scheduler.SchedulerProvider
import server.LocationApiServer
import java.util.TimeZone
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

/**
 * The place screen's search: typed text goes through the map service and the local suggest API to
 * the suggest server stand-in, its places come back to the screen, and the chosen one is set on
 * the schedule and kept in the place history.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocationSearchPresenterTest {

    private val server = LocationApiServer.startAndUse()

    @After
    fun stopServer() = server.stop()

    private class Screen : ScheduleEditLocationView {
        val rendered = CopyOnWriteArrayList<ScheduleEditLocationView.ViewState>()
        val picked = mutableListOf<Location2?>()
        val disposables = CompositeDisposable()
        override fun getSearchWord2(): Location2? = null
        override fun render(state: ScheduleEditLocationView.ViewState) { rendered.add(state) }
        override fun setLoading(state: Boolean) {}
        override fun showEmptyMessage() {}
        override fun showSearching() {}
        override fun showMap() {}
        override fun showHelp() {}
        override fun hideList() {}
        override fun isMapVisible() = false
        override fun clearResults() {}
        override fun onHistoryItemSelected(location: Location2?) { picked.add(location) }
        override fun setDisposable(disposable: Disposable) { disposables.add(disposable) }
    }

    private class History : LocationHistoryRepository {
        val added = mutableListOf<LocationHistory>()
        override fun getAll(): Single<List<LocationHistory>> = Single.fromCallable { added.toList() }
        override fun clearLocations(): Completable = Completable.fromAction { added.clear() }
        override fun addLocation(locationHistory: LocationHistory): Completable = Completable.fromAction { added.add(locationHistory) }
        override fun removeLocation(locationHistory: LocationHistory): Completable = Completable.fromAction { added.remove(locationHistory) }
    }

    private val clock = object : TimeProvider {
        override fun getCurrentTime(): Unixtime = Unixtime.fromSeconds(1_700_000_000L)
        override fun getTimeZone(): TimeZone = TimeZone.getTimeZone("Asia/Tokyo")
        override fun getTimeZoneInfo(): YearMonthDay = throw UnsupportedOperationException()
        override fun getFutureTime(year: Int?, month: Int?, day: Int?, hour: Int?, minute: Int?, second: Int?, milliSecond: Int?): Unixtime =
            throw UnsupportedOperationException()
    }

    private val noPermission = object : PermissionChecker {
        override fun isPermissionGranted() = false
        override fun onRequestResult(grantResults: IntArray) = false
        override fun requestPermission() = false
        override fun shouldShowRationale() = false
    }

    private val noPosition = object : GeoSearchApi {
        override fun getGeoList(): Single<Coordinate> = Single.error(IllegalStateException("no position"))
        override fun searchGeo(coordinate: Coordinate): Single<GeoCode> = Single.error(IllegalStateException("no position"))
    }

    private val screenLog = object : WidgetUpdater {
        override fun clearWidget() {}
        override fun setWidgetState(event: AnalyticsEvent) {}
        override fun setWidgetData(screenName: ScreenName) {}
        override fun getWidgetName() = ""
        override fun refreshWidget() {}
        override fun start() {}
    }

    private val now = object : SchedulerProvider {
        override fun io(): Scheduler = Schedulers.trampoline()
        override fun main(): Scheduler = Schedulers.trampoline()
        override fun computation(): Scheduler = Schedulers.trampoline()
        override fun single(): Scheduler = Schedulers.trampoline()
    }

    @Test
    fun typedTextIsSuggestedFromTheServerAndThePickedPlaceIsKept() {
        val suggestApi = LocalSuggestApiImpl.getInstance {
            RetrofitFactory.create(RetrofitFactory.Type.LIP_SUGGEST_APIS, LocalSuggestRetrofitApi::class.java, OkHttpClient())
        }
        val history = History()
        val mapService = MapContractImpl(
            object : ZodiacProvider { override fun getZodiac() = NetworkState(true) },
            clock, history, noPosition, LocalSuggestRepository(suggestApi), noPermission, now
        )
        val screen = Screen()
        val presenter = LocationSearchPresenter(screen, ScheduleEditLocationLogger(screenLog), mapService, noPermission, now)

        presenter.onSearchRequested(true, "東京")
        val deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(10)
        while (screen.rendered.isEmpty() && System.nanoTime() < deadline) Thread.sleep(20)

        val state = screen.rendered.first() as ScheduleEditLocationView.ViewState.Success
        // The stand-in matches the text in a place's name or address: three names hold 東京 and two
        // more places lie in 東京都.
        assertEquals(listOf("東京駅", "東京タワー", "東京ドーム", "新宿駅", "渋谷駅"), state.locations.map { it.location.name })
        assertEquals("東京都港区芝公園4丁目2-8", state.locations[1].location.address)

        presenter.onSearchSubmitted("東京タワー", true)
        assertEquals(listOf("東京タワー"), screen.picked.map { it?.name })
        assertEquals(listOf("東京タワー"), history.added.map { it.location.name })
        screen.disposables.dispose()
    }
}
