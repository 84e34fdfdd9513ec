/*
 * Tests SecureRoomDatabase on its own: a full schedule survives a close and reopen, and deleting
 * the folder takes its rows with it. It also checks that a database file created with a different
 * key cannot be opened through SecureDatabaseProvider. The database is a singleton, so tearDown
 * closes and resets it both before and after each test, and the first test does the same again
 * between writing and reading. The fixtures fill most optional fields, such as location,
 * recurrence with an exception, two reminders and a URL, so the read-back comparison covers them.
 */
package jp.co.weltalin.android.ycalendar.data.source.db.secure

import androidkeystore.AndroidKeyStoreStandIn
import app.calendar.model.Guid
import app.calendar.model.Rgb
import app.calendar.model.Unixtime
import app.datamodel.EventAggregateDataModel
import app.datamodel.EventHistoryDataModel
import app.datamodel.FolderDataModel
import app.datamodel.GranteeDataModel
import app.location.Location2
import app.reminder.model.Recurrence
import app.reminder.model.Reminder
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.ScheduleColor
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import preference.SecurePreferences
import security.SecretManager
import sync.state.ItemAction
import java.util.TimeZone
import jp.co.weltalin.android.ycalendar.onWorker

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SecureRoomDatabaseTest {
    /**
     * Used for both the schedule's times and its history row.
     */
    private val tokyo = TimeZone.getTimeZone("Asia/Tokyo")
    /**
     * The folder and the schedule use the same colour, which is handed back in when the folder is
     * read.
     */
    private val color = ScheduleColor(ScheduleColor.Id(5), Rgb("#FF0000"), Rgb("#AA0000"), Rgb("#FFFFFF"))
    private val folder = Folder.InternalFolder(
        id = Folder.InternalFolder.InternalId(3, Guid("user-guid")),
        name = Folder.FolderName("Work"),
        color = color,
        grantedPermission = Folder.GrantedPermission.Owner,
        isVisible = true,
        mainType = Folder.MainType.Normal(Folder.MainType.Normal.SubType.NotSet),
        syncStatus = ItemAction.NEW,
        updateTime = Unixtime.fromSeconds(1_714_000_000L),
        isLinked = false,
        remoteId = null,
        errorCode = null,
    )
    /**
     * The recurrence's one exception is start plus two days (2 × 86,400 s).
     */
    private val start = Unixtime.fromSeconds(1_714_557_600L)
    private val schedule = Schedule.Internal(
        id = Schedule.Internal.InternalId(
            Schedule.Internal.InternalId.ParentId("event-1", Guid("user-guid"), Guid("owner-guid")),
            null,
        ),
        folder = folder,
        summary = Schedule.Summary2("Weekly review"),
        location = Location2("Office", "1-1 Chiyoda", 35.6812, 139.7671, "gid-1"),
        comment = Schedule.Comment("bring notes"),
        time = Schedule.Time(start, start.plusSeconds(3600), tokyo, tokyo, false),
        reminds = listOf(Reminder(Reminder.Offset(10)), Reminder(Reminder.Offset(60))),
        recurrence = Recurrence.Daily(exceptIds = listOf(start.plusSeconds(2 * 86_400L))),
        accessLevel = Schedule.AccessLevel.PRIVATE,
        url = Schedule.Url2("https://example.com/review"),
        color = Schedule.ColorState.SetColor(color),
        stampResource = null,
        uxData = null,
        syncStatus = ItemAction.NEW,
        updateTime = Unixtime.fromSeconds(1_714_100_000L),
        errorCode = null,
    )

    /**
     * Runs both before and after each test, so no test gets an open instance left by another.
     */
    @Before
    @After
    fun tearDown() {
        SecureRoomDatabase.closeDatabase()
        SecureRoomDatabase.resetInstance()
    }

    @Test
    fun scheduleWithChildrenReadsBackAfterReopenAndFolderDeleteRemovesThem() = onWorker {
        val context = RuntimeEnvironment.getApplication()
        // Inserted with uid 0; after the insert the row reads back with uid 1.
        val grantee = GranteeDataModel(0, "user-guid", 3, "friend-guid", "user", "viewer")
        // fromEvent splits the schedule into event, recurrence and reminder rows, inserted
        // separately below.
        val aggregate = EventAggregateDataModel.fromEvent(schedule)
        val history = EventHistoryDataModel.fromStoredEvent(schedule, tokyo)

        SecureRoomDatabase.create(context, "passphrase").apply {
            // The folder goes in first; the rows after it belong to it and are removed when it is
            // deleted below.
            runTransaction {
                folderDao().insert(FolderDataModel.fromFolder(folder))
                granteeDao().insertAll(listOf(grantee))
                eventDao().insert(aggregate.eventData)
                // The !! holds because the fixture has a daily recurrence.
                recurrenceDao().insert(aggregate.recurrenceData!!)
                remindDao().insert(aggregate.remindDataList)
                eventHistoryDao().insertOrAbort(history)
            }
        }
        // Closing and resetting makes the next create open the file again instead of reusing the
        // instance.
        SecureRoomDatabase.closeDatabase()
        SecureRoomDatabase.resetInstance()

        val db = SecureRoomDatabase.create(context, "passphrase")
        val storedFolder = db.folderDao().findByGuidAndFolderId("user-guid", 3)!!
        // The stored row has no colour object or visibility, so both are supplied to rebuild the
        // Folder.
        assertEquals(folder, storedFolder.toFolder(color, isVisible = true))
        val event = db.eventDao().findByKey("user-guid", "owner-guid", "event-1").single()
        // The aggregate is rebuilt from the three tables by the event's key.
        val readBack = EventAggregateDataModel(
            event,
            db.recurrenceDao().getByKey(event.guid, event.ownerGuid, event.eventId, event.recurId),
            db.remindDao().getRemindersByKey(event.guid, event.ownerGuid, event.eventId, event.recurId),
        ).toDomainEvent(null, folder, null).copy(color = schedule.color)
        assertEquals(schedule, readBack)
        assertEquals(listOf(grantee.copy(uid = 1)), db.granteeDao().findByGuidAndFolderId("user-guid", 3))
        assertEquals(listOf(history), db.eventHistoryDao().getAll())

        // Deleting the folder has to take its events, recurrences, reminders and grantees with it.
        db.folderDao().deleteByGuidAndFolderId("user-guid", 3)
        assertTrue(db.eventDao().getAll().isEmpty())
        assertTrue(db.recurrenceDao().getAll().isEmpty())
        assertTrue(db.remindDao().getAll().isEmpty())
        assertTrue(db.granteeDao().getAll().isEmpty())
        // The history row is not removed with the folder.
        assertEquals(listOf(history), db.eventHistoryDao().getAll())
    }

    /**
     * The app opens its secure database with the key it keeps; a file made with no key (as
     * SQLCipher makes a plain file) is refused, which SecureDatabaseProvider reports as the
     * open failure ScheduleService turns into an unavailable database.
     */
    @Test
    fun fileMadeWithNoKeyIsRefusedUnderTheAppsKey() = onWorker {
        val context = RuntimeEnvironment.getApplication()
        // The key store and SecretManager are set up before SecurePreferences is used.
        AndroidKeyStoreStandIn.install()
        SecretManager.init(context)
        val preferences = SecurePreferences.getInstance(context)
        preferences.clearFolderIds("app-key") // the key the app keeps for the file
        // Room opens lazily; asking for the writable database makes it create the file now.
        SecureRoomDatabase.create(context, "").openHelper.writableDatabase
        SecureRoomDatabase.closeDatabase()
        // The provider below must open the file anew, not reuse this instance.
        SecureRoomDatabase.resetInstance()

        val error = assertThrows(YCDatabaseOpenException::class.java) {
            SecureDatabaseProvider(context, preferences).getSecureDatabase()
        }
        // The cause's message is the one SQLCipher gives for a file it cannot read with the key it
        // was given.
        assertEquals("file is not a database", error.cause!!.message)
    }
}
