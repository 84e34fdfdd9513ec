package net.sqlcipher;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Stand-in for SQLCipher's corruption callback of {@link net.sqlcipher.database.SQLiteOpenHelper}.
 */
public interface DatabaseErrorHandler {
    void onCorruption(SQLiteDatabase database);
}
