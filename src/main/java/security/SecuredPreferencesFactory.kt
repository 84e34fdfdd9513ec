/*
 * Opens an encrypted SharedPreferences file by name, returning null until SecretManager has a key.
 * If the file's stored invalidation flag is set, it wipes the file first.
 */
package security

import android.content.Context
import android.content.SharedPreferences
import app.secureprefs.EncryptedPreferences
import app.secureprefs.PreferenceStateStore
import codec.CodecProvider
import codec.TextCodec
import logging.LogHub

fun Context.openPreferences(
    name: String,
    obfuscator: TextCodec = CodecProvider.getCodec(),
): SharedPreferences? {
    val secretKey = SecretManager
    if (secretKey.isInitialized.not()) {
        return null
    }
    val encrypter = secretKey.encrypter
    val store = PreferenceStateStore(this)
    // A name seen for the first time gets its flag recorded as false, so that file is not wiped.
    val isFileChanged = if (store.contains(name)) {
        store.getFlag(name)
    } else {
        store.putFlag(name, false)
        false
    }
    val encryptedPrefs = EncryptedPreferences(this, name, obfuscator, encrypter)
    // A file flagged as invalidated is wiped before it is handed out, then the flag is reset.
    if (isFileChanged) {
        LogHub.debug("SecuredPreferences", "File $name was invalidated. we will wipe all data")
        encryptedPrefs.edit().clear().apply()
        store.putFlag(name, false)
    }
    return encryptedPrefs
}
