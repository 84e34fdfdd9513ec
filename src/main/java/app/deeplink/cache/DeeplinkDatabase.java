/*
 * Keeps one process-wide SQLite helper, created lazily under a static lock. read and write each
 * open the database, run a caller's DatabaseOperation on it and close it again; both are
 * synchronized on the one instance, so operations run one at a time. The first creation of the
 * database file builds the cache table through DeeplinkMapCache.
 */
package app.deeplink.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DeeplinkDatabase extends SQLiteOpenHelper {

    private static final Object lock = new Object();

    private static DeeplinkDatabase instance;

    private DeeplinkDatabase(Context context) {
        // Passing the application context means the shared instance never holds on to the caller's
        // own context.
        super(context.getApplicationContext(), "approach.db", null, 1);
    }

    public static DeeplinkDatabase getInstance(Context context) {
        synchronized (lock) {
            if (instance == null) {
                instance = new DeeplinkDatabase(context);
            }
            return instance;
        }
    }

    /**
     *  データベース上の操作を実装するインタフェース
     * */
    public interface DatabaseOperation<T> {
        public T execute(SQLiteDatabase db);
    }

    public synchronized <T> T read(DatabaseOperation<T> operation) {
        SQLiteDatabase db = getReadableDatabase();
        try {
            return operation.execute(db);
        } finally {
            // Closing in finally releases the handle even when the operation throws.
            db.close();
        }
    }

    public synchronized void write(DatabaseOperation<?> operation) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            operation.execute(db);
        } finally {
            db.close();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        DeeplinkMapCache.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // バージョン変更しなければ呼ばれない
        throw new UnsupportedOperationException();
    }
}
