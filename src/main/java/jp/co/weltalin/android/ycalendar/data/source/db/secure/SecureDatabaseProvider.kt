/*
 * Opens the encrypted database for callers of SecureDatabaseAccess and can wipe it and reopen it
 * under a new key. getSecureDatabase opens it with the device ID as passphrase. close deletes the
 * file, drops the cached instance and reopens with a generated key. Both wrap any failure in
 * YCDatabaseOpenException.
 */
package jp.co.weltalin.android.ycalendar.data.source.db.secure

import android.content.Context
import database.SecureDatabaseAccess
import app.secure.prefs.AppPreferences
import security.database.DatabaseKeyGenerator

class SecureDatabaseProvider(
        private val context: Context,
        private val securePreferences: AppPreferences
) : SecureDatabaseAccess {

    override fun getSecureDatabase(): SecureRoomDatabase {
        try {
            return openDatabase(securePreferences.getDeviceId())
        } catch (e: Exception) {
            throw YCDatabaseOpenException(e)
        }
    }

    override fun close() {
        try {
            // secureDBのファイルを削除する
            SecureRoomDatabase.getDatabaseFile(context)?.delete()
            // This must come before openDatabase, because create returns any cached instance and
            // would otherwise ignore the new passphrase.
            SecureRoomDatabase.resetInstance()

            // 新しいpassphraseでopenしなおす
            openDatabase(null)
        } catch (e: Exception) {
            throw YCDatabaseOpenException(e)
        }
    }

    private fun openDatabase(passphrase: String?): SecureRoomDatabase {
        // passphraseがnullの場合はgenerateする
        val gainedPassPhrase: String = passphrase ?: DatabaseKeyGenerator.generateKey().also {
            securePreferences.clearFolderIds(it)
        }

        val secureDatabase = SecureRoomDatabase.create(context, gainedPassPhrase)
        // Room opens lazily, so touching the writable database here makes a wrong key or failed
        // migration throw inside the callers' try blocks.
        secureDatabase.openHelper.writableDatabase
        return secureDatabase
    }
}
