/*
 * Lists invalid data by hosting a search result fragment in invalid-data mode and feeding it
 * search events through a subject. The fragment reads the subject and the starting condition
 * through the SearchScheduleHost methods. The toolbar's refresh icon pushes a clear event into the
 * subject to trigger a new result, and logs the tap.
 */
package jp.co.weltalin.android.ycalendar.presentation.invaliddata

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import io.reactivex.subjects.PublishSubject
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.presentation.base.ToolbarActivity
import jp.co.weltalin.android.ycalendar.themes.ThemeManager
import jp.co.weltalin.android.ycalendar.util.log.customlogger.CustomLoggerEventManager
import search.SearchEvent
import app.search2.SearchResultFragment
import app.search2.SearchScheduleView
import app.search2.SearchType
import app.tracking.SensBeaconLogger

class InvalidDataListActivity : ToolbarActivity(), SearchScheduleView.SearchScheduleHost {

    /**
     * A PublishSubject does not replay past events, so only subscribers attached at the moment of
     * emission receive a refresh.
     */
    private val searchSubject = PublishSubject.create<SearchEvent>()

    override fun getDataSource(): PublishSubject<SearchEvent> = searchSubject

    /**
     * Always a clear event: this screen has no search terms, so the starting condition never
     * depends on user input.
     */
    override fun getSearchCondition(): SearchEvent {
        return SearchEvent.ClearEvent
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.base_contents)
        setToolbar(getString(R.string.incorrect_appbar))
        setBackBtn()
        // Turns the toolbar's image slot into a refresh button with a themed drawable for its
        // pressed and normal states.
        toolbar.findViewById<ImageView>(R.id.frame).run {
            setImageDrawable(ThemeManager.createIconStateDrawable(this@InvalidDataListActivity, R.drawable.ico_pc_refresh_24))
            setOnClickListener(this@InvalidDataListActivity::onRefreshClick)
        }
        // After a configuration change the fragment manager restores the tagged fragment, so
        // adding only when the lookup fails prevents a second copy in the container.
        if ((supportFragmentManager.findFragmentByTag("tag_search_schedule") as SearchResultFragment?) == null) {
            val fragment = SearchResultFragment.newInstance(SearchType.InvalidData)
            supportFragmentManager.beginTransaction().add(R.id.container, fragment, "tag_search_schedule").commit()
        }
    }

    private fun onRefreshClick(v: View) {
        // Each tap emits a new clear event, which subscribers handle as a new request even though
        // the event value never changes.
        searchSubject.onNext(SearchEvent.ClearEvent)
        SensBeaconLogger.logEvent(CustomLoggerEventManager.EXECUTE_INVALID_DATA_LIST.REFRESH_CLICK)
    }

    companion object {
        @JvmStatic
        fun createIntent(context: Context) = Intent(context, InvalidDataListActivity::class.java)
    }
}
