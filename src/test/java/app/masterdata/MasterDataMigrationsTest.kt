package app.masterdata

import android.database.sqlite.SQLiteDatabase
import app.db.dao.StampDao
import jp.co.weltalin.android.ycalendar.data.source.db.normal.NormalRoomDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import security.database.DatabaseType

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MasterDataMigrationsTest {
    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    @After
    fun resetDatabases() {
        // The normal database keeps its instance for the process; each test starts from a file.
        NormalRoomDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
    }

    /** Room refuses the main thread, as the app's own database calls run on Rx worker threads. */
    private fun onWorker(block: () -> Unit) {
        var failure: Throwable? = null
        val worker = Thread { try { block() } catch (t: Throwable) { failure = t } }
        worker.start()
        worker.join()
        failure?.let { throw it }
    }

    private fun oldFile(type: DatabaseType, version: Int, vararg statements: String) {
        val file = context.getDatabasePath(type.databaseName).apply { parentFile?.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            statements.forEach { db.execSQL(it) }
            db.version = version
        }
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

        val db = NormalRoomDatabase.getDatabase(context)
        assertEquals(listOf(3 to "Holidays"), db.colorTitleDao().getAll().map { it.colorId to it.subject })
        val stamps: StampDao = db.stampDao()
        assertEquals(5, stamps.getAll().size)
        assertEquals(listOf("0003"), stamps.searchByKeyword("りょ%").map { it.stampId })
        db.close()
    }
}
