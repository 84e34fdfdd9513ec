/*
 * Moves the Room schema from version 1 to 2. It adds four nullable columns to event and a new
 * location_history table keyed by name and address.
 */
package database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * データベースの移行定数です。
 */
val MIGRATION_1_2 = object : Migration(1, 2) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE event ADD address TEXT")
        database.execSQL("ALTER TABLE event ADD latitude REAL")
        database.execSQL("ALTER TABLE event ADD longitude REAL")
        database.execSQL("ALTER TABLE event ADD gid TEXT")
        // IF NOT EXISTS guards only this statement, not the ALTERs above.
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS location_history (name TEXT NOT NULL, gid TEXT, address TEXT NOT NULL, latitude REAL, longitude REAL, updated_time INTEGER NOT NULL, PRIMARY KEY(name, address))"
        )
    }
}
