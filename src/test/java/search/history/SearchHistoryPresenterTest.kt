/*
 * Drives SearchHistoryPresenter with fakes. The repository's only effect is to append added
 * entries to saved, and the view records "result" for showSearchHistory and "history" for
 * hideSearchHistory. The clock is fixed at 1_700_000_000 s and the schedulers are trampoline, so
 * every call completes at once. The test expects an empty search to save nothing, a typed word to
 * be saved with the clock's time, and exactly two view changes across four calls.
 */
package search.history

import android.app.Application
import app.calendar.api.SearchHistoryRepository
import app.calendar.api.TimeProvider
import app.calendar.model.Unixtime
import app.calendar.model.YearMonthDay
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import scheduler.SchedulerProvider
import search.SearchHistory

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SearchHistoryPresenterTest {

    /**
     * JUnit builds a new test instance for each test method, so these lists start empty every
     * time.
     */
    private val saved = mutableListOf<SearchHistory>()
    private val shown = mutableListOf<String>()

    /**
     * getAll emits a copy of saved; clearing and removing complete without touching it.
     */
    private val repository = object : SearchHistoryRepository {
        override fun getAll(): Maybe<List<SearchHistory>> = Maybe.just(saved.toList())
        override fun clearSearchHistory(): Completable = Completable.complete()
        override fun removeSearchHistory(searchHistory: SearchHistory): Completable = Completable.complete()
        override fun addSearchHistory(searchHistory: SearchHistory): Completable =
            Completable.fromAction { saved.add(searchHistory!!) }
    }

    private val view = object : SearchHistoryView {
        override fun showSearchHistory() { shown.add("result") }
        override fun hideSearchHistory() { shown.add("history") }
        override fun setDisposable(disposable: Disposable) {}
    }

    /**
     * The time never moves. getFutureTime ignores all its arguments and returns the same instant,
     * and the time-zone info is derived from that instant.
     */
    private val clock = object : TimeProvider {
        override fun getCurrentTime(): Unixtime = Unixtime.fromSeconds(1_700_000_000)
        override fun getTimeZone(): TimeZone = TimeZone.getTimeZone("Asia/Tokyo")
        override fun getTimeZoneInfo(): YearMonthDay = getCurrentTime().toYearMonthDay()
        override fun getFutureTime(
            year: Int?, month: Int?, day: Int?, hour: Int?, minute: Int?, second: Int?, milliSecond: Int?
        ): Unixtime = getCurrentTime()
    }

    private val now = object : SchedulerProvider {
        override fun io(): Scheduler = Schedulers.trampoline()
        override fun main(): Scheduler = Schedulers.trampoline()
        override fun computation(): Scheduler = Schedulers.trampoline()
        override fun single(): Scheduler = Schedulers.trampoline()
    }

    @Test
    fun aTypedWordIsSavedWithTheTimeAndAnEmptyWordShowsTheHistory() {
        val presenter = SearchHistoryPresenter(view, repository, clock, now)

        // Saves nothing, since saved ends with one word.
        presenter.search("")
        presenter.search("会議")
        presenter.clearIfEmpty("会")
        presenter.clearIfEmpty("")

        assertEquals(listOf("会議"), saved.map { it.word })
        // The entry is stamped with getCurrentTime, 1_700_000_000 s.
        assertEquals(1_700_000_000L, saved[0].updatedTime.seconds)
        // Exactly two view changes, showSearchHistory then hideSearchHistory.
        assertEquals(listOf("result", "history"), shown)
    }
}
