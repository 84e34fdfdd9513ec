/*
 * Defines the SQLCipher-encrypted Room database for events and related records and keeps one
 * shared instance. On its first call, create converts the passphrase to bytes, hands them to
 * SupportFactory with CipherHook, builds the database and caches it. resetInstance and
 * closeDatabase let the provider discard or close that instance so that a fresh one can be built,
 * for example after the file is deleted.
 */
package jp.co.weltalin.android.ycalendar.data.source.db.secure

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import database.MIGRATION_1_2
import app.event.DiaryDao
import app.event.EventDao
import app.event.EventHistoryDao
import app.event.GranteeDao
import app.event.FolderDao
import app.event.LocationHistoryDao
import app.event.RecurrenceDao
import app.event.RemindDao
import app.event.SearchHistoryDao
import net.sqlcipher.database.SQLiteDatabase
import net.sqlcipher.database.SQLiteDatabaseHook
import net.sqlcipher.database.SupportFactory
import security.database.DatabaseType
import java.io.File

abstract class SecureRoomDatabase : RoomDatabase() {
    abstract fun diaryDao(): DiaryDao
    abstract fun eventDao(): EventDao
    abstract fun eventHistoryDao(): EventHistoryDao
    abstract fun folderDao(): FolderDao
    abstract fun granteeDao(): GranteeDao
    abstract fun locationHistoryDao(): LocationHistoryDao
    abstract fun recurrenceDao(): RecurrenceDao
    abstract fun remindDao(): RemindDao
    abstract fun searchHistoryDao(): SearchHistoryDao

    /** Runs [block] in one transaction of this database. */
    fun runTransaction(block: Runnable) {
        runInTransaction(block)
    }

    class CipherHook : SQLiteDatabaseHook {
        override fun preKey(database: SQLiteDatabase?) {
            /*
             * このメソッドはkeyの設定前に実行されます。
             */
        }

        override fun postKey(database: SQLiteDatabase?) {
            database?.setLockingEnabled(true)
            database?.rawExecSQL("PRAGMA cipher_memory_security = OFF;")
        }
    }

    companion object {
        @Volatile
        private var instance: SecureRoomDatabase? = null

        /**
         * Only drops the reference without closing the database, so the next create builds a new
         * instance.
         */
        fun resetInstance() {
            instance = null
        }

        /**
         * Closes the open database but keeps the reference, so create still returns this same
         * object afterward.
         */
        fun closeDatabase() {
            instance?.also { database ->
                if (database.isOpen) {
                    database.close()
                }
            }
        }

        /**
         * Returns the path Android assigns to this database name, whether or not the file exists
         * yet.
         */
        fun getDatabaseFile(context: Context): File? = context.getDatabasePath(DatabaseType.SECURE.databaseName)

        fun create(context: Context, passphrase: String): SecureRoomDatabase {
            // The passphrase matters only when no instance is cached; otherwise it is ignored and
            // the existing database is returned.
            return instance ?: synchronized(this) {
                instance ?: run {
                    val databaseBuilder = Room.databaseBuilder(
                            context,
                            SecureRoomDatabase::class.java,
                            DatabaseType.SECURE.databaseName)
                    val passphraseChars: CharArray = passphrase.toCharArray()
                    val passphraseBytes: ByteArray = SQLiteDatabase.getBytes(passphraseChars)
                    val cipherHook = CipherHook()
                    val openHelperFactory = SupportFactory(passphraseBytes, cipherHook)
                    databaseBuilder.openHelperFactory(openHelperFactory)
                    val database = databaseBuilder
                            .addMigrations(MIGRATION_1_2)
                            .build()
                    instance = database
                    database
                }
            }
        }
    }
}
