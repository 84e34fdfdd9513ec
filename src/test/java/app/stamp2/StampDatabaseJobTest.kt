package app.stamp2

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Issue 8, job 3: a new install opens yjcal.db at version 29 with its stamp, keyword and colour rows. */
@RunWith(RobolectricTestRunner::class)
class StampDatabaseJobTest {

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
}
