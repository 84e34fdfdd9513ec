package net.sqlcipher.database;

/**
 * Stand-in for SQLCipher's SQLiteException. The framework SQLite throws
 * android.database.sqlite.SQLiteException, which this extends, so callers that catch this type
 * still see the errors of the framework database.
 */
public class SQLiteException extends android.database.sqlite.SQLiteException {
    public SQLiteException() {
        super();
    }

    public SQLiteException(String error) {
        super(error);
    }

    public SQLiteException(String error, Throwable cause) {
        super(error, cause);
    }
}
