package net.sqlcipher.database;

import android.content.Context;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import net.sqlcipher.DatabaseErrorHandler;
import net.sqlcipher.DefaultDatabaseErrorHandler;

/**
 * Stand-in for SQLCipher's open helper. SQLCipher's native library cannot load on the JVM, so the
 * file is a framework SQLite one, opened through androidx's framework helper; the password is
 * accepted but not applied (the file is not encrypted). The hook still runs preKey and postKey
 * before the schema is created or upgraded, and corruption goes to the error handler.
 */
public abstract class SQLiteOpenHelper {
    private final Context context;
    private final String name;
    private final int version;
    private final SQLiteDatabaseHook hook;
    private final DatabaseErrorHandler errorHandler;
    private SupportSQLiteOpenHelper helper;
    private SupportSQLiteDatabase openedDatabase;
    private SQLiteDatabase wrapped;

    public SQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        this(context, name, factory, version, null, new DefaultDatabaseErrorHandler());
    }

    public SQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version,
                            SQLiteDatabaseHook hook) {
        this(context, name, factory, version, hook, new DefaultDatabaseErrorHandler());
    }

    public SQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version,
                            SQLiteDatabaseHook hook, DatabaseErrorHandler errorHandler) {
        if (version < 1) {
            throw new IllegalArgumentException("Version must be >= 1, was " + version);
        }
        this.context = context;
        this.name = name;
        this.version = version;
        this.hook = hook;
        this.errorHandler = errorHandler;
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    public void onOpen(SQLiteDatabase db) {
    }

    public String getDatabaseName() {
        return name;
    }

    public synchronized SQLiteDatabase getWritableDatabase(String password) {
        return wrap(helper().getWritableDatabase());
    }

    public synchronized SQLiteDatabase getWritableDatabase(char[] password) {
        return wrap(helper().getWritableDatabase());
    }

    public synchronized SQLiteDatabase getReadableDatabase(String password) {
        return wrap(helper().getReadableDatabase());
    }

    public synchronized SQLiteDatabase getReadableDatabase(char[] password) {
        return wrap(helper().getReadableDatabase());
    }

    public synchronized void close() {
        if (helper != null) {
            helper.close();
            helper = null;
            openedDatabase = null;
            wrapped = null;
        }
    }

    private SQLiteDatabase wrap(SupportSQLiteDatabase db) {
        if (db != openedDatabase) {
            openedDatabase = db;
            wrapped = new SQLiteDatabase(db);
        }
        return wrapped;
    }

    private SupportSQLiteOpenHelper helper() {
        if (helper == null) {
            SupportSQLiteOpenHelper.Callback callback = new SupportSQLiteOpenHelper.Callback(version) {
                @Override
                public void onConfigure(SupportSQLiteDatabase db) {
                    if (hook != null) {
                        SQLiteDatabase database = wrap(db);
                        hook.preKey(database);
                        hook.postKey(database);
                    }
                }

                @Override
                public void onCreate(SupportSQLiteDatabase db) {
                    SQLiteOpenHelper.this.onCreate(wrap(db));
                }

                @Override
                public void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
                    SQLiteOpenHelper.this.onUpgrade(wrap(db), oldVersion, newVersion);
                }

                @Override
                public void onOpen(SupportSQLiteDatabase db) {
                    SQLiteOpenHelper.this.onOpen(wrap(db));
                }

                @Override
                public void onCorruption(SupportSQLiteDatabase db) {
                    if (errorHandler != null) {
                        errorHandler.onCorruption(wrap(db));
                    }
                }
            };
            helper = new FrameworkSQLiteOpenHelperFactory().create(
                    SupportSQLiteOpenHelper.Configuration.builder(context).name(name).callback(callback).build());
        }
        return helper;
    }
}
