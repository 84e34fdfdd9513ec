/*
 * Tests key handling for stored secrets. AsymmetricSecretLoader generates an AES key and saves it
 * wrapped on a background thread. A later loader must return the same key, so data encrypted
 * earlier still decrypts. The last test covers KeyStore2's database key, which stays the same
 * until reset and keeps the new value through restore.
 */
package app.secret

import android.app.Application
import android.content.Context
import androidkeystore.AndroidKeyStoreStandIn
import app.crypto.AesCipher
import keystore.KeyStore2
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import jp.co.weltalin.android.ycalendar.waitUntil

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AsymmetricSecretLoaderTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun textEncryptedWithLoadedKeyDecryptsWithKeyLoadedAgain() {
        // Each loader test installs AndroidKeyStoreStandIn before its first call on a loader.
        AndroidKeyStoreStandIn.install()
        val first = AsymmetricSecretLoader().loadSecretKey(app)
        val encrypted = AesCipher(first).encryptToBase64("dentist at 10:30".toByteArray())!!
        assertFalse(encrypted.contains("dentist"))

        // The key is wrapped by the key-store pair and saved on a background thread.
        val secretFile = app.getSharedPreferences(
            "92f758baf7763fc017f305c763b590483a3d9dea19fd5702e668911d903447d4", Context.MODE_PRIVATE
        )
        // Waits for the background save to write any entry, so the next loader reads the stored
        // key instead of racing the write.
        waitUntil { secretFile.all.isNotEmpty() }

        // A fresh loader instance reads the key back, so equal encoded bytes show the key was
        // stored rather than regenerated.
        val again = AsymmetricSecretLoader().loadSecretKey(app)
        assertArrayEquals(first.encoded, again.encoded)
        assertEquals("dentist at 10:30", String(AesCipher(again).decryptBase64(encrypted)!!))
    }

    @Test
    fun keyLoadedWhileTheNewKeyIsStillBeingSavedIsThatKey() {
        AndroidKeyStoreStandIn.install()
        val loader = AsymmetricSecretLoader()
        val first = loader.generateSecretKey(app)
        // The load comes straight after generation, before the background save can be relied on,
        // and must still return that same key.
        val again = loader.loadSecretKey(app)
        assertArrayEquals(first.encoded, again.encoded)
    }

    @Test
    fun databaseKeyStaysTheSameUntilReset() {
        val key = String(KeyStore2.getInstance(app).getKey())
        assertEquals(64, key.length)
        assertEquals(key, String(KeyStore2.getInstance(app).getKey()))
        // reset makes a new key, while restore keeps the new key rather than bringing back the old
        // one.
        KeyStore2.getInstance(app).reset(app)
        val fresh = String(KeyStore2.getInstance(app).getKey())
        assertFalse(key == fresh)
        KeyStore2.getInstance(app).restore(app)
        assertEquals(fresh, String(KeyStore2.getInstance(app).getKey()))
    }
}
