package net.sqlcipher;

/**
 * Stand-in for SQLCipher's cursor type: the rows of the framework SQLite that the stand-in
 * {@link net.sqlcipher.database.SQLiteDatabase} reads.
 */
public interface Cursor extends android.database.Cursor {
}
