/*
 * Drives SearchHistoryPresenterImpl against an in-memory repository and a recording view. All
 * schedulers are trampolines, so every Rx chain the presenter starts finishes before the call
 * returns. The first test loads the list, deletes one entry, clicks one and clears all. Each
 * asserts what the view was shown and what the store still holds. The second test checks that an
 * empty store shows the empty view.
 */
package app.search.history

import android.app.Application
import app.calendar.api.SearchHistoryRepository
import app.calendar.model.Unixtime
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import scheduler.SchedulerProvider
import search.SearchHistory

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SearchHistoryPresenterImplTest {

    /**
     * The items are held in a mutable list. getAll copies it and completes without a value when it
     * is empty, which is the case the presenter answers with showEmpty.
     */
    private class StoredHistory(var items: MutableList<SearchHistory>) : SearchHistoryRepository {
        override fun getAll(): Maybe<List<SearchHistory>> =
            Maybe.fromCallable { items.toList() }.filter { it.isNotEmpty() }
        override fun clearSearchHistory(): Completable = Completable.fromAction { items.clear() }
        override fun removeSearchHistory(searchHistory: SearchHistory): Completable =
            Completable.fromAction { items.remove(searchHistory) }
        override fun addSearchHistory(searchHistory: SearchHistory): Completable =
            Completable.fromAction { items.add(searchHistory) }
    }

    private class ShownHistory : SearchHistoryView {
        /**
         * Each showHistory call is stored as the list of its words, in order, so the tests can
         * count and compare the lists shown.
         */
        val shown = mutableListOf<List<String>>()
        var emptyShown = 0
        var word: String? = null
        override fun setSearchWord(searchWord: String) { word = searchWord }
        override fun showHistory(historyList: List<SearchHistory>) { shown.add(historyList.map { it.word }) }
        override fun showEmpty() { emptyShown++ }
        override fun openSearchHelp() {}
        override fun setDisposable(disposable: Disposable) {}
    }

    /**
     * Trampoline schedulers run work on the calling thread, so the assertions need no waiting.
     */
    private val now = object : SchedulerProvider {
        override fun io(): Scheduler = Schedulers.trampoline()
        override fun main(): Scheduler = Schedulers.trampoline()
        override fun computation(): Scheduler = Schedulers.trampoline()
        override fun single(): Scheduler = Schedulers.trampoline()
    }

    private fun history(word: String, seconds: Long) = SearchHistory(word, Unixtime.fromSeconds(seconds))

    @Test
    fun historyIsShownDeletedOneByOneThenAllAtOnce() {
        val store = StoredHistory(mutableListOf(history("歯医者", 10), history("会議", 20), history("旅行", 30)))
        val view = ShownHistory()
        val presenter = SearchHistoryPresenterImpl(view, store, now)

        presenter.onLoadHistory()
        presenter.onDeleteHistory(history("会議", 20))
        presenter.onHistoryClicked(history("旅行", 30))

        // Only two lists were shown: the load and the list left after the delete. Clicking an
        // entry sets the search word but neither reloads nor removes anything.
        assertEquals(listOf(listOf("歯医者", "会議", "旅行"), listOf("歯医者", "旅行")), view.shown)
        assertEquals(listOf("歯医者", "旅行"), store.items.map { it.word })
        assertEquals("旅行", view.word)

        presenter.onDeleteAllClicked()
        // Deleting all clears the store, and the emptied list is then reported once through
        // showEmpty.
        assertEquals(0, store.items.size)
        assertEquals(1, view.emptyShown)
    }

    @Test
    fun noStoredHistoryShowsTheEmptyView() {
        val view = ShownHistory()
        SearchHistoryPresenterImpl(view, StoredHistory(mutableListOf()), now).onLoadHistory()

        assertEquals(1, view.emptyShown)
        assertEquals(0, view.shown.size)
    }
}
