/*
 * Shows a web page whose address is passed in by the caller, and sends tutorial logs each time the
 * screen comes back to the foreground. createIntent stores the address in an extra, and
 * generateUrl reads it back for the base class to load.
 */
package jp.co.weltalin.android.ycalendar.presentation.fortune

import android.content.Context
import android.content.Intent
import android.os.Bundle
import jp.co.weltalin.android.ycalendar.AppComponentFactory
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.WebViewActivity
import app.tutorial.TutorialLogger

class FortuneWebViewActivity : WebViewActivity() {
    override fun generateUrl(): String? {
        // Returns null when the activity was started without this extra, for example by an intent
        // not built through createIntent.
        return intent?.getStringExtra(INTENT_KEY_URL)
    }

    companion object {
        private const val INTENT_KEY_URL = "INTENT_KEY_URL"
        @JvmStatic
        fun createIntent(context: Context, url: String): Intent {
            val intent = Intent(context, FortuneWebViewActivity::class.java)
            intent.putExtra(INTENT_KEY_URL, url)
            return intent
        }
    }

    /**
     * Assigned near the end of onCreate, which always runs before onResume, so sendLogs never sees
     * it uninitialized.
     */
    private lateinit var logSender: TutorialLogger

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Cleared before initWebView and loadWebView run, so the base class sees the new value
        // during both calls.
        shouldSendPVAuto = false
        initWebView(
            R.layout.common_webview,
            R.string.common_appbar_fortune_webview
        )
        loadWebView()
        val calendarRepository = AppComponentFactory.createCalendarRepository(application)
        logSender = TutorialLogger(calendarRepository)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Loads the page again when an already running instance receives a new intent.
        loadWebView()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one right after onCreate.
        logSender.sendLogs()
    }
}
