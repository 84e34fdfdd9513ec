/*
 * Tests that SidebarAdTracker's show, tap and not-shown calls each send one analytics event. It
 * reads them from the log lines written under the CustomLogSender tag. Each event carries an ad
 * design code chosen by the ad's type, and the not-shown event carries the width in dp.
 */
package app.sidebar

import ad.creative.AdCreative
import android.app.Activity
import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "xxhdpi")
class SidebarAdTrackerTest {

    /**
     * The analytics sender's events are captured by Robolectric's ShadowLog, in the order they
     * were sent.
     */
    private fun sent() = ShadowLog.getLogsForTag("CustomLogSender").map { it.msg }

    @Test
    fun sidebarAdEventsReachTheAnalyticsSenderWithTheAdsDesignCodeAndWidthInDp() {
        // The tracker is built on a real activity, so it gets the xxhdpi density that the
        // pixel-to-dp conversion below relies on.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val tracker: SidebarAdLogger = SidebarAdTracker(activity)
        // A dynamic-price ad and a text ad are used so that the two events must carry different
        // stat codes.
        val ad = AdCreative.DynamicPriceAdData("Title", "http://127.0.0.1/a.png", null, "PR", null, "http://127.0.0.1/lp", "Shop", "1,000")

        tracker.logAdShown(ad)
        tracker.logAdTap(AdCreative.TextAdData("t", "d", "example.jp", null, "PR", null, "http://127.0.0.1/lp"))
        // 630 px at density 3.0 (xxhdpi) are 210 dp.
        tracker.logAdNotShown(630)

        val events = sent()
        assertEquals(3, events.size)
        assertTrue(events[0], events[0].startsWith("event YOUR_SPACE_ID main_sidebar_ad_show "))
        assertTrue(events[0], events[0].contains("stat=ydn_infeeddynamic_003"))
        assertTrue(events[1], events[1].startsWith("event YOUR_SPACE_ID main_sidebar_ad_tap "))
        assertTrue(events[1], events[1].contains("stat=yda_text"))
        assertTrue(events[2], events[2].startsWith("event YOUR_SPACE_ID main_sidebar_ad_not_show "))
        // Both checks are joined in one condition, and the event text is the assertion message so
        // a failure shows it.
        assertTrue(events[2], events[2].contains("extra=210") && events[2].contains("chkpoint=exe"))
    }
}
