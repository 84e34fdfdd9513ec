package net.sqlcipher;

import net.sqlcipher.database.SQLiteDatabase;

import java.io.File;

/**
 * Stand-in for SQLCipher's default corruption handling: the corrupt file is closed and deleted,
 * so the next open creates it again.
 */
public class DefaultDatabaseErrorHandler implements DatabaseErrorHandler {
    @Override
    public void onCorruption(SQLiteDatabase database) {
        String path = database.getPath();
        try {
            database.close();
        } catch (RuntimeException ignored) {
            // The file is deleted whether or not it could be closed.
        }
        if (path != null && !path.equals(":memory:")) {
            new File(path).delete();
        }
    }
}
