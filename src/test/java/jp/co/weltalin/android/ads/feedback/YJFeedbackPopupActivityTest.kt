package jp.co.weltalin.android.ads.feedback

import android.app.AlertDialog
import android.app.Application
import android.content.Intent
import api.FeedbackApiClient
import app.feedback.FeedbackData
import app.feedback.FeedbackEnqueteData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import popup.FeedbackResultListener
import popup.ListenerStore
import jp.co.weltalin.android.ycalendar.waitFor
import jp.co.weltalin.android.ycalendar.waitUntil

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class YJFeedbackPopupActivityTest {

    @Test
    fun aSignedOutUsersChosenAnswerIsSentAndTheAdIsHidden() {
        val data = FeedbackData(
            type = "ydn", statusApiUrl = "http://127.0.0.1/status", enqueteApiUrl = "http://127.0.0.1/enquete",
            enquete = mutableListOf(FeedbackEnqueteData("Not interested", 1), FeedbackEnqueteData("Seen too often", 4))
        )
        val messages = ArrayList<String?>()
        // As the information mark does before it opens the popup.
        ListenerStore.register(data.hashCode().toString(), object : FeedbackResultListener {
            override fun onMessage(message: String?) { messages.add(message) }
            override fun onFeedbackId(id: String) {}
        })
        FeedbackApiClient.loginStatus = false
        FeedbackApiClient.sent.clear()

        val intent = Intent(RuntimeEnvironment.getApplication(), YJFeedbackPopupActivity::class.java)
            .putExtra("FEEDBACK_DATA", data).putExtra("IS_LOGIN", false)
        val controller = Robolectric.buildActivity(YJFeedbackPopupActivity::class.java, intent).setup()
        val activity = controller.get()

        // The status request runs on its own thread; then the questionnaire shows.
        val dialog = waitFor(2000) { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing && it.listView != null } }!!
        assertEquals("Seen too often", dialog.listView.adapter.getItem(1))
        shadowOf(dialog.listView).performItemClick(1)

        assertTrue(waitUntil(2000) { activity.isFinishing })
        controller.pause().stop().destroy()

        assertEquals(listOf("status http://127.0.0.1/status", "answer=4 http://127.0.0.1/enquete"), FeedbackApiClient.sent)
        assertEquals(listOf<String?>("広告を一時的に非表示にしました"), messages)
    }
}
