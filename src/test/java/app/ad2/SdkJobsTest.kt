package app.ad2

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
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import viewlog.ViewLogger
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.calendar.model.Unixtime
import jp.co.weltalin.android.ads.YJIIconInlineView
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.presentation.ad.optout.AdOptoutWebViewActivity
import jp.co.weltalin.android.ycalendar.presentation.calendar.CalendarActivity
import jp.co.weltalin.android.ycalendar.schedule.ScheduleEditActivity
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import jp.co.weltalin.android.ycalendar.StartActivityCallback
import app.calendar.info.CalendarInfoCache
import server.AdServer
import server.AppInfoServer
import ad.viewholder.ImageAdHolder
import android.graphics.drawable.BitmapDrawable
import android.widget.FrameLayout
import android.widget.ImageView
import overlay.NativeAdClient
import jp.co.weltalin.android.ycalendar.findText
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.millis
import jp.co.weltalin.android.ycalendar.waitFor
import jp.co.weltalin.android.ycalendar.waitUntil

/** The ads and analytics SDKs at work, through the SDK stand-ins. */
@RunWith(RobolectricTestRunner::class)
class SdkJobsTest {
    private val appInfo = AppInfoServer()
    private val adImages = AdServer()

    @After fun tearDown() {
        SignedInDevice.stop()
        appInfo.stop()
        adImages.stop()
        NativeAdClient.setDesignCode(UNIT, null)
        NativeAdClient.setDesignCode("today_view", null)
        NativeAdClient.setDesignCode("monthly_event_list", null)
        System.clearProperty("api.base.APP_INFO")
        System.clearProperty(AdServer.BASE_URL_PROPERTY)
    }

    /** The search screen's page view and its submit event reach the analytics tracker and the page-view SDK. */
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

    /**
     * A schedule saved in the editor the calendar opened brings up AdCompletionDialog with
     * the ad stand-in's ad; its information mark opens the opt-out page in AdOptoutWebViewActivity.
     */
    @Test
    @Config(qualifiers = "w411dp-h731dp") // a screen with room for the dialog's ad area
    fun savedScheduleShowsTheAdDialogWhoseOptOutOpensTheOptOutPage() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        val device = SignedInDevice.start(sync = false)
        device.calendar.addFolder(3, "Work", 5, true)
        SignedInDevice.runFirstSync(device.promotion)
        // The app info file the start screen loads turns the after-save ad on.
        appInfo.setAppInfoJson("{\"ad_visibility_completion_screen_after_scheduling\":\"1\"}").start()
        System.setProperty("api.base.APP_INFO", appInfo.baseUrl())
        NativeAdClient.setDesignCode(UNIT, "yda_text") // the ad stand-in answers with a text ad
        val app = RuntimeEnvironment.getApplication()
        CalendarInfoCache.getInstance(app).refresh(StartActivityCallback()) // as StartActivity does
        waitUntil { CalendarInfoCache.getInstance(app).cachedInfo != null }
        val millis = millis(2026, 3, 20)
        val calendar = Robolectric.buildActivity(CalendarActivity::class.java, CalendarActivity.createEditIntent(app, millis)).setup()
        SignedInDevice.idle(500)

        // As the list calendar does on a tapped day.
        calendar.get().openEventEditor(Unixtime.fromMillis(millis))
        val started = shadowOf(calendar.get()).nextStartedActivityForResult
        val editor = Robolectric.buildActivity(ScheduleEditActivity::class.java, started.intent).setup().get()
        editor.findViewById<EditText>(R.id.edit_title).setText("歯医者")
        editor.findViewById<View>(R.id.button_save).performClick()
        waitUntil(5000) { editor.isFinishing }
        calendar.pause()
        shadowOf(calendar.get()).receiveResult(started.intent, shadowOf(editor).resultCode, shadowOf(editor).resultIntent)
        calendar.resume()
        waitUntil { calendar.get().supportFragmentManager.fragments.any { it is AdCompletionDialog && it.view != null } }

        val dialog = calendar.get().supportFragmentManager.fragments.filterIsInstance<AdCompletionDialog>().single()
        assertEquals("歯医者", dialog.requireView().findViewById<TextView>(R.id.summary).text.toString())
        val mark = waitFor(5000) { findMark(dialog.requireView()) }
        val adView = mark!!.adView!!
        assertEquals("Ad: $UNIT ad (signed in)", adView.findViewById<TextView>(R.id.ad_text_title).text.toString())
        mark.performClick()
        val optout = shadowOf(calendar.get()).nextStartedActivity
        assertEquals(AdOptoutWebViewActivity::class.java.name, optout.component!!.className)
        assertEquals(mark.optoutUrl, optout.getStringExtra("INTENT_KEY_URL"))
    }

    /**
     * With the month calendar's ad on in the app info file, the day list under the month
     * holds the ad cell of the kind the ad stand-in returned, with its title and text.
     */
    @Test
    @Config(qualifiers = "w360dp-h720dp")
    fun monthDayListPlacesTheAdCellTheStandInReturned() {
        val calendar = openMonthWithAd()
        val title = waitFor(5000) { SignedInDevice.idle(100); findText(calendar.window.decorView, "Ad: monthly_event_list ad (signed in)") }
        val cell = generateSequence(title!!.parent as View) { it.parent as? View }.first { it.parent is RecyclerView }
        val holder = (cell.parent as RecyclerView).getChildViewHolder(cell)
        assertEquals("ResponsiveBigAdHolder", holder.javaClass.simpleName) // ydn_infeed_002, the stand-in's default kind
        assertTrue(findText(cell, "Advertiser") != null)
    }

    /**
     * An image ad: the month's day list shows the image ad cell with the image the ad image
     * server stand-in served; once it has loaded, the cell carries its ad mark and a tap on the
     * image opens the ad's landing page.
     */
    @Test
    @Config(qualifiers = "w360dp-h720dp")
    fun monthDayListImageAdShowsItsImageMarkAndTap() {
        adImages.start()
        System.setProperty(AdServer.BASE_URL_PROPERTY, adImages.baseUrl())
        NativeAdClient.setDesignCode("monthly_event_list", "ydn_image_001")
        val calendar = openMonthWithAd()
        val cell = waitFor(5000) { SignedInDevice.idle(100); findImageAdCell(calendar.window.decorView) }
        val image = cell!!.findViewById<ImageView>(R.id.img_image_ad)
        // The mark and the tap come once the image has loaded.
        assertTrue(waitUntil(5000) { SignedInDevice.idle(100); image.hasOnClickListeners() })
        assertEquals(64, (image.drawable as BitmapDrawable).bitmap.width)
        assertEquals(listOf("/ad/monthly_event_list.png"), adImages.requests().distinct())
        assertEquals(1, cell.findViewById<FrameLayout>(R.id.view_image_admark).childCount)
        image.performClick()
        assertEquals("http://127.0.0.1/ad/monthly_event_list/lp", shadowOf(calendar).nextStartedActivity.dataString)
    }

    /** Signed in, the month calendar's ad turned on in the app info file, the calendar opened on a day. */
    private fun openMonthWithAd(): CalendarActivity {
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        SignedInDevice.start()
        appInfo.setAppInfoJson("{\"ad_visibility_monthly_calendar\":\"1\"}").start()
        System.setProperty("api.base.APP_INFO", appInfo.baseUrl())
        val app = RuntimeEnvironment.getApplication()
        CalendarInfoCache.getInstance(app).refresh(StartActivityCallback()) // as StartActivity does
        waitUntil { CalendarInfoCache.getInstance(app).cachedInfo != null }
        val millis = millis(2026, 3, 20)
        return Robolectric.buildActivity(CalendarActivity::class.java, CalendarActivity.createEditIntent(app, millis)).setup().get()
    }

    private fun findImageAdCell(view: View): View? = when {
        (view.parent as? RecyclerView)?.getChildViewHolder(view) is ImageAdHolder -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findImageAdCell(view.getChildAt(it)) }
        else -> null
    }

    /**
     * With the today view's ad on in the app info file, the today sheet's day list
     * (opened as the calendar's detail intent does) places the ad cell of the kind the ad stand-in
     * returned, a price ad here, between today's rows and tomorrow's.
     */
    @Test
    @Config(qualifiers = "w360dp-h720dp") // wider than the weather area, so the sheet asks for an ad
    fun todaySheetListPlacesTheAdCellTheStandInReturned() {
        // A schedule today on the server, synced down: the calendar opens the sheet for coming schedules.
        val device = SignedInDevice.start(sync = false)
        device.calendar.addFolder(11, "Work", 4, true)
        device.calendar.addEvent(com.google.gson.JsonObject().apply {
            listOf("comment", "location", "stampId", "url").forEach { addProperty(it, "") }
            addProperty("eventId", "srv-1"); addProperty("folderId", 11); addProperty("summary", "朝会")
            val at = System.currentTimeMillis() / 1000
            addProperty("startTime", at); addProperty("endTime", at + 3600); addProperty("allDay", false)
            addProperty("startTz", "Asia/Tokyo"); addProperty("endTz", "Asia/Tokyo")
            addProperty("accessLevel", 0); addProperty("colorId", 0); addProperty("clientUpdatedTime", 1L)
        })
        SignedInDevice.runFirstSync(device.promotion)
        appInfo.setAppInfoJson("{\"ad_visibility_today_view\":\"1\"}").start()
        System.setProperty("api.base.APP_INFO", appInfo.baseUrl())
        NativeAdClient.setDesignCode("today_view", "ydn_infeeddynamic_003")
        val app = RuntimeEnvironment.getApplication()
        CalendarInfoCache.getInstance(app).refresh(StartActivityCallback()) // as StartActivity does
        waitUntil { CalendarInfoCache.getInstance(app).cachedInfo != null }
        val intent = CalendarActivity.createDetailIntent(app, System.currentTimeMillis(), null)
        val calendar = Robolectric.buildActivity(CalendarActivity::class.java, intent).setup().get()
        val title = waitFor(20_000) {
            SignedInDevice.idle(100)
            val sheet = calendar.supportFragmentManager.findFragmentByTag("TODAY") as androidx.fragment.app.DialogFragment?
            sheet?.dialog?.window?.decorView?.let { findText(it, "Ad: today_view ad (signed in)") }
        }
        val cell = generateSequence(title!!.parent as View) { it.parent as? View }.first { it.parent is RecyclerView }
        // Today's date and schedule rows, then the ad, then tomorrow's rows.
        assertEquals(2, (cell.parent as RecyclerView).getChildAdapterPosition(cell))
        assertTrue(findText(cell, "1,000") != null)
    }

    private companion object {
        const val UNIT = "schedule_add_completion_dialog"
    }

    private fun findMark(view: View): YJIIconInlineView? = when (view) {
        is YJIIconInlineView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findMark(view.getChildAt(it)) }
        else -> null
    }
}
