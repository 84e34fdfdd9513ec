package net.sqlcipher.database;

import android.content.ContentValues;
import android.content.Context;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteQueryBuilder;
import androidx.sqlite.db.SimpleSQLiteQuery;

import net.sqlcipher.Cursor;
import net.sqlcipher.CursorWrapper;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Stand-in for SQLCipher's database handle (net.zetetic android-database-sqlcipher). SQLCipher's
 * native library cannot load on the JVM, so this hands every call on to the framework SQLite
 * database that {@link SupportFactory} or {@link SQLiteOpenHelper} opens. Nothing is encrypted.
 */
public class SQLiteDatabase {
    /** SQLCipher's cursor factory; callers pass null for the default cursors. */
    public interface CursorFactory {
    }

    private final SupportSQLiteDatabase delegate;

    SQLiteDatabase(SupportSQLiteDatabase delegate) {
        this.delegate = delegate;
    }

    /** SQLCipher loads its native library here; the framework SQLite needs nothing. */
    public static void loadLibs(Context context) {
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

    public Cursor rawQuery(String sql, Object[] selectionArgs) {
        return new CursorWrapper(delegate.query(new SimpleSQLiteQuery(sql, selectionArgs)));
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy) {
        return query(false, table, columns, selection, selectionArgs, groupBy, having, orderBy, null);
    }

    public Cursor query(boolean distinct, String table, String[] columns, String selection,
                        String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        SupportSQLiteQueryBuilder builder = SupportSQLiteQueryBuilder.builder(table)
                .columns(columns)
                .selection(selection, selectionArgs)
                .groupBy(groupBy)
                .having(having)
                .orderBy(orderBy);
        if (distinct) {
            builder.distinct();
        }
        if (limit != null) {
            builder.limit(limit);
        }
        return new CursorWrapper(delegate.query(builder.create()));
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        try {
            return delegate.insert(table, android.database.sqlite.SQLiteDatabase.CONFLICT_NONE, values);
        } catch (android.database.SQLException e) {
            // Like SQLCipher's insert, a failed insert answers -1 instead of throwing.
            return -1;
        }
    }

    public int update(String table, ContentValues values, String whereClause, Object[] whereArgs) {
        return delegate.update(table, android.database.sqlite.SQLiteDatabase.CONFLICT_NONE, values, whereClause, whereArgs);
    }

    public int delete(String table, String whereClause, Object[] whereArgs) {
        return delegate.delete(table, whereClause, whereArgs);
    }

    public void beginTransaction() {
        delegate.beginTransaction();
    }

    public void setTransactionSuccessful() {
        delegate.setTransactionSuccessful();
    }

    public void endTransaction() {
        delegate.endTransaction();
    }

    public boolean inTransaction() {
        return delegate.inTransaction();
    }

    public boolean isOpen() {
        return delegate.isOpen();
    }

    public int getVersion() {
        return delegate.getVersion();
    }

    public String getPath() {
        return delegate.getPath();
    }

    public void close() {
        try {
            delegate.close();
        } catch (java.io.IOException e) {
            throw new SQLiteException(e.getMessage(), e);
        }
    }

    /** The framework database this handle hands on to. */
    public SupportSQLiteDatabase getSupportDatabase() {
        return delegate;
    }
}
