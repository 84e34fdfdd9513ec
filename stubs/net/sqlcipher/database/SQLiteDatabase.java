package net.sqlcipher.database;

import androidx.sqlite.db.SupportSQLiteDatabase;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Stand-in for SQLCipher's database handle (net.zetetic android-database-sqlcipher). SQLCipher's
 * native library cannot load on the JVM, so this hands every call on to the framework SQLite
 * database that {@link SupportFactory} opens. Nothing is encrypted.
 */
public class SQLiteDatabase {
    private final SupportSQLiteDatabase delegate;

    SQLiteDatabase(SupportSQLiteDatabase delegate) {
        this.delegate = delegate;
    }

    /** The key bytes of a passphrase: its characters encoded as UTF-8. */
    public static byte[] getBytes(char[] data) {
        if (data == null || data.length == 0) {
            return new byte[0];
        }
        ByteBuffer buffer = StandardCharsets.UTF_8.encode(CharBuffer.wrap(data));
        return Arrays.copyOf(buffer.array(), buffer.limit());
    }

    /** The framework database does its own locking; the call is kept for the callers. */
    public void setLockingEnabled(boolean lockingEnabled) {
    }

    /** Runs a statement; an unknown PRAGMA (such as SQLCipher's cipher_*) is ignored by SQLite. */
    public void rawExecSQL(String sql) {
        delegate.execSQL(sql);
    }

    public void execSQL(String sql) {
        delegate.execSQL(sql);
    }

    public void execSQL(String sql, Object[] bindArgs) {
        delegate.execSQL(sql, bindArgs);
    }

    /** The framework database this handle hands on to. */
    public SupportSQLiteDatabase getSupportDatabase() {
        return delegate;
    }
}
