/*
 * Opens settings screens under Robolectric, drives their rows and dialogs by clicks, and checks
 * what they show, store and start. Screens are built by start, which also runs the main looper's
 * pending work. Texts are gathered from the visible view tree by texts. A choice is checked on the
 * open screen or on a freshly started one, so that the stored value is tested and not only the
 * view. Tests that wait on image loading or on posted notifications poll between looper steps.
 */
package jp.co.weltalin.android.ycalendar.presentation.settings

import jp.co.weltalin.android.ycalendar.waitUntil
import jp.co.weltalin.android.ycalendar.nameLikeTexts
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.tap
import jp.co.weltalin.android.ycalendar.presentation.invaliddata.InvalidDataHelpActivity
import jp.co.weltalin.android.ycalendar.setting.ViewModeSettingsActivity
import jp.co.weltalin.android.ycalendar.setting.QuickToolSettingsActivity
import jp.co.weltalin.android.ycalendar.AppComponentFactory
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import jp.co.weltalin.android.ycalendar.CalendarPreferences
import jp.co.weltalin.android.ycalendar.fortune.FortuneSettingsActivity
import jp.co.weltalin.android.ycalendar.linkage.LinkageCalendarActivity
import jp.co.weltalin.android.ycalendar.presentation.eventcalendar.EventCalendarServiceActivity
import jp.co.weltalin.android.ycalendar.presentation.settings.weather.WeatherSettingsActivity
import jp.co.weltalin.android.ycalendar.themes.ThemeStoreActivity
import app.theme.Zodiac
import jp.co.weltalin.android.ycalendar.ServiceProvider
import org.junit.Assert.assertNotEquals
import weather2.WeatherNoticeLabels
import weather4.ObservationTime
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** The settings pages, each screen started through its manifest entry with the manifest's app. */
@RunWith(RobolectricTestRunner::class)
class SettingsPagesJobsTest {

    /**
     * Walks the tree depth first and collects non-blank TextView texts in layout order. Any view
     * that is not VISIBLE, whether INVISIBLE or GONE, is skipped together with its whole subtree,
     * even when its children are VISIBLE themselves.
     */
    private fun texts(v: View, out: MutableList<String> = ArrayList()): List<String> {
        if (v.visibility != View.VISIBLE) return out
        if (v is TextView && !v.text.isNullOrBlank()) out.add(v.text.toString())
        if (v is ViewGroup) for (i in 0 until v.childCount) texts(v.getChildAt(i), out)
        return out
    }

    /**
     * setup takes the activity through its start-up lifecycle. Idling the main looper afterwards
     * runs the work the screen posted while starting, before the test reads its views.
     */
    private fun <T : Activity> start(cls: Class<T>): T =
        Robolectric.buildActivity(cls).setup().get().also { ShadowLooper.idleMainLooper() }

    /** The view mode screen shows the stored view mode. */
    @Test
    fun viewModeScreenShowsTheStoredMode() {
        val app = RuntimeEnvironment.getApplication()
        // Stored before the screen starts so the screen reads it on creation. The test expects
        // mode 1 to show as フリースクロール.
        CalendarPreferences.getInstance(app).setViewMode(1)
        val activity = start(ViewModeSettingsActivity::class.java)
        assertEquals("フリースクロール", activity.findViewById<TextView>(R.id.setting_state).text.toString())
        assertEquals("表示モード", activity.findViewById<TextView>(R.id.label_text).text.toString())
    }

    /** The invalid data help page opens with its title. */
    @Test
    fun invalidDataHelpOpens() {
        val activity = start(InvalidDataHelpActivity::class.java)
        assertTrue(texts(activity.window.decorView).contains("同期できない予定について"))
    }

    /** Signed out, the menu hides the account area and each row opens its screen; a recommend banner from the banner file shows among them. */
    @Test
    fun signedOutMenuOpensEachEntrysScreen() {
        // Writes a one-pixel PNG to a temporary file, so the banner's icon URL points at an image
        // that can really be loaded.
        val icon = java.io.File.createTempFile("banner", ".png").apply { deleteOnExit(); javax.imageio.ImageIO.write(java.awt.image.BufferedImage(1, 1, 1), "png", this) }
        // Starts a local server holding one recommend entry, whose icon URL is the temporary file.
        val banners = server.AppInfoServer().addRecommend("jp.example.app", "Example app", "try it", icon.toURI().toString(), "ref").start()
        // Points the APP_INFO base URL at the local server. The finally block below clears the
        // property and stops the server even if the screen fails to start.
        System.setProperty("api.base.APP_INFO", banners.baseUrl())
        // The app information the last start loaded carries an announcement for the menu.
        java.io.File(RuntimeEnvironment.getApplication().filesDir, "calendarInfo.json").writeText("""{"menu":{"announcement":
            {"id":"a1","category":"important","title":"メンテナンスのお知らせ","date":"2026/05/01","url":"https://example.com/a1"}}}""")
        // The try spans only the start and the wait, so every later assertion runs against a
        // screen that no longer depends on the server.
        val menu = try {
            start(SettingsActivity::class.java).also { m ->
                val until = System.currentTimeMillis() + 10_000
                // Polls for up to ten seconds of real time. Each round moves the main looper 100
                // ms forward and sleeps 10 ms so background loading threads can make progress.
                while ("Example app" !in texts(m.window.decorView) && System.currentTimeMillis() < until) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); Thread.sleep(10) } // Picasso hands its icons over in delayed batches
            }
        } finally { System.clearProperty("api.base.APP_INFO"); banners.stop() }
        assertTrue(texts(menu.window.decorView).contains("Example app"))
        // The menu shows its words: its rows' titles, and the announcement with its category filled in.
        val shown = texts(menu.window.decorView)
        // The shown list is passed as the failure message, so a failing run prints every visible
        // text.
        assertTrue(shown.toString(), shown.containsAll(listOf("メニュー", "設定", "星座占い", "きせかえテーマ", "メンテナンスのお知らせ")))
        assertEquals(emptyList<String>(), nameLikeTexts(shown))
        // With nobody signed in, the account area is GONE.
        assertEquals(View.GONE, menu.findViewById<View>(R.id.login_yid_area).visibility)
        // linkedMapOf keeps insertion order, so the list of opened screens lines up with
        // rows.values.
        val rows = linkedMapOf(
            R.id.settings_settings_menu to SettingsDetailsActivity::class.java,
            R.id.settings_delivery_menu_detail to WeatherSettingsActivity::class.java,
            R.id.settings_zodiac_menu to FortuneSettingsActivity::class.java,
            R.id.settings_terms_menu to ThemeStoreActivity::class.java,
            R.id.settings_calendar_menu to EventCalendarServiceActivity::class.java,
            R.id.settings_app_linkage to LinkageCalendarActivity::class.java,
            R.id.settings_info_menu to SettingsUsageInformationActivity::class.java)
        // nextStartedActivity takes the oldest started intent off the queue, so each read gives
        // the screen started by that row's click. A row that starts nothing gives null and breaks
        // the match.
        val opened = rows.keys.map {
            menu.findViewById<View>(it).performClick()
            shadowOf(menu).nextStartedActivity?.component?.className
        }
        assertEquals(rows.values.map { it.name }, opened)
    }

    /** The week start picked in the details screen is kept and shown. */
    @Test
    fun weekStartChoiceIsKept() {
        val details = start(SettingsDetailsActivity::class.java)
        val row = details.findViewById<ViewGroup>(R.id.layout_start_day)
        row.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // The test expects the entry at index 1 to be Monday, which getStartDay reports as
        // Calendar.MONDAY.
        dialog.findViewById<ViewGroup>(R.id.dialog_list).getChildAt(1).findViewById<View>(R.id.dialog_list).performClick()
        tap(dialog.findViewById(R.id.btn_right))
        ShadowLooper.idleMainLooper()
        assertEquals(Calendar.MONDAY, CalendarPreferences.getInstance(details).getStartDay())
        // Checks the subject and the summary as one pair, so a failure shows both texts.
        assertEquals("週の始まり" to "月曜日", row.findViewById<TextView>(R.id.details_subject).text.toString() to row.findViewById<TextView>(R.id.summary).text.toString())
        assertEquals(emptyList<String>(), nameLikeTexts(texts(details.window.decorView)))
    }

    /** The font size picked in the details screen shows in its own row, not in the week-rest row. */
    @Test
    fun fontSizeChoiceShowsInItsRow() {
        val details = start(SettingsDetailsActivity::class.java)
        val row = details.findViewById<ViewGroup>(R.id.layout_font_size_config)
        row.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // The test expects the entry at index 1 to give the "big" font size summary.
        dialog.findViewById<ViewGroup>(R.id.base_layout).getChildAt(1).findViewById<View>(R.id.base_layout).performClick()
        tap(dialog.findViewById(R.id.btn_right))
        ShadowLooper.idleMainLooper()
        val big = details.getString(R.string.cap_display_settings_font_size_summary_big)
        assertEquals(big, row.findViewById<TextView>(R.id.summary).text.toString())
        // Checks that the choice did not spill into the week-rest row, which uses the same summary
        // id.
        assertNotEquals(big, details.findViewById<View>(R.id.layout_week_rest).findViewById<TextView>(R.id.summary).text.toString())
    }

    /** With the weather shown, the notice time picked in its dialog is kept and shown in its row. */
    @Test
    fun weatherNoticeTimeChoiceIsKept() {
        val app = RuntimeEnvironment.getApplication()
        ServiceProvider.createAdReporter(app).setLoading(true)
        start(WeatherSettingsActivity::class.java).findViewById<View>(R.id.cell_weather_notice_time).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // The dialog's rows are picked by ObservationTime ordinal, so the test relies on the rows
        // following the enum's declaration order.
        dialog.findViewById<ViewGroup>(R.id.choices).getChildAt(ObservationTime.PREVIOUS_DAY_21H.ordinal).findViewById<View>(R.id.choices).performClick()
        tap(dialog.findViewById(R.id.dialog_ok))
        ShadowLooper.idleMainLooper()
        // A new instance has to read the stored choice, so this shows the time was saved and not
        // only written into the old screen's row.
        val reopened = start(WeatherSettingsActivity::class.java)
        assertEquals(WeatherNoticeLabels.labelFor(app, ObservationTime.PREVIOUS_DAY_21H),
            reopened.findViewById<View>(R.id.cell_weather_notice_time).findViewById<TextView>(R.id.details_sub).text.toString())
    }

    /** The holiday dialog lists the weekday names; the days picked are kept and shown in the row's summary. */
    @Test
    fun holidayChoiceIsKept() {
        val details = start(SettingsDetailsActivity::class.java)
        details.findViewById<View>(R.id.layout_holiday).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // A function rather than a list, so each call reads the dialog's children as they are at
        // that moment.
        val days = { dialog.findViewById<ViewGroup>(R.id.base_layout).let { list -> (0 until list.childCount).map { list.getChildAt(it) } } }
        // Seven weekday labels, Sunday first.
        assertEquals(listOf("日", "月", "火", "水", "木", "金", "土"), days().map { it.findViewById<TextView>(R.id.dialog_icon_text_label).text.toString() })
        // Index 3 is 水. The expected summary 日,水,土 shows that 日 and 土 were already chosen and this
        // click adds 水.
        days()[3].findViewById<View>(R.id.base_layout).performClick()
        tap(dialog.findViewById(R.id.btn_right))
        ShadowLooper.idleMainLooper()
        val reopened = start(SettingsDetailsActivity::class.java)
        assertEquals("日,水,土", reopened.findViewById<View>(R.id.layout_holiday).findViewById<TextView>(R.id.summary).text.toString())
    }

    /** The fortune switch on, the sign picked in the dialog is kept and shown. */
    @Test
    fun fortuneSignChoiceIsKept() {
        val fortune = start(FortuneSettingsActivity::class.java)
        // Its page view reaches the beacon under the screen's space (setting.fortune).
        assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("CustomLogSender").any { it.msg.startsWith("view 2080483946 ") })
        // The switch is turned on first, before the sign row is used.
        fortune.findViewById<View>(R.id.settings_item_line_switch).performClick()
        val select = fortune.findViewById<ViewGroup>(R.id.fortune_settings_select_account_name)
        select.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // Rows are picked by Zodiac ordinal, so LEO's position in the enum selects the しし座 row.
        dialog.findViewById<ViewGroup>(R.id.base_layout).getChildAt(Zodiac.LEO.ordinal).findViewById<View>(R.id.base_layout).performClick()
        tap(dialog.findViewById(R.id.dialog_ok))
        ShadowLooper.idleMainLooper()
        assertEquals("しし座　7/23～8/22", select.findViewById<TextView>(R.id.settings_item_item_description).text.toString())
        val reopened = start(FortuneSettingsActivity::class.java)
        // On a fresh start the import section is VISIBLE.
        assertEquals(View.VISIBLE, reopened.findViewById<View>(R.id.fortune_import_settings_section).visibility)
    }

    /** With the quick tool channel on the screen says "on" and the quick tool is posted; turned off in the system, it says "off". */
    @Test
    fun quickToolFollowsItsChannel() {
        val app = RuntimeEnvironment.getApplication()
        val nm = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Alarms are enabled and the channel is created before the screen starts, so the screen
        // sees both when it first reads them.
        AppComponentFactory.createSyncRepository(app).setAlarmEnabled(true)
        nm.createNotificationChannel(NotificationChannel("channel_id_1000_1000", "quick tool", NotificationManager.IMPORTANCE_LOW))
        val screen = Robolectric.buildActivity(QuickToolSettingsActivity::class.java).setup()
        val label = screen.get().findViewById<TextView>(R.id.setting_state)
        assertEquals("オン", label.text.toString())
        assertTrue(texts(screen.get().window.decorView).containsAll(listOf("クイックツール", "通知バーに表示")))
        // Expects waitUntil to report that notification 100 gets posted.
        assertTrue(waitUntil { shadowOf(nm).getNotification(100) != null })
        // IMPORTANCE_NONE blocks the channel at the system level.
        nm.getNotificationChannel("channel_id_1000_1000").importance = NotificationManager.IMPORTANCE_NONE
        // Pausing and resuming makes the screen read the channel again; the same label is expected
        // to change to オフ.
        screen.pause().resume()
        assertEquals("オフ", label.text.toString())
    }
}
