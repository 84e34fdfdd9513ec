/*
 * Shows a device-management page in a WebView and hands certain links off. URLs that
 * YJLoginManager marks for a refresh token open IssueRefreshTokenActivity. Once the first page has
 * finished loading, other http(s) links open in an external browser. The re-login result either
 * loads the returned service URL or finishes the screen.
 */
package jp.co.weltalin.cybevio.sso

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import app.sso.SslErrorPolicy
import jp.co.weltalin.cybevio.YJLoginManager
import jp.co.weltalin.cybevio.sdk.R
import loginhelper.LoginUrlParser
import web.WebViewSetup

class AccountManagementWebActivity : AppCompatActivity(R.layout.appsso_account_management_web) {

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, AccountManagementWebActivity::class.java)
        }
    }

    /**
     * Cancel, a missing result and failure all finish the screen. Only a success with a non-null
     * serviceUrl navigates; a success without a URL leaves the page as it is.
     */
    private val webLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { activityResult ->
        if (activityResult.resultCode == Activity.RESULT_CANCELED) {
            finish()
            return@registerForActivityResult
        }
        val loginResult = LoginResult.fromIntent(activityResult.data)
        if (loginResult == null) {
            finish()
            return@registerForActivityResult
        }
        if (loginResult is LoginResult.Failure) {
            finish()
            return@registerForActivityResult
        }
        if (loginResult is LoginResult.Success) {
            loginResult.serviceUrl?.let {
                findViewById<WebView>(R.id.appsso_webview)!!.loadUrl(it)
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        WebViewSetup.setUp(findViewById<WebView>(R.id.appsso_webview), true)

        val webView = findViewById<WebView>(R.id.appsso_webview)!!
        webView.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        val settings = webView.settings
        settings.javaScriptEnabled = true
        settings.loadWithOverviewMode = true
        settings.useWideViewPort = true
        webView.setInitialScale(100)
        webView.loadUrl("https://account.example/authdevice")
        webView.webViewClient = object : WebViewClient() {
            // Holds the first URL that finished loading. Until it is set, no link goes to the
            // external browser, so navigation during the first load stays in the WebView.
            private var finishedUrl: String? = null

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                if (null == finishedUrl) {
                    finishedUrl = url
                }
            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                SslErrorPolicy.isSslErrorAllowed(handler)
            }

            // Returning true stops the WebView from loading the URL itself.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (YJLoginManager.shouldIssueRefreshToken(url)) {
                    val intent = IssueRefreshTokenActivity.createIntent(
                        applicationContext,
                        LoginUrlParser(url).parse(),
                        true,
                        true,
                        "login",
                        false
                    )
                    webLauncher.launch(intent)
                    return true
                } else {
                    // Link to external.
                    if (null != finishedUrl
                        && finishedUrl != url
                        && (url.startsWith("http:") || url.startsWith(
                            "https:"
                        ))
                    ) {
                        openInBrowser(url)
                        return true
                    }
                }
                return super.shouldOverrideUrlLoading(view, url)
            }
        }
    }

    private fun openInBrowser(url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        intent.flags =
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
        startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupWebView()
    }

    override fun onResume() {
        super.onResume()
        // resumeTimers resumes JavaScript timers for every WebView in the process, not just this
        // one.
        findViewById<WebView>(R.id.appsso_webview)!!.resumeTimers()
    }
}
