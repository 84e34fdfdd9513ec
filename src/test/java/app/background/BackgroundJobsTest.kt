package app.background

import android.content.ContentValues
import app.calendar.sync.SyncDbManager
import jp.co.weltalin.android.ycalendar.ApiProvider
import jp.co.weltalin.android.ycalendar.AppComponentFactory
import jp.co.weltalin.android.ycalendar.SignedInDevice
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import jp.co.weltalin.android.ycalendar.ycalendar.FirstSyncLockActivity
import jp.co.weltalin.android.ycalendar.ycalendar.SyncIntentService
import org.junit.After
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.presentation.calendar.CalendarActivity
import jp.co.weltalin.android.ycalendar.presentation.settings.SettingsActivity
import jp.co.weltalin.android.ycalendar.presentation.update.UpdateActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import jp.co.weltalin.android.ycalendar.waitUntil

@RunWith(RobolectricTestRunner::class)
class BackgroundJobsTest {

    @After
    fun tearDown() = SignedInDevice.stop()

    /** The first sync after sign-in (FirstSyncLockActivity) runs DataMigrator, which moves the old search history. */
    @Test
    fun firstSyncAfterAnUpdateMovesTheOldSearchHistory() {
        val app = RuntimeEnvironment.getApplication()
        SyncDbManager.getInstance(app).database.insert("search_history", null,
            ContentValues().apply { put("word", "花火大会"); put("created_time", 1_700_000_000_000L) })

        // An update from the old app: the start-up's beginner check found a user who is not new, so nothing is marked migrated.
        ApiProvider.getUserSettingsStore(app).setMigratedNewDb(false)

        val device = SignedInDevice.start(sync = false)
        val lock = shadowOf(device.promotion).nextStartedActivityForResult
        val first = Robolectric.buildActivity(FirstSyncLockActivity::class.java, lock.intent).setup().get()
        // The screen starts the migrating sync service; the phone runs it, and its broadcast runs DataMigrator.
        waitUntil(15000) {
            first.isFinishing.also { done -> if (!done) shadowOf(app).nextStartedService?.let { Robolectric.buildIntentService(SyncIntentService::class.java, it).create().handleIntent() } }
        }

        val moved = Executors.newSingleThreadExecutor().submit(Callable { ApiProvider.getSecureStore(app).getReminders() }).get()
        assertEquals(listOf("花火大会" to 1_700_000_000L), moved.map { it.word to it.updatedTime })
        // Marked done, so later starts skip it.
        assertTrue(AppComponentFactory.createSyncRepository(app).isAlarmSet())
    }
    /**
     * After an update from a version before the stamp panel, the favourites service puts
     * the stamp badge on the calendar; the settings menu shows the delivery linkage states the
     * linkage service read from the calendar API, and no campaign (it ran in December 2021 only).
     * The map service answers the place screen (ScheduleEditJobTest.placeIsPickedFromTheSuggestions),
     * the weather-area service the device's position (ScheduleEditJobTest.devicePositionIsNamedByTheReverseGeocoder).
     */
    @Test
    fun menuAndCalendarAnswerFromTheirServices() {
        val app = RuntimeEnvironment.getApplication()
        val device = SignedInDevice.start()
        val now = System.currentTimeMillis() / 1000
        device.calendar.setLinkageStatus(false, true, now + 10 * 86_400, true, now - 86_400) // Yamato ends in 10 days, Sagawa ended

        AppComponentFactory.createSearchRepository(app).setPageIndex(238)
        val update = Robolectric.buildActivity(UpdateActivity::class.java, UpdateActivity.createIntent(app)).setup().get()
        waitUntil { update.isFinishing }
        val calendar = Robolectric.buildActivity(CalendarActivity::class.java).setup().get()
        waitUntil { calendar.findViewById<View>(R.id.calendar_footer_stamp_badge).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, calendar.findViewById<View>(R.id.calendar_footer_stamp_badge).visibility)

        val menu = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val cells = menu.findViewById<ViewGroup>(R.id.list_delivery_announce)
        waitUntil { cells.childCount == 2 }
        assertEquals(listOf("佐川急便の配達連携" to "期限切れ", "ヤマト運輸の配達連携" to "期限間近"),
            (0 until cells.childCount).map { cells.getChildAt(it) }.map {
                it.findViewById<TextView>(R.id.detail_information_item).text.toString() to it.findViewById<TextView>(R.id.detail_information_state).text.toString() })
        assertEquals(View.GONE, menu.findViewById<View>(R.id.functional_menu_area).visibility)
    }
}
