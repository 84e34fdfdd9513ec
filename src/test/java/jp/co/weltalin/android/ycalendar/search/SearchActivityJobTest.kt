package jp.co.weltalin.android.ycalendar.search

import jp.co.weltalin.android.ycalendar.AppComponentFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import io.reactivex.schedulers.Schedulers
import preference.SecurePreferences

/**
 * Issue 8, jobs 1 and 2: the search screen shows the history for an empty word; a typed word is
 * kept in the history and the result list replaces it.
 */
@RunWith(RobolectricTestRunner::class)
class SearchActivityJobTest {

    @Test
    fun emptyWordShowsHistoryAndTypedWordIsKeptAndSearched() {
        val app = RuntimeEnvironment.getApplication()
        // A signed-in account: its guid is the one the result list searches under.
        SecurePreferences.getInstance(app).remove("guid-search-test")

        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        val fm = activity.supportFragmentManager
        assertNotNull(fm.findFragmentByTag("tag_search_history"))
        assertNull(fm.findFragmentByTag("tag_search_schedule"))

        activity.onSearchWordSelected("会議", true)
        ShadowLooper.idleMainLooper()
        assertNotNull(fm.findFragmentByTag("tag_search_schedule"))
        assertNull(fm.findFragmentByTag("tag_search_history"))

        // The word is saved on the io scheduler; read it back off the main thread.
        val history = AppComponentFactory.createSettingsRepository(app)
        var kept: List<String>? = null
        for (i in 0 until 50) {
            kept = history.getAll().subscribeOn(Schedulers.io()).blockingGet()?.map { it.word }
            if (kept != null) break
            Thread.sleep(100)
        }
        assertEquals(listOf("会議"), kept)
    }
}
