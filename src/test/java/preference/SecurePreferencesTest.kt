/*
 * Checks that SecurePreferences reads back an account id and its folder ids through a second
 * instance, and that the file behind it holds none of them as plain text. The in-memory
 * AndroidKeyStore provider is installed before SecretManager starts. SecurePreferences is built by
 * reflection with access checks turned off, so its constructor need not be public.
 */
package preference

import android.app.Application
import android.content.Context
import androidkeystore.AndroidKeyStoreStandIn
import org.robolectric.RuntimeEnvironment
import ads.AdHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import security.SecretManager
import jp.co.weltalin.android.ycalendar.waitUntil

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SecurePreferencesTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    private fun newInstance(): SecurePreferences =
        SecurePreferences::class.java.getDeclaredConstructor(Context::class.java)
            .apply { isAccessible = true }
            .newInstance(app)

    @Test
    fun valueReadsBackAfterNewInstanceAndIsNotStoredInPlainText() {
        // Registers the provider before SecretManager.init runs.
        AndroidKeyStoreStandIn.install()
        SecretManager.init(app)
        assertTrue(SecretManager.isInitialized)

        val prefs = newInstance()
        // Starts from no stored entry for this id.
        prefs.remove("guid-4711")
        prefs.setFolderIds("guid-4711", listOf(3, 5, 8))

        // The secret key is saved on a background thread; a new instance needs it stored.
        val secretFile = app.getSharedPreferences(
            "92f758baf7763fc017f305c763b590483a3d9dea19fd5702e668911d903447d4", Context.MODE_PRIVATE
        )
        waitUntil { secretFile.all.isNotEmpty() }
        // Reloads the secret now that the file holds it, before the second instance reads.
        SecretManager.loadSecretKey(app)

        val reopened = newInstance()
        // The test expects setFolderIds to make "guid-4711" the account id that is read back.
        assertEquals("guid-4711", reopened.getAccountId())
        assertEquals(listOf(3, 5, 8), reopened.getFolderIds("guid-4711"))

        val raw = app.getSharedPreferences(AdHandler.convert("secured_preference"), Context.MODE_PRIVATE).all
        // A non-empty file guarantees the loop below has entries to check and cannot pass on
        // nothing written.
        assertFalse(raw.isEmpty())
        raw.forEach { (key, value) ->
            assertFalse(key.contains("guid") || "$value".contains("guid-4711") || "$value".contains("3,5,8"))
        }
    }
}
