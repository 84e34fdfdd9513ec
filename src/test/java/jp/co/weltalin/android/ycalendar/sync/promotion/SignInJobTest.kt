/*
 * Checks sign-in from the sync promotion screen through SignedInDevice. A successful sign-in shows
 * the account on the screen, and the login side keeps the issued access token. The first sync then
 * sends that token as a bearer token on its folder request, with no setup error toast. A refused
 * sign-in returns RESULT_CANCELED and leaves the screen signed out, with no calendar request made.
 * tearDown stops the device after every test.
 */
package jp.co.weltalin.android.ycalendar.sync.promotion

import android.app.Activity
import android.view.View
import android.widget.TextView
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.SignedInDevice
import jp.co.weltalin.cybevio.YJLoginManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/** Signing in from the sync promotion screen through the login SDK stand-in. */
@RunWith(RobolectricTestRunner::class)
class SignInJobTest {
    @After fun tearDown() = SignedInDevice.stop()

    @Test
    fun signInShowsTheAccountKeepsTheTokenAndTheFirstSyncSendsIt() {
        val device = SignedInDevice.start("hanako", "Hanako")
        val account = device.promotion.findViewById<TextView>(R.id.text_sync_promotion_sync_account)
        assertEquals("Account: Hanako (hanako)", account.text.toString())
        val token = device.accessToken!!
        assertTrue(device.login.accessTokensOf("hanako").contains(token))
        assertTrue(device.calendar.requests().contains("GET v4/folders"))
        assertEquals("Bearer $token", device.calendar.lastAuthorization())
        assertFalse(ShadowToast.showedToast(RuntimeEnvironment.getApplication().getString(R.string.sync_promo_user_010_setup_error)))
    }

    @Test
    fun aRefusedSignInLeavesTheScreenOnItsLoginButton() {
        val device = SignedInDevice.start(signIn = false)
        // A code the login side refuses yields RESULT_CANCELED, and no login yid is recorded
        // afterwards.
        assertEquals(Activity.RESULT_CANCELED, SignedInDevice.signIn(device.promotion, "wrong-code"))
        val app = RuntimeEnvironment.getApplication()
        assertNull(YJLoginManager.getInstance().getLastLoginYid(app))
        assertEquals(View.GONE, device.promotion.findViewById<View>(R.id.text_sync_promotion_sync_account).visibility)
        assertEquals("Start sync", device.promotion.findViewById<TextView>(R.id.text_sync_promotion_execute).text.toString())
        assertTrue(device.calendar.requests().isEmpty())
    }
}
