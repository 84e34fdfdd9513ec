/*
 * Tests the evening weather notice for one chosen area, from setting its alarm to the posted
 * notification. Every test instance starts its own WeatherServer; the app is pointed at it through
 * the api.base.WEATHER property, and @After clears the property and stops the server. The test
 * picks the first prefecture and city, gives the server tomorrow's figures for that city, sets the
 * area, then schedules the notice and fires NotificationReceiver by hand. It checks the figures in
 * the expanded notice and that the city's data file was requested.
 */
package jp.co.weltalin.android.ycalendar.alarm

import jp.co.weltalin.android.ycalendar.visibleTexts

import android.app.AlarmManager
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import app.alarm.WeatherNotifier
import jp.co.weltalin.android.ycalendar.AppComponentFactory
import jp.co.weltalin.android.ycalendar.ServiceProvider
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import server.WeatherServer
import weather4.ObservationTime
import weather4.WeatherArea
import java.text.SimpleDateFormat
import java.util.Calendar
import jp.co.weltalin.android.ycalendar.waitFor

/** The weather notice posts the set area's weather for tomorrow at the evening time. */
@RunWith(RobolectricTestRunner::class)
class WeatherNoticeJobTest {
    /**
     * A getter, so each use reads the current test's application.
     */
    private val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * JUnit makes a new instance for each test, so this is tomorrow relative to when the test
     * starts.
     */
    private val tomorrow = Calendar.getInstance().apply { add(Calendar.DATE, 1) }
    private val server = WeatherServer("YOUR_AES_KEY_SEED").also { it.start() }

    /** Drops the folder callback that an earlier test's screens left. */
    @Before
    fun freshSingletons() {
        // Runs before each test so no callback set up earlier remains.
        schedule.folder.FolderStore.setFolderCallback(null)
    }

    @After
    fun stop() {
        // Cleared first so a later test cannot reach this server's address after it stops.
        System.clearProperty("api.base.WEATHER")
        server.stop()
    }

    @Test
    fun eveningNoticeShowsTomorrowsWeatherOfTheSetArea() {
        System.setProperty("api.base.WEATHER", server.baseUrl())
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        AppComponentFactory.createSyncRepository(app).setAlarmEnabled(true)
        val weather = ServiceProvider.createAdReporter(app)
        weather.setLoading(true)
        val prefecture = weather.getPrefectures().first()
        val city = weather.getCities(prefecture).first()
        // The date is tomorrow in yyyy-MM-dd; the notice is later checked for 21℃, 9℃ and 30%,
        // taken from this call's figures.
        server.addDay(city.areaCode, SimpleDateFormat("yyyy-MM-dd").format(tomorrow.time), 21, 9, 30, 100)
        weather.setCondition(WeatherArea(prefecture, city))
        weather.selectArea(ObservationTime.PREVIOUS_DAY_23H)

        // The notice alarm is set for 23:00 today (a time already past sets none).
        WeatherNotifier.scheduleNotice(app)
        val alarmManager = app.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Notice alarms are picked out by an alarm_width extra of -9.
        val notices = shadowOf(alarmManager).scheduledAlarms.filter { shadowOf(it.operation).savedIntent.getIntExtra("alarm_width", 0) == -9 }
        // The time check runs only before 23:00, when an alarm is expected to exist.
        if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 23) {
            val at = Calendar.getInstance().apply { timeInMillis = notices.single().triggerAtTime }
            assertEquals(listOf(23, 0), listOf(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE)))
        }

        // The alarm fires: the notice shows tomorrow's weather of the area from the weather server.
        val fire = android.content.Intent(app, NotificationReceiver::class.java).putExtra("alarm_width", -9)
        NotificationReceiver().onReceive(app, fire)
        val nm = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // waitFor returns the notice once it is posted; the !! fails the test if it never is.
        val notice = waitFor { shadowOf(nm).getNotification("weather_notice", 1000) }!!
        val shown = visibleTexts(notice.bigContentView.apply(app, FrameLayout(app)))
        assertTrue(shown.toString(), shown.containsAll(listOf("21℃", "9℃", "30%")))
        // The request log has to include the chosen city's data file.
        assertTrue(server.requests().any { it.endsWith("/${city.areaCode}.dat") })
    }
}
