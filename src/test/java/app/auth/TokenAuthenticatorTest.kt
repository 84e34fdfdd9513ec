/*
 * Checks sign-in and token handling against a local LoginServer that holds one user. setUp points
 * the login library at that server through a system property and then initialises YJLoginManager,
 * and tearDown clears the property and stops the server. signIn passes an authorization code to
 * SelectAccountLoginActivity, whose result tells whether the code was accepted. The first test
 * then sends requests through an OkHttp client built with TokenInterceptor and TokenAuthenticator,
 * expires the tokens on the server, and checks that exactly one refresh brings back a 200.
 */
package app.auth

import android.app.Activity
import android.app.Application
import android.content.Intent
import jp.co.weltalin.cybevio.StandInEndpoints
import jp.co.weltalin.cybevio.YJLoginManager
import jp.co.weltalin.cybevio.sso.BaseLoginActivity
import jp.co.weltalin.cybevio.sso.SelectAccountLoginActivity
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.LoginServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TokenAuthenticatorTest {
    private lateinit var server: LoginServer
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server = LoginServer().addUser("code-taro", "taro", "Taro").start()
        // This is set before init and before any sign-in, so the login calls go to the local
        // server.
        System.setProperty(StandInEndpoints.BASE_URL_PROPERTY, server.baseUrl())
        YJLoginManager.getInstance().init(app, "client-1", "yj-kancal://login")
    }

    @After
    fun tearDown() {
        System.clearProperty(StandInEndpoints.BASE_URL_PROPERTY)
        server.stop()
    }

    /**
     * Creating the activity with the code extra starts the sign-in, and its result code and result
     * intent report the outcome.
     */
    private fun signIn(code: String): Activity {
        val intent = Intent(app, SelectAccountLoginActivity::class.java).putExtra(BaseLoginActivity.EXTRA_CODE, code)
        return Robolectric.buildActivity(SelectAccountLoginActivity::class.java, intent).create().get()
    }

    @Test
    fun signedInRequestsCarryTheTokenAndAStaleTokenIsRefreshedOnce() {
        val activity = signIn("code-taro")
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val manager = YJLoginManager.getInstance()
        assertEquals("taro", manager.getLastLoginYid(app))
        val first = manager.getAccessToken(app)
        // The server holds exactly the token the manager stored, so there is one valid token for
        // this user.
        assertEquals(listOf(first), server.accessTokensOf("taro"))

        val client = OkHttpClient.Builder()
            .addInterceptor(TokenInterceptor(app))
            .authenticator(TokenAuthenticator(app))
            .build()
        val url = server.baseUrl() + "/cybevio/v2/attribute"
        client.newCall(Request.Builder().url(url).build()).execute().use {
            assertEquals(200, it.code)
            assertTrue(it.body!!.string().contains("\"Taro\""))
        }

        // The stored token is now stale on the server, so this request only returns 200 if the
        // authenticator gets a new token and retries.
        server.expireAccessTokens()
        client.newCall(Request.Builder().url(url).build()).execute().use {
            assertEquals(200, it.code)
        }
        val refreshed = manager.getAccessToken(app)
        assertNotEquals(first, refreshed)
        assertEquals(listOf(refreshed), server.accessTokensOf("taro"))
        // Two token calls are expected: one for the sign-in exchange and one for the single
        // refresh. A third would mean the request was refreshed more than once.
        assertEquals(2, server.requests().count { it == "POST /cybevio/v2/token" })
    }

    @Test
    fun aRefusedSignInReturnsTheErrorAndStoresNoAccount() {
        val activity = signIn("wrong-code")
        val shadow = shadowOf(activity)
        assertEquals(Activity.RESULT_CANCELED, shadow.resultCode)
        assertTrue(shadow.resultIntent.getStringExtra(BaseLoginActivity.EXTRA_ERROR)!!.startsWith("access_denied"))
        // A refused code must leave no last-login id behind.
        assertNull(YJLoginManager.getInstance().getLastLoginYid(app))
    }
}
