package jp.co.weltalin.cybevio.sso

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import jp.co.weltalin.android.ycalendar.DeviceApplication
import jp.co.weltalin.cybevio.StandInEndpoints
import jp.co.weltalin.cybevio.YJLoginManager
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
import jp.co.weltalin.android.ycalendar.waitUntil

/**
 * Switches the current login account between two users signed in on a LoginServer. setUp starts
 * the server with taro and hanako, routes the SDK to it through a system property, and signs both
 * in through the login activity in that order; tearDown clears the property and stops the server.
 * The switch screen is loaded by class name, and switchTo opens it for one yid and waits for it to
 * finish. The single test switches to a live account and then to one whose session the server has
 * revoked.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SwitchAccountActivityTest {
    private lateinit var server: LoginServer
    private val app get() = RuntimeEnvironment.getApplication()
    private val manager get() = YJLoginManager.getInstance()

    @Before
    fun setUp() {
        // The view-model factory an earlier test made holds that test's Application.
        DeviceApplication.forget(listOf("androidx.lifecycle.ViewModelProvider\$AndroidViewModelFactory"))
        server = LoginServer().addUser("code-taro", "taro", "Taro").addUser("code-hanako", "hanako", "Hanako").start()
        System.setProperty(StandInEndpoints.BASE_URL_PROPERTY, server.baseUrl())
        manager.init(app, "client-1", "yj-kancal://login")
        // Order matters: hanako signs in last, so she is the last login before any switch.
        for (code in listOf("code-taro", "code-hanako")) {
            val intent = Intent(app, SelectAccountLoginActivity::class.java).putExtra(BaseLoginActivity.EXTRA_CODE, code)
            Robolectric.buildActivity(SelectAccountLoginActivity::class.java, intent).create()
        }
    }

    @After
    fun tearDown() {
        System.clearProperty(StandInEndpoints.BASE_URL_PROPERTY)
        server.stop()
    }

    /** Opens the switch screen for [yid] and waits until it closes. */
    private fun switchTo(yid: String) {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName("jp.co.weltalin.cybevio.sso.SwitchAccountActivity") as Class<Activity>
        val activity = Robolectric.buildActivity(cls, Intent(app, cls).putExtra("EXTRA_YID", yid)).setup().get()
        // Fails the test if the screen has not finished within the 5000 limit.
        assertTrue(waitUntil(5000) { activity.isFinishing })
        // Runs work posted to the main looper before the last login is read.
        shadowOf(Looper.getMainLooper()).idle()
    }

    // One test method: the lifecycle library keeps its view-model factory (and with it the first
    // Application) in a static, so a second Robolectric application would not reach the view model.
    @Test
    fun switchingMakesTheChosenAccountCurrentUnlessItsSessionEnded() {
        assertEquals(listOf("taro", "hanako"), storage.LoginStorage.getInstance().getLoggedInYids(app))
        assertEquals("hanako", manager.getLastLoginYid(app))

        switchTo("taro")
        assertEquals("taro", manager.getLastLoginYid(app))

        // With hanako's session revoked, the switch to her leaves taro as the last login.
        server.revoke("hanako")
        switchTo("hanako")
        assertEquals("taro", manager.getLastLoginYid(app))
        // Exactly two slogin POSTs are counted over the whole test, setUp's sign-ins and both
        // switches included.
        assertEquals(2, server.requests().count { it == "POST /cybevio/v2/slogin" })
    }
}
