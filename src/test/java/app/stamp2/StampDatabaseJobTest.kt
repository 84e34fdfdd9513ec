package app.stamp2

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** A new install opens yjcal.db at version 29 with its stamp, keyword and colour rows. */
@RunWith(RobolectricTestRunner::class)
class StampDatabaseJobTest {

    /** The test's app opened yjcal.db at its start; each test opens the file it prepared, as a restart would. */
    @org.junit.Before
    fun resetManager() {
        DbManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    private fun count(db: android.database.sqlite.SQLiteDatabase, table: String): Long =
        android.database.DatabaseUtils.queryNumEntries(db, table)

    @Test
    fun newInstallCreatesYjcalDbWithItsRows() {
        val app = RuntimeEnvironment.getApplication()
        val manager = DbManager.getInstance(app)
        assertTrue(manager.open())
        val db = manager.database
        assertEquals(29, db.version)
        assertTrue(app.getDatabasePath("yjcal.db").exists())
        // The peta001 stamp "星" is one of the preset download stamps.
        db.rawQuery("select subject from dl_stamp_table where dl_stamp_id = 'ds_peta001_0001'", null).use {
            assertTrue(it.moveToFirst())
            assertEquals("星", it.getString(0))
        }
        assertTrue(count(db, "stamp_keyword") + count(db, "dl_stamp_keyword") > 0)
        assertTrue(count(db, "color") >= 15)
        assertTrue(count(db, "google_color") > 0)
    }

    /** A version-26 yjcal.db upgrades to 29, keeping its diary and schedule rows and gaining the new preset stamps. */
    @Test
    @Config(application = android.app.Application::class) // no app start: its legacy migration moves the old rows on
    fun olderVersionUpgradesKeepingItsRows() {
        val app = RuntimeEnvironment.getApplication()
        StampDatabaseHelper(app, "yjcal.db", 29).writableDatabase.apply {
            execSQL("delete from dl_stamp_table")
            execSQL("insert into diary(datetime, body) values (?, ?)", arrayOf<Any>(1_714_521_600L, "went hiking"))
            execSQL("insert into schedule(subject, memo, alarm_list, locale, timezone) values (?, ?, ?, ?, ?)", arrayOf<Any>("old plan", "kept", "", "", "Asia/Tokyo"))
            version = 26
            close()
        }
        // Again here: a thread an earlier test left running may have made the manager of its own app meanwhile.
        resetManager()
        val db = DbManager.getInstance(app).database
        assertEquals(29, db.version)
        db.rawQuery("select body from diary where datetime = 1714521600", null).use {
            assertTrue(it.moveToFirst()); assertEquals("went hiking", it.getString(0))
        }
        db.rawQuery("select memo from schedule where subject = 'old plan'", null).use {
            assertTrue(it.moveToFirst()); assertEquals("kept", it.getString(0))
        }
        assertEquals(1L, android.database.DatabaseUtils.queryNumEntries(db, "dl_stamp_table", "dl_stamp_id = 'ds_peta001_0001'"))
        assertTrue(count(db, "stamp_category_details_table") > 0)
    }
}
