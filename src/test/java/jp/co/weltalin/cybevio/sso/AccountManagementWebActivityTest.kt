package jp.co.weltalin.cybevio.sso

import android.app.Application
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import jp.co.weltalin.cybevio.StandInEndpoints
import jp.co.weltalin.cybevio.YJLoginManager
import jp.co.weltalin.cybevio.sdk.R
import jp.co.weltalin.cybevio.sso.fido.FidoClientActivity
import jp.co.weltalin.cybevio.sso.fido.FidoRegisterActivity
import jp.co.weltalin.cybevio.sso.fido.FidoSignActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter.from
import server.LoginServer
import jp.co.weltalin.android.ycalendar.waitUntil

/**
 * Covers the login SDK's account-management screens. The first test checks that the web screen
 * loads the device page and passes a redirect to the app's login URI on to
 * IssueRefreshTokenActivity with the decoded service_url. The others use signedIn to start a
 * LoginServer, point the SDK at it through a system property, sign taro in with a code and
 * optionally register a FIDO key. They then drive the FIDO sign flow by hand: each started intent
 * is built into the next activity, and results are fed back through the shadows.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccountManagementWebActivityTest {

    @Test
    fun opensTheDevicePageAndSendsASignInRequestToTheSignInScreen() {
        val app = RuntimeEnvironment.getApplication()
        // The redirect URI given here is the prefix of the URL later passed to
        // shouldOverrideUrlLoading.
        YJLoginManager.getInstance().init(app, "client-1", "yj-kancal://login")
        val activity = Robolectric.buildActivity(
            AccountManagementWebActivity::class.java, AccountManagementWebActivity.createIntent(app)
        ).setup().get()
        val webView = activity.findViewById<WebView>(R.id.appsso_webview)!!
        assertEquals("https://account.example/authdevice", shadowOf(webView).lastLoadedUrl)

        val client = shadowOf(webView).webViewClient
        val handled = client.shouldOverrideUrlLoading(webView, "yj-kancal://login?service_url=https%3A%2F%2Faccount.example%2Fdone")
        // True means the web view does not load the URL itself and the activity handles it.
        assertEquals(true, handled)
        val started = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(IssueRefreshTokenActivity::class.java.name, started.component!!.className)
        assertEquals("https://account.example/done", started.getStringExtra(IssueRefreshTokenActivity.EXTRA_SERVICE_URL))
    }

    /** Runs [block] with taro signed in at a login stand-in, his FIDO key registered when [registered]. */
    private fun signedIn(registered: Boolean, block: (LoginServer) -> Unit) {
        val app = RuntimeEnvironment.getApplication()
        val server = LoginServer().addUser("code-taro", "taro", "Taro").start()
        // Set before init and the sign-in so every request from the SDK goes to this server.
        System.setProperty(StandInEndpoints.BASE_URL_PROPERTY, server.baseUrl())
        try {
            YJLoginManager.getInstance().init(app, "client-1", "yj-kancal://login")
            val login = Intent(app, SelectAccountLoginActivity::class.java).putExtra(BaseLoginActivity.EXTRA_CODE, "code-taro")
            // Only create() is run; the tests rely on the sign-in with code-taro having finished
            // by the time it returns.
            Robolectric.buildActivity(SelectAccountLoginActivity::class.java, login).create()
            if (registered) {
                Robolectric.buildActivity(FidoRegisterActivity::class.java, FidoRegisterActivity.createIntent(app, null, true)).create()
            }
            block(server)
        } finally {
            System.clearProperty(StandInEndpoints.BASE_URL_PROPERTY)
            server.stop()
        }
    }

    @Test
    fun managementSignsWithFidoShowsItSetAndOpensTheDeviceList() = signedIn(registered = true) { server ->
        val app = RuntimeEnvironment.getApplication()
        // Read before the FIDO flow so the token kept afterwards can be compared with it.
        val firstToken = YJLoginManager.getInstance().getAccessToken(app)

        // The screen checks the FIDO state by signing: the sign screen hands the challenge to the
        // FIDO client, whose answer comes back as the result of request 100.
        val management = Robolectric.buildActivity(AccountManagementActivity::class.java).setup().get()
        val signIntent = shadowOf(management).nextStartedActivityForResult.intent
        val sign = Robolectric.buildActivity(FidoSignActivity::class.java, signIntent).setup().get()
        // The FIDO client's intent is taken from the application's started activities, not from
        // the sign screen's for-result queue.
        val client = Robolectric.buildActivity(FidoClientActivity::class.java, shadowOf(app).nextStartedActivity).create().get()
        // Nothing delivers results between separately built activities here, so the client's
        // result code and intent are passed to the sign screen by reflection as the answer to
        // request 100.
        ReflectionHelpers.callInstanceMethod<Any>(sign, "dispatchActivityResult", from(String::class.java, null),
            from(Int::class.javaPrimitiveType, 100), from(Int::class.javaPrimitiveType, shadowOf(client).resultCode),
            from(Intent::class.java, shadowOf(client).resultIntent), from(String::class.java, "fido"))
        // The sign screen finishes only after handling that result, so the test waits for it.
        waitUntil { sign.isFinishing }
        shadowOf(management).receiveResult(signIntent, shadowOf(sign).resultCode, shadowOf(sign).resultIntent)

        assertEquals("設定済み", management.findViewById<TextView>(R.id.appsso_textview_setting_status).text.toString())
        // The FIDO sign-in gave the account new tokens, which the app now keeps.
        val kept = YJLoginManager.getInstance().getAccessToken(app)
        // Two tokens for taro: one from the first sign-in and one from the FIDO sign.
        assertEquals(2, server.accessTokensOf("taro").size)
        assertTrue(kept != firstToken && kept in server.accessTokensOf("taro"))

        management.findViewById<TextView>(R.id.appsso_textview_device_list).performClick()
        val web = shadowOf(management).nextStartedActivityForResult.intent
        assertEquals(AccountManagementWebActivity::class.java.name, web.component!!.className)
    }

    @Test
    fun managementShowsFidoUnsetWhenTheAccountHasNoKey() = signedIn(registered = false) {
        val management = Robolectric.buildActivity(AccountManagementActivity::class.java).setup().get()
        val signIntent = shadowOf(management).nextStartedActivityForResult.intent
        val sign = Robolectric.buildActivity(FidoSignActivity::class.java, signIntent).setup().get()
        // With no key registered, the sign screen's own result is handed back without running a
        // FIDO client.
        shadowOf(management).receiveResult(signIntent, shadowOf(sign).resultCode, shadowOf(sign).resultIntent)

        assertEquals("未設定", management.findViewById<TextView>(R.id.appsso_textview_setting_status).text.toString())
        assertEquals(View.VISIBLE, management.findViewById<View>(R.id.appsso_button_setting).visibility)
    }
}
