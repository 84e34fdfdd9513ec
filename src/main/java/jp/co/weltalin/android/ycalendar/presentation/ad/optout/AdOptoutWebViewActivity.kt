/*
 * Web view screen for an ad opt-out page: createIntent stores the URL under an extra key,
 * generateUrl reads it back for the base class to load, and each resume sends one log through
 * AdOptOutLogger.
 */
package jp.co.weltalin.android.ycalendar.presentation.ad.optout

import optout.log.AdOptOutLogger
import android.content.Context
import android.content.Intent
import android.os.Bundle
import jp.co.weltalin.android.ycalendar.AppComponentFactory
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.WebViewActivity

class AdOptoutWebViewActivity : WebViewActivity() {

    private lateinit var logSender: AdOptOutLogger

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        shouldSendPVAuto = false
        initWebView(R.layout.activity_ad_optout_web_view, R.string.ad_optout_title)
        loadWebView()
        // The lateinit logger is set here, before onResume, which would otherwise throw on first
        // use.
        logSender = AdOptOutLogger(AppComponentFactory.createCalendarRepository(this.application))
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        loadWebView()
    }

    override fun onResume() {
        super.onResume()
        logSender.sendLog()
    }

    override fun generateUrl(): String? {
        // Null when the extra is absent; the key must match the one used in createIntent.
        return intent?.getStringExtra("INTENT_KEY_URL")
    }

    companion object {
        fun createIntent(context: Context, url: String): Intent {
            return Intent(context, AdOptoutWebViewActivity::class.java).apply {
                putExtra("INTENT_KEY_URL", url)
            }
        }
    }
}
