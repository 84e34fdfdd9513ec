/*
 * Holds the process-wide byte cipher built from a loaded secret key, and records whether loading
 * succeeded.
 */
package security

import android.app.Application
import android.content.Context
import app.crypto.AesCipher
import app.crypto.ByteCipher
import app.secret.AsymmetricSecretLoader
import app.secret.SecretLoader
import logging.LogHub

object SecretManager {

    private val keyProvider: SecretLoader = AsymmetricSecretLoader()

    lateinit var encrypter: ByteCipher

    var isInitialized: Boolean = false
        private set

    @JvmStatic
    fun init(app: Application) {
        loadSecretKey(app)
    }

    @JvmStatic
    fun loadSecretKey(context: Context) {
        // Errors are logged and swallowed, leaving isInitialized false and encrypter unassigned,
        // so callers must check isInitialized before reading encrypter.
        try {
            encrypter = AesCipher(keyProvider.loadSecretKey(context))
            isInitialized = true
        } catch (e: Exception) {
            LogHub.error("SecretManager", "failed to load secret key", e)
        }
    }
}
