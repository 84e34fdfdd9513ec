/*
 * Runs MasterDataRepository over a real NormalRoomDatabase in the Robolectric app, inside
 * onWorker. It reads rows seeded at creation: task stamps by text or category, and the event
 * categories. It then round-trips color titles and a service, group and calendar tree through the
 * save, remove and lookup calls.
 */
package app.masterdata

import app.master.ColorTitleDataModel
import app.master.EventCalendarGroupMasterDataModel
import app.master.EventCalendarMasterDataModel
import app.master.EventCalendarServiceMasterDataModel
import jp.co.weltalin.android.ycalendar.data.source.db.normal.NormalRoomDatabase
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import jp.co.weltalin.android.ycalendar.onWorker

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MasterDataRepositoryTest {

    @Before
    fun resetSingletons() {
        // Both keep their instance for the process; each test starts from its own file.
        NormalRoomDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        // Reflection sets the private static fields to null, so getDatabase and getInstance build
        // new objects; the field names must match those classes.
        MasterDataRepository::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    @Test
    fun seededStampsAndSavedRowsReadBackThroughTheRepository() = onWorker {
        val repository = MasterDataRepository.getInstance(NormalRoomDatabase.getDatabase(RuntimeEnvironment.getApplication()))

        // Rows seeded from the string arrays when the file is created.
        assertEquals(listOf("0001"), repository.searchTasks("かい").map { it.stampId })
        // Both stamps of the work category are expected, 0001 before 0005.
        assertEquals(listOf("0001", "0005"), repository.findTasksByCategory("work").map { it.stampId })
        assertEquals(listOf("work", "private"), repository.getEvents().map { it.categoryId })
        // A blank query gives no rows rather than every row.
        assertTrue(repository.searchTasks("  ").isEmpty())

        repository.saveColorTitle(ColorTitleDataModel(4, "Sports"))
        repository.saveColorTitle(ColorTitleDataModel(7, "Family"))
        repository.removeItems(listOf(ColorTitleDataModel(4, "Sports")))
        // getSyncItems holds only the color titles still saved, so the removed Sports row must not
        // come back.
        assertEquals(listOf(ColorTitleDataModel(7, "Family")), repository.getSyncItems())

        val calendar = EventCalendarMasterDataModel("npb", "Central", 11, "Tigers", null, 1)
        val group = EventCalendarGroupMasterDataModel("npb", "Central", "https://example.com/c.png", 1, listOf(calendar))
        // Saving the service also stores its nested group and calendar, which getFolders and
        // findCalendar read back.
        repository.saveCalendars(listOf(EventCalendarServiceMasterDataModel("remote-guid", "npb", "Baseball", listOf(group))))
        assertEquals(listOf("npb"), repository.getCalendars().map { it.serviceId })
        assertEquals(listOf("Central"), repository.getFolders().map { it.groupName })
        assertEquals(calendar, repository.findCalendar("remote-guid", 11))
    }
}
