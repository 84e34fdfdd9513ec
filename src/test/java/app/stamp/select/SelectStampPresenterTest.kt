/*
 * Tests SelectStampPresenter against a fake stamp source and a view that records each call as a
 * string. Assertions compare the exact call order. Trampoline schedulers make each load and search
 * finish inside the presenter call. Later tests cover keyword search, in which an empty keyword
 * falls back to the initial state. The last test holds search results open to check that only the
 * newest search reaches the view.
 */
package app.stamp.select

import android.app.Application
import app.stamp.Stamp
import app.stamp.StampAsset
import app.stamp.StampCategory
import app.stamp.select.StampPickerView.TabItem
import io.reactivex.Maybe
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.MaybeSubject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import schedule.service.FavoritesContract
import scheduler.SchedulerProvider

/**
 * The stamp picker's tabs: the history tab comes first (at most 28 stamps), one tab per category
 * follows, and an empty history selects the first category instead.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SelectStampPresenterTest {

    /**
     * showLoading is recorded as "no categories" and hideLoading as "no history", so the expected
     * lists below read in those labels.
     */
    private class Picker : StampPickerView {
        val calls = mutableListOf<String>()
        var tabs: List<TabItem> = emptyList()
        override fun setDisposable(disposable: Disposable) {}
        override fun showInitialState() { calls.add("initial") }
        override fun showTabs(tabList: List<TabItem>, selectedTabPosition: Int?) {
            tabs = tabList
            calls.add("tabs selected=$selectedTabPosition")
        }
        override fun showSelectedPosition(position: Int) { calls.add("select $position") }
        /**
         * Records only the tab actually shown, with its type and stamp count. The full tab list is
         * kept in tabs.
         */
        override fun showTab(item: TabItem) { calls.add("tab ${item.tabType} ${item.stamps.size}") }
        override fun showLoading() { calls.add("no categories") }
        override fun hideLoading() { calls.add("no history") }
        override fun showStamps(stampList: List<Stamp>) { calls.add("found ${stampList.map { it.subject.value }}") }
        override fun showEmptyState() { calls.add("nothing found") }
    }

    private class Stamps(val recent: List<Stamp>, val categories: List<StampAsset>) : FavoritesContract {
        /**
         * Matches any recent or category stamp whose subject contains the keyword. An empty match
         * completes without a value, the presenter's nothing-found case.
         */
        override fun searchFavorites(keyword: String): Maybe<List<Stamp>> =
            Maybe.just((recent + categories.flatMap { it.stamps }).filter { keyword in it.subject.value })
                .filter { it.isNotEmpty() }
        override fun getFavorites(): Maybe<List<StampAsset>> = Maybe.just(categories)
        override fun clearFavorites() {}
        override fun hasFavorites(): Boolean = categories.isNotEmpty()
        /**
         * An empty history also completes without a value, which is what makes the presenter
         * select the first category.
         */
        override fun getRecentPlaces(): Maybe<List<Stamp>> = Maybe.just(recent).filter { it.isNotEmpty() }
        override fun reload() {}
    }

    private val now = object : SchedulerProvider {
        override fun io(): Scheduler = Schedulers.trampoline()
        override fun main(): Scheduler = Schedulers.trampoline()
        override fun computation(): Scheduler = Schedulers.trampoline()
        override fun single(): Scheduler = Schedulers.trampoline()
    }

    /**
     * The name is both the subject searched on and, prefixed, the stamp id.
     */
    private fun stamp(name: String) = Stamp(Stamp.Id("stamp_$name"), Stamp.Subject(name))

    /**
     * The label serves as the category id and label, and the stamp names become its stamps in
     * order.
     */
    private fun category(label: String, vararg names: String) = StampAsset(
        StampCategory(StampCategory.Id(label), StampCategory.Label(label), Stamp.Id("stamp_$label"), true),
        names.map { stamp(it) }
    )

    @Test
    fun historyTabHoldsAtMost28AndIsSelectedFirst() {
        val picker = Picker()
        // Forty recent stamps are given, more than the history tab's limit of 28.
        val recent = (1..40).map { stamp("s$it") }
        SelectStampPresenter(picker, Stamps(recent, listOf(category("food", "ramen"), category("sport", "soccer", "tennis"))), now)
            .onCancel()

        // Only the selected tab, the history tab at position 0, is shown, and it is cut to 28
        // stamps. The tab list still holds one history tab and one tab per category.
        assertEquals(listOf("tabs selected=0", "tab history 28"), picker.calls)
        assertEquals(listOf("history", "category", "category"), picker.tabs.map { it.tabType })
    }

    @Test
    fun emptyHistorySelectsTheFirstCategoryAndNoCategoriesShowsTheNotice() {
        val picker = Picker()
        SelectStampPresenter(picker, Stamps(emptyList(), listOf(category("sport", "soccer", "tennis"))), now).onCancel()
        // Position 1 is the first category tab, shown with its two stamps.
        assertEquals(listOf("tabs selected=1", "tab category 2"), picker.calls)

        val bare = Picker()
        SelectStampPresenter(bare, Stamps(listOf(stamp("ramen")), emptyList()), now).onCancel()
        // With history but no categories, no tab is selected and showLoading is called.
        assertEquals(listOf("tabs selected=null", "no categories"), bare.calls)
    }

    @Test
    fun searchShowsMatchesNothingOrTheInitialState() {
        val picker = Picker()
        val presenter = SelectStampPresenter(picker, Stamps(listOf(stamp("ramen")), listOf(category("sport", "soccer"))), now)

        // The search runs over recent and category stamps alike. Here only the category stamp
        // soccer matches.
        presenter.onTabTypeChanged("soc")
        presenter.onTabTypeChanged("golf")
        // An empty keyword shows the initial state instead of searching.
        presenter.onTabTypeChanged("")
        // Clicking a history tab that holds no stamps selects it and then calls hideLoading.
        presenter.onCategoryClicked(0, listOf(TabItem.History(emptyList())))

        assertEquals(listOf("found [soccer]", "nothing found", "initial", "select 0", "no history"), picker.calls)
    }

    @Test
    fun aLateResultOfAnEarlierSearchDoesNotReplaceTheCurrentOne() {
        val picker = Picker()
        val pending = mutableMapOf<String, MaybeSubject<List<Stamp>>>()
        // Delegation keeps the other members of the fake, and only searchFavorites is replaced.
        // Each keyword's result stays pending until the test completes its subject.
        val slow = object : FavoritesContract by Stamps(emptyList(), emptyList()) {
            override fun searchFavorites(keyword: String): Maybe<List<Stamp>> = MaybeSubject.create<List<Stamp>>().also { pending[keyword] = it }
        }
        val presenter = SelectStampPresenter(picker, slow, now)

        presenter.onTabTypeChanged("soc")
        presenter.onTabTypeChanged("ten")
        pending.getValue("ten").onSuccess(listOf(stamp("tennis")))
        // The earlier search finishes last, and its result must not reach the view.
        pending.getValue("soc").onSuccess(listOf(stamp("soccer")))

        assertEquals(listOf("found [tennis]"), picker.calls)
    }
}
