/*
 * Wraps a KeyStore from the named provider, loaded once at construction, for alias lookups,
 * deletion, RSA key pair generation and key pair retrieval. getKeyPair sorts its outcome into
 * KeyPairResult, so callers can tell an absent or unreadable key from other failures.
 */
package keystore

import android.content.Context
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import logging.LogHub
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PrivateKey
import java.security.PublicKey
import java.security.UnrecoverableEntryException
import javax.security.auth.x500.X500Principal

class KeyStoreProxy(private val provider: String) {

    /**
     * load(null) must run before any other KeyStore call; an unknown provider makes construction
     * throw.
     */
    private val keyStore: KeyStore = KeyStore.getInstance(provider).apply { load(null) }

    companion object {
        private const val KEY_TYPE = "RSA"
        private const val PADDING = "PKCS1Padding"
        private const val MODE = "ECB"
    }

    fun containsAlias(alias: String): Boolean {
        return keyStore.containsAlias(alias)
    }

    fun deleteKey(alias: String) {
        keyStore.deleteEntry(alias)
    }

    /**
     * The pair is built for encryption and decryption with PKCS1 padding in ECB mode. Its
     * certificate subject includes the package name, and using the key needs no user
     * authentication.
     */
    fun generateKeyPair(context: Context, alias: String): KeyPair {
        val keyPairGenerator = KeyPairGenerator.getInstance(KEY_TYPE, provider).apply {
            initialize(
                KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                    .setEncryptionPaddings(PADDING)
                    .setCertificateSubject(X500Principal("CN=Example Corp, O=" + context.packageName))
                    .setBlockModes(MODE)
                    .setUserAuthenticationRequired(false)
                    .build()
            )
        }

        return keyPairGenerator.generateKeyPair()
    }

    fun getKeyPair(alias: String): KeyPairResult<KeyPair> {
        return try {
            // A missing certificate, or a key that is absent or not a PrivateKey, counts as Empty
            // rather than Failure.
            val publicKey = keyStore.getCertificate(alias)?.publicKey ?: return KeyPairResult.Empty()
            val key = keyStore.getKey(alias, null) as? PrivateKey ?: return KeyPairResult.Empty()

            KeyPairResult.Success(KeyPair(publicKey, key))
        } catch (exception: Exception) {
            LogHub.instance.error("KeyStoreProxy", "failed to get public key or private key.", exception)
            // Every exception is logged first; an UnrecoverableEntryException then becomes Empty,
            // and any other exception becomes Failure.
            when (exception) {
                is UnrecoverableEntryException -> {
                    KeyPairResult.Empty()
                }
                else -> KeyPairResult.Failure()
            }
        }
    }
}
