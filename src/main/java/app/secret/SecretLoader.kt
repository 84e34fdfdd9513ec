/*
 * Contract for obtaining a SecretKey for a context; implementations may throw KeyStoreException.
 */
package app.secret

import android.content.Context
import java.security.KeyStoreException
import javax.crypto.SecretKey

interface SecretLoader {
    @Throws(KeyStoreException::class)
    fun loadSecretKey(context: Context): SecretKey
}
