/*
 * Each helper checks the UTF-8 text of the passphrase against the stored hash before each
 * get…Database call, then hands on to a framework helper built from a rebuilt configuration that
 * wraps Room's callback.
 */
package net.sqlcipher.database;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for SQLCipher's Room open-helper factory. SQLCipher's native library cannot load on
 * the JVM, so the helper is the framework SQLite one; the passphrase is not applied (the file is
 * not encrypted), but as with SQLCipher a file made under one passphrase does not open under
 * another: each open checks it as {@link SQLiteOpenHelper} does (SQLiteException "file is not a
 * database"). The hook still runs preKey and postKey on every connection, before Room's own
 * onConfigure.
 */
public class SupportFactory implements SupportSQLiteOpenHelper.Factory {
    private final byte[] passphrase;
    private final SQLiteDatabaseHook hook;
    private final boolean clearPassphrase;

    public SupportFactory(byte[] passphrase) {
        this(passphrase, null);
    }

    public SupportFactory(byte[] passphrase, SQLiteDatabaseHook hook) {
        this(passphrase, hook, true);
    }

    public SupportFactory(byte[] passphrase, SQLiteDatabaseHook hook, boolean clearPassphrase) {
        this.passphrase = passphrase;
        this.hook = hook;
        // clearPassphrase is kept but never read here, while SQLCipher's helper zeroes the
        // passphrase array after opening when it is true.
        this.clearPassphrase = clearPassphrase;
    }

    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        final SupportSQLiteOpenHelper.Callback callback = configuration.callback;
        SupportSQLiteOpenHelper.Callback keyed = new SupportSQLiteOpenHelper.Callback(callback.version) {
            @Override
            public void onConfigure(SupportSQLiteDatabase db) {
                if (hook != null) {
                    SQLiteDatabase database = new SQLiteDatabase(db);
                    hook.preKey(database);
                    hook.postKey(database);
                }
                callback.onConfigure(db);
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                callback.onCreate(db);
            }

            @Override
            public void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
                callback.onUpgrade(db, oldVersion, newVersion);
            }

            @Override
            public void onDowngrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
                callback.onDowngrade(db, oldVersion, newVersion);
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                callback.onOpen(db);
            }

            @Override
            public void onCorruption(SupportSQLiteDatabase db) {
                callback.onCorruption(db);
            }
        };
        SupportSQLiteOpenHelper.Configuration keyedConfiguration = SupportSQLiteOpenHelper.Configuration
                .builder(configuration.context)
                .name(configuration.name)
                .callback(keyed)
                .noBackupDirectory(configuration.useNoBackupDirectory)
                .allowDataLossOnRecovery(configuration.allowDataLossOnRecovery)
                .build();
        final SupportSQLiteOpenHelper helper = new FrameworkSQLiteOpenHelperFactory().create(keyedConfiguration);
        final String password = new String(passphrase, StandardCharsets.UTF_8);
        return new SupportSQLiteOpenHelper() {
            @Override
            public String getDatabaseName() {
                return helper.getDatabaseName();
            }

            @Override
            public void setWriteAheadLoggingEnabled(boolean enabled) {
                helper.setWriteAheadLoggingEnabled(enabled);
            }

            @Override
            public SupportSQLiteDatabase getWritableDatabase() {
                SQLiteOpenHelper.checkPassword(configuration.context, configuration.name, password);
                return helper.getWritableDatabase();
            }

            @Override
            public SupportSQLiteDatabase getReadableDatabase() {
                SQLiteOpenHelper.checkPassword(configuration.context, configuration.name, password);
                return helper.getReadableDatabase();
            }

            @Override
            public void close() {
                helper.close();
            }
        };
    }
}
