/*
 * Builds a compact read/write/execute summary of the app's database, preferences and files
 * locations and sends it as a settings event. logSyncDbWritableBefore and logSyncDbWritableAfter
 * both go through sendPermissionLog. It prefixes the writable flag only for the after event,
 * appends collectPermissionLog's string, and passes the result to SensBeaconLogger and a warning
 * log. Exceptions are caught at both levels, so callers never see a failure.
 */
package app.util;

import android.content.Context;

import app.calendar.info.CalendarInfoCache;

import app.tracking.SensBeaconLogger;

import java.io.File;

import jp.co.weltalin.android.ycalendar.CalendarPreferences;
import jp.co.weltalin.android.ycalendar.util.log.customlogger.CustomLoggerEventManager;

public class FilePermissionLog {

    // Returns read/write/execute flags as "1"/"0", or "---" when the file is missing.
    public static String describePermissions(File file) {
        StringBuilder result = new StringBuilder();
        if (file == null || !file.exists()) {
            result.append("---");
        } else {
            result.append(file.canRead() ? "1" : "0");
            result.append(file.canWrite() ? "1" : "0");
            result.append(file.canExecute() ? "1" : "0");
        }
        return result.toString();
    }

    /**
     * The layout is "d" plus four groups, "s" plus two and "f" plus two, three characters each, 27
     * characters in all. For example, "d111111111---s111111f111111" when the last database file is
     * absent. An exception midway returns the part built so far.
     */
    private static String collectPermissionLog(Context context) {
        StringBuilder logBuilder = new StringBuilder();
        try {
            File databaseFile = context.getDatabasePath("yjcal.db");
            File syncDatabaseFile = context.getDatabasePath("yjcal_sync.db");
            File sensorFile = context.getDatabasePath("YSmartSensor");
            // The null check means a null database path still yields a "---" group for the
            // directory.
            File databaseDir = null != databaseFile ? databaseFile.getParentFile() : null;
            logBuilder.append("d");
            logBuilder.append(describePermissions(databaseDir));
            logBuilder.append(describePermissions(databaseFile));
            logBuilder.append(describePermissions(syncDatabaseFile));
            logBuilder.append(describePermissions(sensorFile));
            File prefsDir = new File(CalendarPreferences.getPrefsDir(context));
            File prefsFile = new File(CalendarPreferences.getPrefsFilePath(context));
            logBuilder.append("s");
            logBuilder.append(describePermissions(prefsDir));
            logBuilder.append(describePermissions(prefsFile));
            File filesDir = context.getFilesDir();
            File cacheFile = new File(CalendarInfoCache.getCacheFilePath(context));
            logBuilder.append("f");
            logBuilder.append(describePermissions(filesDir));
            logBuilder.append(describePermissions(cacheFile));
        } catch (Exception e) {
            DebugLog.warnWithThrowable("FileUtil", "Permission Log Error", e);
        }
        return logBuilder.toString();
    }

    public static void logSyncDbWritableAfter(Context context, boolean isWritable) {
        sendPermissionLog(context, CustomLoggerEventManager.DEBUG_SETTING_EVENT.SYNCDB_SET_WRITABLE_AFTER, isWritable ? "1" : "0");
    }

    public static void logSyncDbWritableBefore(Context context) {
        sendPermissionLog(context, CustomLoggerEventManager.DEBUG_SETTING_EVENT.SYNCDB_SET_WRITABLE_BEFORE, null);
    }

    private static void sendPermissionLog(Context context, CustomLoggerEventManager.DEBUG_SETTING_EVENT event, String dbWritable) {
        try {
            StringBuilder permissionLog = new StringBuilder();
            // Only the after event carries the flag, so the before event's null dbWritable is
            // never appended.
            if (CustomLoggerEventManager.DEBUG_SETTING_EVENT.SYNCDB_SET_WRITABLE_AFTER == event) {
                permissionLog.append(dbWritable);
            }
            permissionLog.append(collectPermissionLog(context));
            // The same string goes to the settings event and to the warning log.
            SensBeaconLogger.logSettingsCountValue(event, permissionLog.toString());
            DebugLog.warn("FileUtil", "File Permission : " + permissionLog.toString());
        } catch (Exception e) {
            DebugLog.warn("FileUtil", "Send Permission Log Error");
        }
    }
}
