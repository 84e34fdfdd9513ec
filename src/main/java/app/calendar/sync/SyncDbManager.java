/*
 * Opens a single SQLCipher-encrypted database file for sync data and shares it process-wide
 * through a lazily created singleton. The constructor gets the encryption key from KeyStore2 and
 * opens the file through CalendarDbHelper. On one specific read/write-mode error it tries to make
 * the file writable and opens it once more. Any other open failure becomes a RuntimeException
 * whose message records the key state and login status. The first getInstance call also runs a
 * recovery pass over unsynced events, gated by a preference flag. close shuts the database but
 * leaves the singleton in place; only clearInstance drops it.
 */
package app.calendar.sync;

import android.content.Context;

import app.errorreport.SyncRecovery;
import app.tracking.SensBeaconLogger;
import app.util.DebugLog;
import app.util.FilePermissionLog;

import keystore.KeyStore2;

import java.io.File;
import java.util.List;

import jp.co.weltalin.android.ycalendar.CalendarPreferences;
import jp.co.weltalin.android.ycalendar.util.log.customlogger.CustomLoggerEventManager;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;
import net.sqlcipher.database.SQLiteOpenHelper;

public class SyncDbManager {
    private static final String KEY = "SyncDBManager";
    /**
     * Assigned by getInstance and reset only by clearInstance. close does not clear it.
     */
    private static SyncDbManager instance;
    private final Context context;
    /**
     * Set in the constructor; the constructor throws instead of returning when opening fails.
     */
    private SQLiteDatabase database = null;

    /**
     * Returns true only when the database file ends up writable. It returns false for a null path,
     * for a file that stays read-only, or when checking throws; the exception case is also logged.
     */
    private static boolean makeDbWritable(Context context) {
        File databasePath = context.getDatabasePath("yjcal_sync.db");
        if (databasePath == null) {
            return false;
        }
        try {
            if (!databasePath.canWrite()) {
                databasePath.setWritable(true);
            }
            // The result of setWritable is not used; canWrite is checked a second time to decide
            // the outcome.
            if (!databasePath.canWrite()) {
                return false;
            }
            return true;
        } catch (Exception e) {
            SensBeaconLogger.logSettingsCountValue(CustomLoggerEventManager.DEBUG_SETTING_EVENT.SYNCDB_SET_WRITABLE_ERROR, e.getMessage());
            DebugLog.warnWithThrowable(KEY, "Change SyncDB Writable Error", e);
            return false;
        }
    }

    public static void clearInstance() {
        instance = null;
    }

    /**
     * Removes only the file. It neither closes the open database nor resets the singleton, and a
     * failed delete is just logged along with the file's read and write state.
     */
    public static void deleteDbFile(Context context) {
        File databasePath = context.getDatabasePath("yjcal_sync.db");
        if (databasePath.exists() && !databasePath.delete()) {
            DebugLog.error(KEY, "deleteDbFile failed : dbPath=" + databasePath.toString());
            DebugLog.error(KEY, "deleteDbFile failed : canRead=" + databasePath.canRead());
            DebugLog.error(KEY, "deleteDbFile failed : canWrite=" + databasePath.canWrite());
        }
    }

    /**
     * Synchronized so concurrent first calls build only one manager. The instance is stored before
     * recoverData runs, so if recovery calls getInstance again, it gets this manager rather than
     * building a second one.
     */
    public static synchronized SyncDbManager getInstance(Context context) {
        if (instance == null) {
            instance = new SyncDbManager(context);
            recoverData(context);
        }
        return instance;
    }

    public static boolean isInstanceCreated() {
        return instance != null;
    }

    /**
     * Runs only while the sync-id recovery preference is set. Each unsynced root event is passed
     * to SyncRecovery, and a failure for one event is logged without stopping the others.
     */
    private static void recoverData(Context context) {
        if (CalendarPreferences.getInstance(context).isSyncIdRecovery()) {
            SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.EXECUTE_POINT_COUNT.RECOVERY_SYNCID_ISNULL_EVENT_START_CNT);
            DebugLog.info(KEY, "recoveryData start");
            List<SyncEventInfo> unsyncedRootEvents = SyncEventManager.getUnsyncedRootEvents(context);
            int size = unsyncedRootEvents.size();
            for (SyncEventInfo syncEventInfo : unsyncedRootEvents) {
                try {
                    SyncRecovery.recoverData(context, syncEventInfo.getEventId());
                    size--;
                } catch (Exception e) {
                    DebugLog.warnWithThrowable(KEY, "recoveryData failed : eventId=" + syncEventInfo.getEventId(), e);
                }
                // size counts down once per successful event, so the flag is cleared only after
                // every event has succeeded. For example, with 3 events and one failure, size
                // stops at 1 and recovery runs again the next time a manager is created. If the
                // list is empty, the loop body never runs and the flag stays set.
                if (size == 0) {
                    CalendarPreferences.getInstance(context).setSyncIdRecovery(false);
                    SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.EXECUTE_POINT_COUNT.RECOVERY_SYNCID_ISNULL_EVENT_FINISH_CNT);
                    DebugLog.info(KEY, "recoveryData end");
                }
            }
        }
    }

    /**
     * Uses the application context so the singleton does not hold on to a shorter-lived context.
     * The native SQLCipher libraries are loaded before the helper opens the file.
     */
    private SyncDbManager(Context context) {
        String key = null;
        boolean hasKey = false;
        this.context = context.getApplicationContext();
        try {
            SQLiteDatabase.loadLibs(this.context);
            SQLiteOpenHelper calendarDbHelper = new CalendarDbHelper(this.context, "yjcal_sync.db", 10);
            KeyStore2 keyStore = KeyStore2.getInstance(this.context);
            key = new String(keyStore.getKey());
            DebugLog.verbose(KEY, "key loaded");
            // Recorded only for the error message below, so the catch block can tell an empty key
            // from a key that was never loaded.
            hasKey = !"".equals(key);
            try {
                this.database = calendarDbHelper.getWritableDatabase(key);
            } catch (SQLiteException e) {
                String message = e.getMessage();
                // Only this exact read/write-mode error leads to the writable fix and a single
                // retry. Any other SQLiteException is rethrown at once.
                if (message == null || !message.contains("not an error: Could not open the database in read/write mode")) {
                    throw e;
                }
                FilePermissionLog.logSyncDbWritableBefore(this.context);
                if (!makeDbWritable(this.context)) {
                    throw e;
                }
                try {
                    this.database = calendarDbHelper.getWritableDatabase(key);
                    FilePermissionLog.logSyncDbWritableAfter(context, true);
                } catch (Exception e2) {
                    FilePermissionLog.logSyncDbWritableAfter(this.context, false);
                    throw e2;
                }
            }
        } catch (Exception e) {
            DebugLog.errorWithThrowable(KEY, KEY, e);
            String message;
            // Three cases: a key was loaded and is non-empty, so its length is reported; the key
            // is still null because loading threw; or the key was loaded but empty.
            if (hasKey) {
                message = "Open db error:" + "key Ok" + ":key_len=" + String.valueOf(key.length());
            } else if (key == null) {
                message = "Open db error:" + "key NG(Exception)";
            } else {
                message = "Open db error:" + "key NG(kara)";
            }
            if (e instanceof SQLiteException && e.getMessage() != null && e.getMessage().contains("not an error: Could not open the database in read/write mode")) {
                message = message + ":Permission Error";
            }
            DebugLog.verbose(KEY, "msg: " + message);
            // The login status comes from the SyncManager preferences, with 0 when unset. The
            // final message is logged and then thrown wrapped around the original exception.
            message = (message + ":login_status=") + String.valueOf(context.getSharedPreferences("SyncManager", Context.MODE_PRIVATE).getInt("login_status", 0));
            SensBeaconLogger.logSettingsCountValue(CustomLoggerEventManager.DEBUG_SETTING_EVENT.OPEN_SYNC_DB_ERROR, message);
            throw new RuntimeException(message, e);
        }
    }

    /**
     * Pass-through transaction calls. Callers use the usual order of beginTransaction, work,
     * setTransactionSuccessful and endTransaction, and the work is committed only if
     * setTransactionSuccessful came before the end.
     */
    public void beginTransaction() {
        this.database.beginTransaction();
    }

    /**
     * Closes the open database and then a newly built helper for the same file. The singleton is
     * kept, so getInstance keeps returning this closed manager until clearInstance is called.
     */
    public void close() {
        DebugLog.verbose(KEY, "close");
        this.database.close();
        new CalendarDbHelper(this.context, "yjcal_sync.db", 10).close();
    }

    public void endTransaction() {
        this.database.endTransaction();
    }

    public SQLiteDatabase getDatabase() {
        return this.database;
    }

    /**
     * The number of rows of table that match selection, from RowCounter, or 0 when no database is
     * open.
     */
    public long countRows(String table, String selection, String[] selectionArgs) {
        long count = 0;
        if (this.database != null) {
            count = RowCounter.countRows(this.database, table, selection, selectionArgs);
        }
        return count;
    }

    public void setTransactionSuccessful() {
        this.database.setTransactionSuccessful();
    }
}
