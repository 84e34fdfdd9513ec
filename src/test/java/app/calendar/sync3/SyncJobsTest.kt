package app.calendar.sync3

import android.content.ContentValues
import app.place.TutorialStatus
import app.stamp2.DbManager
import jp.co.weltalin.android.ycalendar.ApiProvider
import jp.co.weltalin.android.ycalendar.DeviceApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** A phone that still holds the old app's settings table when the new app starts. */
class LegacyDevice : DeviceApplication() {
    override fun onCreate() {
        DbManager.getInstance(this).database.apply {
            insert("setting_table", null, ContentValues().apply { put("name", "settings_tutorial_status"); put("value", 2) })
            insert("setting_table", null, ContentValues().apply { put("name", "APP_START_DATE"); put("value", 1_600_000_123_456L) })
        }
        super.onCreate()
    }
}

/** Issue 14: the sync part's jobs. */
@RunWith(RobolectricTestRunner::class)
class SyncJobsTest {

    /** Job 6, at app start: the old tutorial state and first start time move into the new settings. */
    @Test
    @Config(application = LegacyDevice::class)
    fun appStartMovesTheOldBeginnerStateIntoTheNewSettings() {
        val settings = ApiProvider.getUserSettingsStore(RuntimeEnvironment.getApplication())
        assertEquals(TutorialStatus.COMPLETE, settings.getTutorialStatus())
        assertEquals(1_600_000_123L, settings.getAppStartTimeSec())
        // A user of the old app is no beginner: the full move still waits for the first sync.
        assertFalse(settings.isMigratedNewDb())
    }
}
