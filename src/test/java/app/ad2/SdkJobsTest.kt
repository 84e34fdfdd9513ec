package app.ad2

import io.reactivex.schedulers.Schedulers
import jp.co.weltalin.android.yas.yaplugin.AnalyticsPlugin
import jp.co.weltalin.android.ycalendar.SignedInDevice
import jp.co.weltalin.android.ycalendar.search.SearchActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import viewlog.ViewLogger

/** Issue 7: the ads and analytics SDK jobs, through the SDK stand-ins. */
@RunWith(RobolectricTestRunner::class)
class SdkJobsTest {
    @After fun tearDown() = SignedInDevice.stop()

    /** Job 4: the search screen's page view and its submit event reach the analytics tracker and the page-view SDK. */
    @Test
    fun searchPageViewAndSubmitEventReachTheAnalyticsStandIns() {
        SignedInDevice.start()
        val tracker = AnalyticsPlugin.getInstance(RuntimeEnvironment.getApplication()).newLogger("ycalendar")
        val logsBefore = tracker.sentLogs.size
        val pageviewsBefore = ViewLogger.getSentPageviews().size

        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        activity.onSearchWordSelected("会議", true)
        ShadowLooper.idleMainLooper()

        val logs = tracker.sentLogs.drop(logsBefore)
        assertTrue(logs.toString(), logs.any { it.startsWith("screenview screen=search-history-list ") })
        assertTrue(logs.toString(), logs.any { it.startsWith("event screen=search-schedule-list category=search_form action=submit ") })
        val pageviews = ViewLogger.getSentPageviews().drop(pageviewsBefore)
        assertTrue(pageviews.toString(), pageviews.any { it.startsWith("pageview ") && "2080376969" in it })
    }
}
