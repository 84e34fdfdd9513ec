package net.sqlcipher;

/**
 * Stand-in for SQLCipher's cursor wrapper: hands every call on to a framework cursor.
 */
public class CursorWrapper extends android.database.CursorWrapper implements Cursor {
    public CursorWrapper(android.database.Cursor cursor) {
        super(cursor);
    }
}
