package jp.co.weltalin.android.ycalendar

import android.app.AlertDialog
import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DialogActivityTest {

    @Test
    fun confirmDialogStaysUntilAcceptedThenFinishes() {
        val intent = Intent(RuntimeEnvironment.getApplication(), DialogActivity::class.java).putExtra("dialog", 1)
        val activity = Robolectric.buildActivity(DialogActivity::class.java, intent).setup().get()
        assertFalse(activity.isFinishing)

        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(activity.mainLooper).idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun unknownTypeFinishesAtOnce() {
        val intent = Intent(RuntimeEnvironment.getApplication(), DialogActivity::class.java).putExtra("dialog", 9)
        val activity = Robolectric.buildActivity(DialogActivity::class.java, intent).setup().get()
        assertTrue(activity.isFinishing)
    }
}
