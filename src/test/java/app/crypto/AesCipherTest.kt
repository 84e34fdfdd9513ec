/*
 * Encrypts a short memo under a fresh AES key with AesCipher. It checks that the Base64 output
 * hides the plaintext and that only the same key restores it.
 */
package app.crypto

import javax.crypto.KeyGenerator
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AesCipherTest {
    /**
     * Drawn anew for each test instance, so no fixed key is relied on.
     */
    private val key = KeyGenerator.getInstance("AES").apply { init(128) }.generateKey()

    @Test
    fun encryptsAndDecryptsBase64RoundTrip() {
        val cipher = AesCipher(key)
        val text = "schedule memo".toByteArray()
        val encoded = cipher.encryptToBase64(text)!!
        assertFalse(encoded.contains("schedule"))
        assertArrayEquals(text, cipher.decryptBase64(encoded))
        // Another key fails the padding check (null) or, about once in 256 runs, passes it with other bytes.
        assertFalse(text.contentEquals(AesCipher(KeyGenerator.getInstance("AES").generateKey()).decryptBase64(encoded)))
    }
}
