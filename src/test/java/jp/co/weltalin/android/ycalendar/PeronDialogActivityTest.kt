/*
 * Robolectric tests that start PeronDialogActivity with an app-info extra, press one button of the
 * alert dialog it shows, and check the activity's result code and the events logged under the
 * "CustomLogSender" tag. Each test calls launch, takes the latest alert dialog, clicks a button
 * and idles the main looper before asserting.
 */
package jp.co.weltalin.android.ycalendar

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import jp.co.weltalin.android.common.apn.YAINModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog

/**
 * A plain Application replaces the manifest's application class for these tests.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PeronDialogActivityTest {

    /** The events the CustomLog sender stand-in was handed, oldest first. */
    private fun sent() = ShadowLog.getLogsForTag("CustomLogSender").map { it.msg }

    private fun launch(): Activity {
        val intent = Intent(RuntimeEnvironment.getApplication(), PeronDialogActivity::class.java)
            .putExtra("APP_INFO", YAINModel.AppInfo("item-7", "com.example.app"))
        return Robolectric.buildActivity(PeronDialogActivity::class.java, intent).setup().get()
    }

    @Test
    fun agreeReturnsOkAndLogsShownThenAgree() {
        val activity = launch()
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs the work the click posted, so finishing and logging are done before the asserts.
        shadowOf(activity.mainLooper).idle()

        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The shown event and the agree event are the last two logged, in that order.
        val events = sent().takeLast(2)
        assertTrue(events[0], events[0].contains("eventIds=3") && events[0].contains("item-7"))
        assertTrue(events[1], events[1].contains("eventIds=4"))
    }

    @Test
    fun disagreeReturnsCanceledAndLogsSix() {
        val activity = launch()
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(activity.mainLooper).idle()

        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        // Only the newest logged event is checked for the disagree id.
        assertTrue(sent().last().contains("eventIds=6"))
    }
}
