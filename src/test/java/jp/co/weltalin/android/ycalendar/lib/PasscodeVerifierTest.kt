/*
 * Checks PasscodeVerifier.verify against the code stored under "settings_pass_code" in
 * AppPreferences, with a matching case, a wrong code, and a stored empty value.
 */
package jp.co.weltalin.android.ycalendar.lib

import android.app.Application
import app.settings.AppPreferences
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The lock screen's fallback check: the typed code against the stored one, as numbers. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PasscodeVerifierTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun storedCodeMatchesNumericallyAndOthersAreRefused() {
        // Stored "0123" matches the typed 123 because the comparison is numeric and the leading
        // zero drops out; 124 differs by one and is refused.
        AppPreferences.getInstance(app).putString("settings_pass_code", "0123")
        assertTrue(PasscodeVerifier.verify(app, 123))
        assertFalse(PasscodeVerifier.verify(app, 124))
    }

    @Test
    fun noStoredCodeRefusesEveryCode() {
        AppPreferences.getInstance(app).putString("settings_pass_code", "")
        assertFalse(PasscodeVerifier.verify(app, 0))
    }
}
