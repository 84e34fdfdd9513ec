/*
 * Tests that ImportScreenLockActivity follows import progress and unlocks itself at the end.
 * Progress is sent with broadcastProgressIfDue and completion with a BULK_PUT_COMPLETE broadcast.
 * The main looper is idled after each send so the broadcasts reach the activity before its views
 * and state are checked. At the end the activity must be finishing and a lock-off broadcast must
 * have been sent.
 */
package jp.co.weltalin.android.ycalendar.coletto

import android.app.Application
import android.content.Intent
import android.widget.ProgressBar
import android.widget.TextView
import jp.co.weltalin.android.ycalendar.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ImportScreenLockActivityTest {

    @Test
    fun progressBroadcastUpdatesScreenAndCompletionUnlocks() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(ImportScreenLockActivity::class.java).setup().get()

        // 250 of 1000 done, starting at 20 %: 20 + 80 * 250 / 1000 = 40 %.
        ImportScreenLockActivity.broadcastProgressIfDue(app, 250, 1000, 20, 3, 5)
        // Broadcasts are delivered on the main looper, so it is idled before the views are read.
        shadowOf(activity.mainLooper).idle()
        assertEquals(40, activity.findViewById<ProgressBar>(R.id.progressbar_horizontal)!!.progress)
        // The last two arguments, 3 and 5, are formatted into the progress text.
        assertEquals(app.getString(R.string.coletto_import_lock_3, 3, 5),
            activity.findViewById<TextView>(R.id.text_progress)!!.text.toString())

        app.sendBroadcast(Intent("jp.co.weltalin.android.ycalendar.BULK_PUT_COMPLETE"))
        shadowOf(activity.mainLooper).idle()
        assertTrue(activity.isFinishing)
        // broadcastIntents records every broadcast the app sent, so the lock-off one can be found
        // in it.
        assertTrue(shadowOf(app).broadcastIntents.any { it.action == "BROADCAST_ACTION_LOCK_OFF" })
    }
}
