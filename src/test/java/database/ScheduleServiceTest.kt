/*
 * Checks ScheduleService over the secure database: search and location histories keep only their
 * ten newest entries, and a diary entry reads back by its exact date. The test installs
 * AndroidKeyStoreStandIn and initialises SecretManager before it builds the SecureDatabaseProvider
 * that the service is created from.
 */
package database

import android.app.Application
import androidkeystore.AndroidKeyStoreStandIn
import app.datamodel.DiaryDataModel
import app.datamodel.LocationHistoryDataModel
import app.datamodel.SearchHistoryDataModel
import jp.co.weltalin.android.ycalendar.data.source.db.secure.SecureDatabaseProvider
import jp.co.weltalin.android.ycalendar.data.source.db.secure.SecureRoomDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import preference.SecurePreferences
import security.SecretManager
import jp.co.weltalin.android.ycalendar.onWorker

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ScheduleServiceTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    /**
     * Clears the secure database and the service's process-wide instance both before and after the
     * test, so ScheduleService.get builds a new service over a new database.
     */
    @Before
    @After
    fun reset() {
        SecureRoomDatabase.closeDatabase()
        SecureRoomDatabase.resetInstance()
        // The service keeps its instance for the process; each test starts from its own file.
        ScheduleService::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    @Test
    fun historiesKeepTheNewestTenAndDiaryReadsBackByDate() {
        AndroidKeyStoreStandIn.install()
        SecretManager.init(app)
        val service = ScheduleService.get(SecureDatabaseProvider(app, SecurePreferences.getInstance(app)))
        onWorker {
            (1..12).forEach { service.saveReminder(SearchHistoryDataModel("word$it", 1_000L + it)) }
            assertEquals((12 downTo 3).map { "word$it" }, service.getAllReminders().map { it.word })
            assertEquals(10, service.getReminders().size)

            (1..11).forEach { service.insertInvitation(LocationHistoryDataModel("place$it", null, "address$it", null, null, 2_000L + it)) }
            assertEquals((11 downTo 2).map { "place$it" }, service.getInvitations().map { it.name })

            service.saveDays(listOf(DiaryDataModel(0, "went hiking", 1_714_521_600L)))
            assertEquals("went hiking", service.getDay(1_714_521_600L)!!.body)
            // 1_714_608_000 is exactly 86_400 seconds, one day, after the saved date, and no diary
            // entry was saved for it.
            assertNull(service.getDay(1_714_608_000L))
        }
    }
}
