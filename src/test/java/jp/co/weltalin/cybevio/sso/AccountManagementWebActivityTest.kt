package jp.co.weltalin.cybevio.sso

import android.app.Application
import android.webkit.WebView
import jp.co.weltalin.cybevio.YJLoginManager
import jp.co.weltalin.cybevio.sdk.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccountManagementWebActivityTest {

    @Test
    fun opensTheDevicePageAndSendsASignInRequestToTheSignInScreen() {
        val app = RuntimeEnvironment.getApplication()
        YJLoginManager.getInstance().init(app, "client-1", "yj-kancal://login")
        val activity = Robolectric.buildActivity(
            AccountManagementWebActivity::class.java, AccountManagementWebActivity.createIntent(app)
        ).setup().get()
        val webView = activity.findViewById<WebView>(R.id.appsso_webview)!!
        assertEquals("https://account.example/authdevice", shadowOf(webView).lastLoadedUrl)

        val client = shadowOf(webView).webViewClient
        val handled = client.shouldOverrideUrlLoading(webView, "yj-kancal://login?service_url=https%3A%2F%2Faccount.example%2Fdone")
        assertEquals(true, handled)
        val started = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(IssueRefreshTokenActivity::class.java.name, started.component!!.className)
        assertEquals("https://account.example/done", started.getStringExtra(IssueRefreshTokenActivity.EXTRA_SERVICE_URL))
    }
}
