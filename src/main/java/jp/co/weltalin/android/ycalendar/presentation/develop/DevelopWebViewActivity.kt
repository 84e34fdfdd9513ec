/*
 * Shows a URL passed in by intent inside the inherited WebView screen and logs each redirect.
 * createIntent stores the URL under the same key that generateUrl reads back, so the two must stay
 * in step.
 */
package jp.co.weltalin.android.ycalendar.presentation.develop

import android.content.Context
import android.content.Intent
import android.os.Bundle
import jp.co.weltalin.android.customlog.R
import jp.co.weltalin.android.ycalendar.WebViewActivity
import app.util.DebugLog

class DevelopWebViewActivity : WebViewActivity() {

    override fun generateUrl(): String? = intent?.getStringExtra(INTENT_KEY_URL)

    override fun shouldOpenBrowser(url: String): Boolean {
        DebugLog.v(TAG, "Redirect: $url")
        // Returns false for every URL, so this override sends no redirect to a browser.
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initWebView(R.layout.activity_google_login_webview, R.string.develop_function_webview)
        loadWebView()
    }

    companion object {
        private const val TAG = "DevelopWebViewActivity"
        private const val INTENT_KEY_URL = "INTENT_KEY_URL"

        @JvmStatic
        fun createIntent(context: Context, url: String): Intent {
            return Intent(context, DevelopWebViewActivity::class.java).also {
                it.putExtra(INTENT_KEY_URL, url)
            }
        }
    }
}
