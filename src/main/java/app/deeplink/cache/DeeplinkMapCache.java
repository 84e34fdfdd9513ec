/*
 * Stores cached JSON in one SQLite table keyed by domain, with a creation time in milliseconds
 * that drives expiry. saveAll writes every top-level key of a CachedJson as its own row. isExpired
 * and load each look up one key and compare its age with a number of seconds the caller gives.
 * Every public method takes the SQLiteDatabase from the caller and holds one static lock while it
 * runs, and createTable must already have run on that database.
 */
package app.deeplink.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Iterator;

import app.request.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

import app.model.CachedJson;

public class DeeplinkMapCache {

    private static final String TAG = "DeeplinkMapCacheHelper";

    private static final Object lock = new Object();
    private static final String TABLE = "mapcache";
    private static final String COL_DOMAIN = "domain";
    private static final String COL_JSON = "json";
    private static final String COL_CREATED = "created_at";

    public static void createTable(SQLiteDatabase db) {
        synchronized (lock) {
            StringBuilder sql = new StringBuilder();
            sql.append("CREATE TABLE IF NOT EXISTS ").append(TABLE);
            // domain is the primary key, so each key has at most one row, and the lookup loops
            // below see at most one entry.
            sql.append(" (")
                    .append(COL_DOMAIN).append(" TEXT PRIMARY KEY,")
                    .append(COL_JSON).append(" TEXT,")
                    .append(COL_CREATED).append(" INTEGER )");
            db.execSQL(sql.toString());
        }
    }

    public static Boolean saveAll(SQLiteDatabase db, CachedJson model) {
        synchronized (lock) {
            try {
                db.beginTransaction();

                JSONObject cached = model.toJson();
                Iterator<String> keys = cached.keys();
                while (keys.hasNext()) {
                    ContentValues values = new ContentValues();
                    String newKey = keys.next();
                    values.put(COL_DOMAIN, newKey);
                    // Each value is stored as JSON text, and load parses it back as a JSONArray,
                    // so a value that is not an array fails there and gives null.
                    values.put(COL_JSON, cached.opt(newKey).toString());
                    values.put(COL_CREATED, System.currentTimeMillis());
                    // CONFLICT_REPLACE overwrites any row with the same key, which also resets its
                    // created_at.
                    db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                }

                db.setTransactionSuccessful();
            } catch (Exception e) {
                Logger.error(TAG, e.getMessage());
                return Boolean.FALSE;
            } finally {
                // If anything throws before setTransactionSuccessful, ending the transaction rolls
                // back every row written in this call.
                if (db.inTransaction()) {
                    db.endTransaction();
                }
            }

            return Boolean.TRUE;
        }
    }

    private static boolean isEntryExpired(long created, int cacheSec) {
        // Multiplying by 1000L does the arithmetic in long, so large cacheSec values cannot
        // overflow int. Example: created 1,000,000 and cacheSec 60 give a limit of 1,060,000, and
        // the entry counts as expired only once the clock is past that value, not when it equals
        // it.
        long limit = created + (cacheSec * 1000L);
        return (limit - System.currentTimeMillis()) < 0;
    }

    public static boolean isExpired(SQLiteDatabase db, String targetUrl, int cacheSec) {
        // Starting as expired means a missing key or a failed query reports expired.
        boolean expired = true;

        synchronized (lock) {
            String whereArgs[] = { targetUrl };

            Cursor cursor = null;
            try {
                cursor = db.query(TABLE, null, COL_DOMAIN + " = ?", whereArgs, null, null, null);
                while (cursor.moveToNext()) {
                    long created = cursor.getLong(cursor.getColumnIndex(COL_CREATED));
                    expired = isEntryExpired(created, cacheSec);
                }
            } catch (Exception e) {
                Logger.error(TAG, e.getMessage());
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
            return expired;
        }
    }

    public static CachedJson load(SQLiteDatabase db, String targetUrl, int cacheSec) {
        CachedJson cached = null;

        synchronized (lock) {
            String whereArgs[] = { targetUrl };

            Cursor cursor = null;
            try {
                cursor = db.query(TABLE, null, COL_DOMAIN + " = ?", whereArgs, null, null, null);
                while (cursor.moveToNext()) {
                    long created = cursor.getLong(cursor.getColumnIndex(COL_CREATED));
                    // When cacheSec is zero or less the age check is skipped and any stored entry
                    // is returned; an expired entry leaves the result null.
                    if (cacheSec > 0 && isEntryExpired(created, cacheSec)) {
                        continue;
                    }

                    String domain = cursor.getString(cursor.getColumnIndex(COL_DOMAIN));
                    String json = cursor.getString(cursor.getColumnIndex(COL_JSON));

                    JSONArray cachedJson = new JSONArray(json);
                    cached = new CachedJson(domain, cachedJson);
                }

            } catch (Exception e) {
                Logger.error(TAG, e.getMessage());
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
            return cached;
        }
    }
}
