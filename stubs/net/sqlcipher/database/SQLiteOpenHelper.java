/*
 * Each get…Database call checks the password hash first, then builds the framework helper once and
 * hands back one wrapper per opened framework database, so repeated calls share a handle until
 * close drops all three.
 */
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
 * not applied (the file is not encrypted), but as with SQLCipher a file made under one password
 * does not open under another: its SHA-256 is kept beside the file ({@code <name>-standin-key})
 * and a different one gets SQLiteException "file is not a database". The hook still runs preKey and postKey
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

    /**
     * The cursor factory is ignored in this stub, whereas SQLCipher builds its cursors with it.
     */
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
        checkPassword(context, name, password);
        return wrap(helper().getWritableDatabase());
    }

    public synchronized SQLiteDatabase getWritableDatabase(char[] password) {
        checkPassword(context, name, password == null ? null : new String(password));
        return wrap(helper().getWritableDatabase());
    }

    public synchronized SQLiteDatabase getReadableDatabase(String password) {
        checkPassword(context, name, password);
        return wrap(helper().getReadableDatabase());
    }

    public synchronized SQLiteDatabase getReadableDatabase(char[] password) {
        checkPassword(context, name, password == null ? null : new String(password));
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

    /**
     * A file made under another password does not open; a new file keeps this password's hash.
     * {@link SupportFactory}'s helper checks its passphrase here too.
     */
    static void checkPassword(Context context, String name, String password) {
        if (name == null) {
            return;
        }
        java.io.File db = context.getDatabasePath(name);
        java.io.File keyFile = new java.io.File(db.getPath() + "-standin-key");
        String hash = sha256(password == null ? "" : password);
        try {
            // A file with no stored hash opens under whatever password comes first, which then
            // becomes its key, while SQLCipher refuses a plain file opened with a key.
            if (db.exists() && keyFile.exists()) {
                String stored = new String(java.nio.file.Files.readAllBytes(keyFile.toPath()), "UTF-8");
                if (!stored.equals(hash)) {
                    throw new SQLiteException("file is not a database");
                }
            } else {
                db.getParentFile().mkdirs();
                java.nio.file.Files.write(keyFile.toPath(), hash.getBytes("UTF-8"));
            }
        } catch (java.io.IOException e) {
            throw new SQLiteException("cannot keep the key of " + name, e);
        }
    }

    private static String sha256(String s) {
        try {
            byte[] digest = java.security.MessageDigest.getInstance("SHA-256").digest(s.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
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
                        // SQLCipher applies the key between preKey and postKey, but in this stub
                        // the two run back to back on the same unkeyed connection.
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
