package jp.co.weltalin.cybevio.sso.fido

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import fido.FidoPromotionCompletionFragment
import jp.co.weltalin.cybevio.StandInEndpoints
import jp.co.weltalin.cybevio.YJLoginManager
import jp.co.weltalin.cybevio.sdk.R
import jp.co.weltalin.cybevio.sso.BaseLoginActivity
import jp.co.weltalin.cybevio.sso.SelectAccountLoginActivity
import org.junit.After
import org.junit.Assert.assertEquals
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

/**
 * Drives the FIDO promotion screen with taro signed in on a LoginServer, set up and torn down
 * around each test. The screen is loaded by class name and opened with a service_url. Clicking its
 * setting button starts FidoRegisterActivity for a result. The test builds that activity from the
 * started intent, hands its result back, and checks that the completion fragment now fills the
 * container with the server's one FIDO session as its service_url argument.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FidoPromotionActivityTest {
    private lateinit var server: LoginServer
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server = LoginServer().addUser("code-taro", "taro", "Taro").start()
        System.setProperty(StandInEndpoints.BASE_URL_PROPERTY, server.baseUrl())
        YJLoginManager.getInstance().init(app, "client-1", "yj-kancal://login")
        val intent = Intent(app, SelectAccountLoginActivity::class.java).putExtra(BaseLoginActivity.EXTRA_CODE, "code-taro")
        Robolectric.buildActivity(SelectAccountLoginActivity::class.java, intent).create()
    }

    @After
    fun tearDown() {
        System.clearProperty(StandInEndpoints.BASE_URL_PROPERTY)
        server.stop()
    }

    @Test
    fun acceptingThePromotionRegistersFidoAndShowsTheCompletion() {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName("jp.co.weltalin.cybevio.sso.fido.FidoPromotionActivity") as Class<AppCompatActivity>
        val activity = Robolectric.buildActivity(cls, Intent(app, cls).putExtra("service_url", "https://example.jp/")).setup().get()
        // Runs posted work, such as fragment transactions, before the button is looked up.
        shadowOf(Looper.getMainLooper()).idle()

        activity.findViewById<Button>(R.id.appsso_promotion_setting)!!.performClick()
        val started = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(FidoRegisterActivity::class.java.name, started.component!!.className)

        val register = Robolectric.buildActivity(FidoRegisterActivity::class.java, started).create().get()
        val registered = shadowOf(register)
        // Registration completes with RESULT_OK during create alone.
        assertEquals(Activity.RESULT_OK, registered.resultCode)
        shadowOf(activity).receiveResult(started, registered.resultCode, registered.resultIntent)
        // Lets the fragment change posted after the result run before the container is read.
        shadowOf(Looper.getMainLooper()).idle()

        val shown = activity.supportFragmentManager.findFragmentById(R.id.container)
        assertTrue(shown is FidoPromotionCompletionFragment)
        assertEquals(server.fidoSessions().single(), shown!!.requireArguments().getString("service_url"))
        // Session values begin with fido-taro-, tying the session to the signed-in user.
        assertTrue(server.fidoSessions().single().startsWith("fido-taro-"))
    }
}
