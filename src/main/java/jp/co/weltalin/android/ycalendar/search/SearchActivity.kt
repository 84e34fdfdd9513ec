/*
 * Runs the schedule keyword search screen: a search field above one content area that holds either
 * the search history list or the keyword result list. Field events go to the presenter, which
 * calls back into showSearchHistory or hideSearchHistory to swap fragments. Submitted queries are
 * also pushed as KeywordEvent values through a PublishSubject that result views get from
 * getDataSource. The presenter and tracker are built in onCreate before any listener can fire.
 */
package jp.co.weltalin.android.ycalendar.search

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.SearchView
import app.analytics.ScreenName
import io.reactivex.disposables.Disposable
import jp.co.weltalin.android.ycalendar.AppComponentFactory
import jp.co.weltalin.android.ycalendar.PresenterFactory
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.presentation.base.ToolbarActivity
import jp.co.weltalin.android.ycalendar.presentation.customview.CustomSearchView
import search.SearchEvent
import app.search.history.SearchHistoryFragment
import app.search.history.SearchHistoryView.SearchWordListener
import app.search2.SearchResultFragment
import app.search2.SearchScheduleView
import app.search2.SearchType
import search.history.SearchHistoryLogger
import search.history.SearchHistoryPresenter
import search.history.SearchHistoryTracker
import search.history.SearchHistoryView
import search.history.SearchPresenter
import io.reactivex.subjects.PublishSubject

class SearchActivity :
    ToolbarActivity(),
    SearchHistoryView,
    SearchScheduleView.SearchScheduleHost,
    SearchWordListener {

    private lateinit var searchView: CustomSearchView

    private lateinit var logSender: SearchHistoryTracker
    private lateinit var presenter: SearchPresenter

    /**
     * A PublishSubject replays nothing, so a subscriber only receives queries submitted after it
     * subscribes.
     */
    private val searchDataSubject = PublishSubject.create<SearchEvent>()

    /**
     * Built fresh from the field's current text on each call, so it includes edits that were never
     * submitted.
     */
    override fun getSearchCondition(): SearchEvent {
        return SearchEvent.KeywordEvent(searchView.getQuery().toString())
    }

    /**
     * Despite the name, this puts the keyword result list into the content area. The tag lookup
     * keeps an existing result fragment instead of replacing it, but the screen view is logged on
     * every call.
     */
    override fun showSearchHistory() {
        if (supportFragmentManager.findFragmentByTag("tag_search_schedule") as SearchResultFragment? == null) {
            val fragment = SearchResultFragment.newInstance(SearchType.Keyword)
            supportFragmentManager.beginTransaction()
                .replace(
                    R.id.contentLayout,
                    fragment,
                    "tag_search_schedule"
                )
                .commit()
        }
        logSender.trackScreen(ScreenName.SEARCH_SCHEDULE_LIST)
    }

    /**
     * Puts the search history list into the content area, the reverse of showSearchHistory; focus
     * is requested first so the focus listener can raise the keyboard.
     */
    override fun hideSearchHistory() {
        searchView.requestQueryFocus()

        if (supportFragmentManager.findFragmentByTag("tag_search_history") as SearchHistoryFragment? == null) {
            val fragment = SearchHistoryFragment.create()
            supportFragmentManager.beginTransaction()
                .replace(R.id.contentLayout, fragment, "tag_search_history")
                .commit()
        }
        logSender.trackScreen(ScreenName.SEARCH_HISTORY_LIST)
    }

    override fun setDisposable(disposable: Disposable) {
        clearDisposableOnDestroy(disposable)
    }

    override fun getDataSource(): PublishSubject<SearchEvent> {
        return searchDataSubject
    }

    /**
     * setContentView must run before findViewById, and presenter and logSender must exist before
     * setupSearchView registers listeners that call them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        searchView = findViewById(R.id.search_view)

        val appContext = applicationContext
        val settingsRepository = AppComponentFactory.createSettingsRepository(appContext)
        val logRepository = AppComponentFactory.createLogRepository()
        val clock = PresenterFactory.createDefaultClock()
        presenter = SearchHistoryPresenter(this, settingsRepository, logRepository, clock)

        val calendarRepository = AppComponentFactory.createCalendarRepository(application)
        logSender = SearchHistoryLogger(calendarRepository)

        setToolbarForNoneTheme(null)
        setBackBtn(R.color.toolbar_back_button)

        setupSearchView()
    }

    override fun onResume() {
        super.onResume()
        // Re-applies the field's current text on every return to the screen so the shown list
        // matches it.
        presenter.updateResultView(searchView.getQuery().toString())
    }

    /**
     * Only ACTION_DOWN is checked, so a tap outside the focused search field dismisses the
     * keyboard and is still delivered normally by the final super call.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            // フォーカスなし
            val view = currentFocus ?: return super.dispatchTouchEvent(event)
            // Focus on any other view is left alone, because the helper returns false whenever the
            // search field itself lacks focus.
            if (isTouchOutsideSearchView(event)) {
                view.clearFocus()
                // キーボードを隠す
                val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE)
                        as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }

        return super.dispatchTouchEvent(event)
    }

    /**
     * タッチイベントがsearchView外かチェック
     *
     * @param motionEvent タッチしたイベント
     * @return true:searchView外, false:searchView内
     */
    private fun isTouchOutsideSearchView(motionEvent: MotionEvent): Boolean {
        // For example, a visible rect of (0,0)-(1080,160) and a touch at y=400 counts as outside.
        if (searchView.hasFocus()) {
            val outRect = Rect()
            searchView.getGlobalVisibleRect(outRect)
            return !outRect.contains(motionEvent.x.toInt(), motionEvent.y.toInt())
        }
        return false
    }

    override fun onSearchWordSelected(newSearchWord: String, submit: Boolean) {
        searchView.setQuery(newSearchWord, submit)
    }

    private fun setupSearchView() {
        val context = applicationContext

        searchView.setOnFocusChangeListener { v, hasFocus -> showKeyboardOnFocus(context, v, hasFocus) }
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Order: focus is cleared, the presenter searches, the list open is tracked, then the
            // query goes to subscribers of getDataSource; returning true marks the submit as
            // handled.
            override fun onQueryTextSubmit(query: String): Boolean {
                searchView.clearFocus()
                presenter.search(query)
                logSender.trackListOpen()
                searchDataSubject.onNext(SearchEvent.KeywordEvent(query))
                return true
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // Runs on every keystroke, including deletion down to an empty string; the
                // presenter decides from the text whether to reset.
                presenter.clearIfEmpty(newText)
                return true
            }
        })
        val hintText = context.resources.getString(R.string.schedule_search_hint_search)
        searchView.setHint(hintText)
    }

    /**
     * SearchViewのフォーカス時にキーボードを表示
     *
     * @param view the view
     * @param hasFocus has focus
     */
    private fun showKeyboardOnFocus(context: Context, view: View, hasFocus: Boolean) {
        // Only gaining focus acts here; the keyboard is hidden in dispatchTouchEvent instead.
        if (hasFocus) {
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(view, 0)
        }
    }
}
