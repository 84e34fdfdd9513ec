/*
 * Shows an assist page whose address the caller supplies, inside the shared web view screen, and
 * sends a usage log on every resume. createIntent stores the address under a private key, and
 * generateUrl reads it back from the activity's intent. onCreate loads the page and then builds
 * the log sender, which has to happen before onResume calls it.
 */
package jp.co.weltalin.android.ycalendar.presentation.assist.contents

import android.content.Context
import android.content.Intent
import android.os.Bundle
import jp.co.weltalin.android.ycalendar.AppComponentFactory
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.WebViewActivity
import app.assist.ContentsLogSender
import app.assist.ContentsLogSenderImpl

class AssistContentsWebViewActivity : WebViewActivity() {

    companion object {

        private const val INTENT_KEY_URL = "INTENT_KEY_URL"

        fun createIntent(context: Context, url: String): Intent {
            return Intent(context, AssistContentsWebViewActivity::class.java).apply {
                putExtra(INTENT_KEY_URL, url)
            }
        }
    }

    private lateinit var logSender: ContentsLogSender

    /**
     * Returns null when the activity was started with an intent that lacks this extra, for example
     * one not built by createIntent.
     */
    override fun generateUrl(): String? {
        return intent?.getStringExtra(INTENT_KEY_URL)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Page views are sent by the log sender in onResume instead
        shouldSendPVAuto = false
        initWebView(R.layout.activity_web_view, R.string.title_activity_assist_contents)
        loadWebView()

        val appDependencies = AppComponentFactory.createCalendarRepository(application)
        logSender = ContentsLogSenderImpl(appDependencies)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        loadWebView()
    }

    override fun onResume() {
        super.onResume()
        logSender.sendLog()
    }
}
