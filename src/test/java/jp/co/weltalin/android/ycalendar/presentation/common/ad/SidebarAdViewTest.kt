/*
 * Drives SidebarAdView through two ads in turn, first a text ad and then a price ad. Each ad is
 * loaded through AdWrapper's native client for the sidebar unit and converted by AdConverter. The
 * design code set on NativeAdClient before each load decides which kind of ad comes back, and
 * tearDown clears it again. The view reports each ad it starts showing through startAdListener,
 * and clicks come out through clickAdListener.
 */
package jp.co.weltalin.android.ycalendar.presentation.common.ad

import ad.creative.AdCreative
import ad.creative.AdResult
import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import java.time.Duration
import android.widget.ImageView
import android.widget.TextView
import app.error.ErrorInfo
import com.squareup.picasso.PicassoProvider
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.data.source.api.ad.AdConverter
import jp.co.weltalin.android.ycalendar.data.source.api.ad.AdUnitId
import jp.co.weltalin.android.ycalendar.data.source.api.ad.AdWrapper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import overlay.NativeAdClient
import overlay.NativeAdListener

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SidebarAdViewTest {

    @After
    fun tearDown() = NativeAdClient.setDesignCode("sidebar", null)

    /** Loads the sidebar unit's ad from the SDK stand-in and converts it as AdApiImpl does. */
    private fun loadSidebarAd(activity: Activity, designCode: String): AdCreative {
        NativeAdClient.setDesignCode("sidebar", designCode)
        val client = AdWrapper(activity).createYjNativeAdClient(AdUnitId.SIDEBAR)
        var result: AdResult? = null
        client.listener = object : NativeAdListener {
            // The listener is set before loadAd, so the converted result is caught when onLoaded
            // fires.
            override fun onLoaded() { result = AdConverter().convert(client.getNativeAd()!!) }
            override fun onFailed(errorInfo: ErrorInfo?) {}
        }
        client.loadAd()
        // The result is read right after loadAd returns, so onLoaded must already have run. If it
        // did not, or the load failed, result is still null and the cast fails the test.
        return (result as AdResult.Success).adData
    }

    @Test
    fun theSidebarShowsTheTextAndPriceAdsTheSdkReturned() {
        // Picasso takes its context from its provider (the manifest's PicassoProvider entry).
        Robolectric.setupContentProvider(PicassoProvider::class.java, "jp.co.weltalin.android.ycalendar.com.squareup.picasso")
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val sidebar = SidebarAdView(activity, null)
        val shown = ArrayList<AdCreative>()
        // Records each ad the view starts showing and attaches the view it hands over, so the test
        // can later check both the order of ads and what is on screen.
        sidebar.startAdListener = { view, ad -> shown.add(ad); sidebar.setAdView(view) }
        var clickedUrl: String? = null
        sidebar.clickAdListener = { url, _ -> clickedUrl = url }

        val textAd = loadSidebarAd(activity, "yda_text") as AdCreative.TextAdData
        sidebar.bindTextAd(textAd)
        assertEquals("Ad: sidebar ad", sidebar.findViewById<TextView>(R.id.textTitle)!!.text.toString())
        assertEquals("127.0.0.1", sidebar.findViewById<TextView>(R.id.textDisplayUrl)!!.text.toString())
        // Clicking the first child should pass the ad's landing URL to clickAdListener.
        sidebar.getChildAt(0).performClick()
        assertEquals("http://127.0.0.1/ad/sidebar/lp", clickedUrl)

        // The price ad waits for its image; the placeholder URL does not load, so it shows without it.
        val priceAd = loadSidebarAd(activity, "ydn_infeeddynamic_003") as AdCreative.DynamicPriceAdData
        sidebar.bindPriceAd(priceAd)
        // Picasso hands its results to the main thread in delayed batches.
        repeat(300) {
            // return@repeat only leaves the current lambda call, so once both ads are shown the
            // remaining rounds do nothing. At most 300 rounds of 100 ms looper time run.
            if (shown.size == 2) return@repeat
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
        assertEquals(listOf<AdCreative>(textAd, priceAd), shown)
        assertEquals("1,000", sidebar.findViewById<TextView>(R.id.price)!!.text.toString())
        assertEquals(View.GONE, sidebar.findViewById<ImageView>(R.id.priceImage)!!.visibility)
        // The price ad's view has replaced the text ad's, so the text title is no longer in the
        // tree.
        assertTrue(sidebar.findViewById<View>(R.id.textTitle) == null)
    }
}
