/*
 * Declares access to a SecureRoomDatabase instance plus a close operation.
 */
package database

import jp.co.weltalin.android.ycalendar.data.source.db.secure.SecureRoomDatabase

/**
 * セキュアデータベースへアクセスするインターフェースです。
 */
interface SecureDatabaseAccess {
    fun getSecureDatabase(): SecureRoomDatabase
    fun close()
}
