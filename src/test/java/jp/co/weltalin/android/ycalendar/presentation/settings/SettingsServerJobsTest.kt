package jp.co.weltalin.android.ycalendar.presentation.settings

import android.view.ViewGroup
import android.widget.TextView
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.ServiceProvider
import jp.co.weltalin.android.ycalendar.presentation.settings.weather.area.WeatherAreaSettingsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import server.ThemeServer
import server.WeatherServer
import android.content.Intent
import android.graphics.Color
import android.webkit.WebView
import jp.co.weltalin.android.ycalendar.SignedInDevice
import jp.co.weltalin.android.ycalendar.themes.ThemeManager
import jp.co.weltalin.android.ycalendar.themes.ThemeStoreActivity
import jp.co.weltalin.android.ycalendar.themes.ThemeStoreDownLoaderIntentService
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Date

/** Settings whose data comes from the content servers' stand-ins (stubs/server). */
@RunWith(RobolectricTestRunner::class)
class SettingsServerJobsTest {
    private val servers = ArrayList<server.StandInServer>()

    @After
    fun stop() {
        listOf("api.base.WEATHER", "api.base.THEME_STORE", "api.base.THEME_CDN").forEach { System.clearProperty(it) }
        servers.forEach { it.stop() }
        // ThemeManager keeps the chosen theme in static fields: later tests get the default one again.
        ThemeManager.getInstance(RuntimeEnvironment.getApplication()).applyDefaultTheme()
    }

    /** The city picked in the area screen is the one whose weather is downloaded. */
    @Test
    fun pickedAreasWeatherIsDownloaded() {
        val area = Robolectric.buildActivity(WeatherAreaSettingsActivity::class.java).setup().get()
        area.findViewById<ViewGroup>(R.id.layout_weather_local_prefecture).getChildAt(0)
            .findViewById<ViewGroup>(R.id.weather_area_list).performClick()
        val city = area.findViewById<ViewGroup>(R.id.layout_weather_local_city).getChildAt(0)
        city.findViewById<ViewGroup>(R.id.weather_area_list).performClick()
        ShadowLooper.idleMainLooper()
        val today = SimpleDateFormat("yyyy-MM-dd").format(Date())
        val weather = ServiceProvider.createAdReporter(RuntimeEnvironment.getApplication())
        val picked = weather.getSearchCondition().weatherArea!!
        assertEquals(city.findViewById<TextView>(R.id.weather_text).text.toString(), picked.city.name)
        // The menu's weather label (area unset) is hidden now; the fortune one (not set) still shows.
        val menu = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        assertEquals(listOf(android.view.View.GONE, android.view.View.VISIBLE), listOf(R.id.settings_delivery_menu_item, R.id.settings_delivery_menu_detail)
            .map { menu.findViewById<ViewGroup>(it).findViewById<TextView>(R.id.status_ng).visibility })
        val code = picked.city.areaCode
        val server = WeatherServer("YOUR_AES_KEY_SEED").apply {
            addDay(code, today, 21, 12, 30, 100)
            setPageUrl(code, "https://weather.example/$code")
        }
        server.start(); servers.add(server)
        System.setProperty("api.base.WEATHER", server.baseUrl())
        val report = weather.getWeatherForToday().blockingGet()
        assertEquals("https://weather.example/$code", report?.url)
    }

    /** A theme picked in the store is downloaded from the theme server and the calendar takes its accent colour. */
    @Test
    fun storeThemeIsDownloadedAndApplied() {
        pickInTheStore("tm01", "Blue", "3", mapOf("setting.json" to """{"accentcolor":"123456","title":"a blue theme for the month calendar"}""".toByteArray()))
        assertEquals(Color.parseColor("#123456"), ThemeManager.getAccentColor(RuntimeEnvironment.getApplication()))
    }

    /** A theme that also carries a file of 48 bytes or fewer (kept whole in its header) is applied too. */
    @Test
    fun storeThemeWithASmallFileIsApplied() {
        pickInTheStore("tm02", "Green", "1", mapOf(
            "setting.json" to """{"accentcolor":"345678","title":"a green theme for the month calendar"}""".toByteArray(),
            "mark.json" to """{"mark":1}""".toByteArray()))
        assertEquals(Color.parseColor("#345678"), ThemeManager.getAccentColor(RuntimeEnvironment.getApplication()))
    }

    /** A theme whose download fails (its server gone) closes the progress; it is not taken as applied. */
    @Test
    fun storeThemeThatFailsToDownloadOnlyClosesTheProgress() {
        val store = pickInTheStore("tm03", "Red", "1", emptyMap(), serverGone = true)
        assertNull(store.supportFragmentManager.findFragmentByTag("tag_progress_dialog"))
    }

    /** Serves the theme, taps it on the store page and runs the download service that the tap starts. */
    private fun pickInTheStore(id: String, name: String, version: String, files: Map<String, ByteArray>, serverGone: Boolean = false): ThemeStoreActivity {
        val app = RuntimeEnvironment.getApplication()
        SignedInDevice.online(app)
        val server = ThemeServer().addTheme(id, name, version, files)
        server.start(); servers.add(server)
        System.setProperty("api.base.THEME_STORE", server.baseUrl())
        System.setProperty("api.base.THEME_CDN", server.baseUrl())
        val store = Robolectric.buildActivity(ThemeStoreActivity::class.java).setup().get()
        val page = store.findViewById<WebView>(R.id.web_view_detail)
        shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, server.callbackUrl(id))
        val download = shadowOf(app).nextStartedService
        if (serverGone) {
            servers.remove(server)
            server.stop()
        }
        val service = Robolectric.buildIntentService(ThemeStoreDownLoaderIntentService::class.java, download).create().get()
        ThemeStoreDownLoaderIntentService::class.java.getDeclaredMethod("onHandleIntent", Intent::class.java)
            .apply { isAccessible = true }.invoke(service, download)
        ShadowLooper.idleMainLooper()
        return store
    }
}
