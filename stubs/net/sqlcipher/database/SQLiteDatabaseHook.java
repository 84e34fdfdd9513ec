package net.sqlcipher.database;

/**
 * Stand-in for SQLCipher's key hook: {@link SupportFactory} calls preKey and postKey when a
 * connection is configured, before the schema is opened.
 */
public interface SQLiteDatabaseHook {
    void preKey(SQLiteDatabase database);

    void postKey(SQLiteDatabase database);
}
