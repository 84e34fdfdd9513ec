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
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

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
        val until = System.currentTimeMillis() + 15000
        while (!first.isFinishing && System.currentTimeMillis() < until) {
            shadowOf(app).nextStartedService?.let { Robolectric.buildIntentService(SyncIntentService::class.java, it).create().handleIntent() }
            SignedInDevice.idle(50)
        }

        val moved = Executors.newSingleThreadExecutor().submit(Callable { ApiProvider.getSecureStore(app).getReminders() }).get()
        assertEquals(listOf("花火大会" to 1_700_000_000L), moved.map { it.word to it.updatedTime })
        // Marked done, so later starts skip it.
        assertTrue(AppComponentFactory.createSyncRepository(app).isAlarmSet())
    }
}
