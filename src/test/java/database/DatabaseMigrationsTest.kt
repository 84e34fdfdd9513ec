/*
 * Checks that Room databases opened over files written with older schemas migrate forward and keep
 * their rows. oldFile writes a plain SQLite file at the database's own path from raw DDL and
 * inserts, then stamps its schema version. Each test then opens that file through
 * SecureRoomDatabase.create or NormalRoomDatabase.getDatabase, so Room runs its migrations on
 * open, and reads the result back through the DAOs. resetDatabases runs around every test and
 * drops the cached database objects, so each test opens the file it just prepared rather than an
 * instance left by an earlier test.
 */
package database

import android.database.sqlite.SQLiteDatabase
import app.datamodel.LocationHistoryDataModel
import app.db.dao.StampDao
import jp.co.weltalin.android.ycalendar.data.source.db.normal.NormalRoomDatabase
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
import security.database.DatabaseType
import jp.co.weltalin.android.ycalendar.onWorker

/**
 * The Config line runs these tests under a plain Application instead of the app's own application
 * class, so no app startup code opens or fills these databases before oldFile writes them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DatabaseMigrationsTest {
    private val context get() = RuntimeEnvironment.getApplication()

    /**
     * Runs both before and after each test: before, so a cached instance from another test class
     * is not reused over the new file; after, so the next test does not inherit this test's open
     * database.
     */
    @Before
    @After
    fun resetDatabases() {
        // The secure database is closed before its instance is reset, so the open handle is
        // released and not just forgotten while still holding the file.
        SecureRoomDatabase.closeDatabase()
        SecureRoomDatabase.resetInstance()
        // The normal database keeps its instance for the process; each test starts from a file.
        NormalRoomDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
    }

    /**
     * The statements run in the order given, so tables must come before the inserts into them. The
     * version is set last through SQLiteDatabase.version, which writes SQLite's user_version; Room
     * compares that number with its own schema version to decide which migrations to run.
     */
    private fun oldFile(type: DatabaseType, version: Int, vararg statements: String) {
        // The databases directory may not exist yet when no database has been opened in this
        // process, so it is created first.
        val file = context.getDatabasePath(type.databaseName).apply { parentFile?.mkdirs() }
        // use closes the file when the block ends, so Room later opens it fresh and sees the
        // finished old schema.
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            statements.forEach { db.execSQL(it) }
            db.version = version
        }
    }

    @Test
    fun secureVersion1KeepsItsEventsAndGainsLocationColumns() = onWorker {
        // The folder row ('g', 1) matches the event's folder key. The event insert leaves out
        // recur_id, color_id and is_deleted, so those columns take their declared defaults of -1,
        // 0 and 0.
        oldFile(
            DatabaseType.SECURE, 1,
            "CREATE TABLE `folder` (`guid` TEXT NOT NULL, `folder_id` INTEGER NOT NULL, `name` TEXT NOT NULL, `color_id` INTEGER NOT NULL, `granted_permission` INTEGER NOT NULL DEFAULT 0, `remote_id` INTEGER, `remote_guid` TEXT, `main_type` INTEGER NOT NULL DEFAULT 0, `sub_type` TEXT, `sync_status` INTEGER NOT NULL, `is_deleted` INTEGER NOT NULL DEFAULT 0, `client_updated_time` INTEGER NOT NULL, `error_code` TEXT, `shared` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`guid`, `folder_id`))",
            "CREATE TABLE `grantee` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `guid` TEXT NOT NULL, `folder_id` INTEGER NOT NULL, `grantee_guid` TEXT, `grantee_type` TEXT NOT NULL, `permission` TEXT, FOREIGN KEY(`guid`, `folder_id`) REFERENCES `folder`(`guid`, `folder_id`) ON UPDATE NO ACTION ON DELETE CASCADE )",
            "CREATE INDEX `index_grantee_guid_folder_id` ON `grantee` (`guid`, `folder_id`)",
            "CREATE TABLE `event` (`guid` TEXT NOT NULL, `owner_guid` TEXT NOT NULL, `event_id` TEXT NOT NULL, `recur_id` INTEGER NOT NULL DEFAULT -1, `folder_id` INTEGER NOT NULL, `summary` TEXT NOT NULL, `location` TEXT NOT NULL, `comment` TEXT NOT NULL, `color_id` INTEGER NOT NULL DEFAULT 0, `start_time` INTEGER NOT NULL, `end_time` INTEGER NOT NULL, `start_tz` TEXT NOT NULL, `end_tz` TEXT NOT NULL, `all_day` INTEGER NOT NULL, `access_level` INTEGER NOT NULL, `stamp_id` TEXT NOT NULL, `url` TEXT NOT NULL, `structured_data` TEXT, `is_recurring` INTEGER NOT NULL, `sync_status` INTEGER NOT NULL, `is_deleted` INTEGER NOT NULL DEFAULT 0, `client_updated_time` INTEGER NOT NULL, `error_code` TEXT, PRIMARY KEY(`guid`, `owner_guid`, `event_id`, `recur_id`), FOREIGN KEY(`guid`, `folder_id`) REFERENCES `folder`(`guid`, `folder_id`) ON UPDATE NO ACTION ON DELETE CASCADE )",
            "CREATE INDEX `index_event_guid_folder_id` ON `event` (`guid`, `folder_id`)",
            "CREATE TABLE `recurrence` (`guid` TEXT NOT NULL, `owner_guid` TEXT NOT NULL, `event_id` TEXT NOT NULL, `recur_id` INTEGER NOT NULL DEFAULT -1, `frequency` TEXT NOT NULL, `interval` INTEGER NOT NULL DEFAULT 1, `count` INTEGER, `until_time` INTEGER, `by_day` TEXT, `by_month_day` TEXT, `by_year_day` TEXT, `by_week_no` TEXT, `by_month` TEXT, `by_set_pos` TEXT, `wkst` TEXT, `except_ids` TEXT, PRIMARY KEY(`guid`, `owner_guid`, `event_id`, `recur_id`), FOREIGN KEY(`guid`, `owner_guid`, `event_id`, `recur_id`) REFERENCES `event`(`guid`, `owner_guid`, `event_id`, `recur_id`) ON UPDATE NO ACTION ON DELETE CASCADE )",
            "CREATE TABLE `remind` (`guid` TEXT NOT NULL, `owner_guid` TEXT NOT NULL, `event_id` TEXT NOT NULL, `recur_id` INTEGER NOT NULL DEFAULT -1, `offset` INTEGER NOT NULL, PRIMARY KEY(`guid`, `owner_guid`, `event_id`, `recur_id`, `offset`), FOREIGN KEY(`guid`, `owner_guid`, `event_id`, `recur_id`) REFERENCES `event`(`guid`, `owner_guid`, `event_id`, `recur_id`) ON UPDATE NO ACTION ON DELETE CASCADE )",
            "CREATE TABLE `event_history` (`summary` TEXT NOT NULL, `stamp_id` TEXT NOT NULL, `color_id` INTEGER NOT NULL, `all_day` INTEGER NOT NULL, `start_hour` INTEGER, `start_minute` INTEGER, `end_hour` INTEGER, `end_minute` INTEGER, `days` INTEGER NOT NULL, `updated_time` INTEGER NOT NULL, PRIMARY KEY(`summary`, `stamp_id`, `color_id`))",
            "CREATE TABLE `diary` (`diary_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `body` TEXT NOT NULL, `date` INTEGER NOT NULL)",
            "CREATE TABLE `search_history` (`word` TEXT NOT NULL, `updated_time` INTEGER NOT NULL, PRIMARY KEY(`word`))",
            "INSERT INTO folder (guid, folder_id, name, color_id, sync_status, client_updated_time) VALUES ('g', 1, 'Home', 2, 0, 100)",
            "INSERT INTO event (guid, owner_guid, event_id, folder_id, summary, location, comment, start_time, end_time, start_tz, end_tz, all_day, access_level, stamp_id, url, is_recurring, sync_status, client_updated_time) " +
                "VALUES ('g', 'g', 'e1', 1, 'Dentist', 'Clinic', '', 1714557600, 1714561200, 'Asia/Tokyo', 'Asia/Tokyo', 0, 0, '', '', 0, 0, 100)",
        )

        // Opening with a passphrase goes through the secure database's own create path, which is
        // where the version 1 file is migrated.
        val db = SecureRoomDatabase.create(context, "passphrase")
        // The key is guid, owner_guid and event_id, in that order; single() also fails the test if
        // the migration duplicated or lost the row.
        val event = db.eventDao().findByKey("g", "g", "e1").single()
        assertEquals("Dentist", event.summary)
        assertEquals("Clinic", event.location)
        // address is a column the old row never had, so after migration it reads back as null.
        assertNull(event.address)
        assertEquals("Home", db.folderDao().findByGuidAndFolderId("g", 1)!!.name)
        // The arguments are the name, an id, an address, latitude, longitude and a time of 200;
        // getAll then has to return a list equal to just this one place.
        val place = LocationHistoryDataModel("Clinic", "gid-9", "2-2 Minato", 35.6, 139.7, 200)
        db.locationHistoryDao().insert(place)
        assertEquals(listOf(place), db.locationHistoryDao().getAll())
    }

    @Test
    fun normalVersion3KeepsColorTitlesAndGainsSeededStamps() = onWorker {
        oldFile(
            DatabaseType.NORMAL, 3,
            "CREATE TABLE `event_calendar_master` (`service_id` TEXT NOT NULL, `group_name` TEXT NOT NULL, `remote_id` INTEGER NOT NULL, `name` TEXT NOT NULL, `image_url` TEXT, `sort` INTEGER NOT NULL, PRIMARY KEY(`service_id`, `remote_id`))",
            "CREATE TABLE `event_calendar_group_master` (`service_id` TEXT NOT NULL, `group_name` TEXT NOT NULL, `image_url` TEXT, `sort` INTEGER NOT NULL, PRIMARY KEY(`service_id`, `group_name`))",
            "CREATE TABLE `event_calendar_service_master` (`remote_guid` TEXT NOT NULL, `service_id` TEXT NOT NULL, `service_name` TEXT NOT NULL, PRIMARY KEY(`service_id`))",
            "CREATE TABLE `color_master` (`color_id` INTEGER NOT NULL, `bg_rgb` TEXT NOT NULL, `frame_rgb` TEXT NOT NULL, `text_rgb` TEXT NOT NULL, PRIMARY KEY(`color_id`))",
            "CREATE TABLE `color_title` (`color_id` INTEGER NOT NULL, `subject` TEXT NOT NULL, PRIMARY KEY(`color_id`))",
            "CREATE TABLE `widget_color_master` (`color_id` INTEGER NOT NULL, `rgb` TEXT NOT NULL, `frame_rgb` TEXT NOT NULL, PRIMARY KEY(`color_id`))",
            "CREATE TABLE `stamp_category_master` (`category_id` TEXT NOT NULL, `label` TEXT NOT NULL, `symbol_stamp_id` TEXT NOT NULL, PRIMARY KEY(`category_id`))",
            "CREATE TABLE `stamp_category_setting` (`category_id` TEXT NOT NULL, `visibility` INTEGER NOT NULL DEFAULT 1, `sort` INTEGER NOT NULL, PRIMARY KEY(`category_id`))",
            "CREATE TABLE `stamp_keyword_duplicated_master` (`parent_stamp_id` TEXT NOT NULL, `child_stamp_id` TEXT NOT NULL, PRIMARY KEY(`parent_stamp_id`, `child_stamp_id`))",
            "INSERT INTO color_title VALUES (3, 'Holidays')",
        )

        // getDatabase uses the INSTANCE field that resetDatabases cleared, so it builds a new
        // database over the prepared file.
        val db = NormalRoomDatabase.getDatabase(context)
        assertEquals(listOf(3 to "Holidays"), db.colorTitleDao().getAll().map { it.colorId to it.subject })
        val stamps: StampDao = db.stampDao()
        // Five is the number of stamps the migration is expected to seed into a database that had
        // none.
        assertEquals(5, stamps.getAll().size)
        // The keyword is a prefix ending in the SQL wildcard %, and only stamp 0003 is expected to
        // match it.
        assertEquals(listOf("0003"), stamps.searchByKeyword("りょ%").map { it.stampId })
        // resetDatabases only clears the normal database's INSTANCE field and never closes it, so
        // the test closes it here to release the file before the next test writes its own.
        db.close()
    }
}
