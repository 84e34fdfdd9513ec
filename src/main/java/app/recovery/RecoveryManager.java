/*
 * Restores the local sync database and its key and, when needed, downloads calendar data again. A
 * single shared RecoveryManager keeps the context from its first creation and the account id from
 * the latest getInstance call. runRecovery logs diagnostic counts, restores the key and rebuilds
 * the DB when the key cannot be opened, and then, unless told to skip network work, syncs and
 * repairs the default calendar when the named calendar is missing. Static checks decide beforehand
 * whether recovery is needed, and logRecoveryError sorts failures into categories for the beacon
 * logs.
 */
package app.recovery;

import app.calendar.sync.SyncCalendar;
import app.calendar.sync.SyncCalendarManager;
import app.calendar.sync.SyncDbManager;

import android.content.Context;

import keystore.KeyStore2;

import app.util.BitmapLoader;
import app.util.DebugLog;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.HashMap;

import jp.co.weltalin.android.common.security.YJSecureException;
import jp.co.weltalin.android.ycalendar.CalendarPreferences;
import jp.co.weltalin.android.ycalendar.keystore.RecoveryCriticalException;
import jp.co.weltalin.android.ycalendar.keystore.RecoveryNetworkException;
import jp.co.weltalin.android.ycalendar.util.log.customlogger.CustomLoggerEventManager;

import app.stamp2.BackupEventManager;
import app.stamp2.DbManager;
import app.stamp2.SettingManager;

import app.log2.EventCode;
import app.log2.EventKey;
import app.log2.EventLogger;

import app.tracking.SensBeaconLogger;

import app.schedule2.LocalScheduleManager;
import app.schedule2.YahooScheduleSync;

import app.calendar.bulk.SyncManager;

import cybevio.CybevioManager;

public class RecoveryManager {
    private Context mContext;
    private static final String TAG = "RecoveryManager";
    private static final String EXCEPTION_CRITICAL = "CRITICAL";
    private static final String EXCEPTION_NETWORK = "NETWORK";
    private static final String EXCEPTION_OTHER = "OTHER";

    private static RecoveryManager instance;
    private String mAccountId;

    private RecoveryManager(Context context) {
        mContext = context;
    }

    /**
     * The key counts as available exactly when SyncDbManager can create or return its instance
     * without throwing. The cause of a failure is not distinguished.
     */
    public static boolean isKeyAvailable(Context ctx) {
        try {
            SyncDbManager.getInstance(ctx);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Logs the active local schedule count and the row count of the backup event table before any
     * recovery step changes them.
     */
    private void recordDbCounts() {
        // ローカルデータ数の取得
        long localActiveCount = LocalScheduleManager.countActive(mContext, null, null);
        SensBeaconLogger.logNumberCountLong(CustomLoggerEventManager.DEBUG_NUMBER_EVENT.RECOVERY_CHECKDB_LOCAL, localActiveCount);
        // バックアップデータ数の取得
        long backupCount = DbManager.getInstance(mContext).countRows("backup_event_table", null, null);
        SensBeaconLogger.logNumberCountLong(CustomLoggerEventManager.DEBUG_NUMBER_EVENT.RECOVERY_CHECKDB_BK, backupCount);
    }

    private SyncDbManager openKey() {
        return openKeyWithRetry(0);
    }

    /**
     * Closes and clears any existing connection, deletes the DB file and opens a fresh one.
     * Retries recurse with count 0, 1, 2 and 3, so up to four attempts are made, and the exception
     * from the fourth is rethrown.
     */
    private SyncDbManager openKeyWithRetry(int count) {
        try {
            // 現コネクションを破棄
            if (SyncDbManager.isInstanceCreated()) {
                SyncDbManager.getInstance(mContext).close();
                SyncDbManager.clearInstance();
            }
            // DBファイル削除
            SyncDbManager.deleteDbFile(mContext);
            // 新コネクション作成
            return SyncDbManager.getInstance(mContext);
        } catch (Exception e) {
            if (count < 3) {
                // リトライ
                return openKeyWithRetry(count + 1);
            } else {
                throw e;
            }
        }
    }

    /**
     * Passes null as the account id, which overwrites any id set by an earlier getInstance call.
     * It also skips the network branch, so only the key and DB are restored.
     */
    public static void runRecoveryKeyAndDb(Context context) throws Exception {
        DebugLog.verbose(TAG, "doRecoveryKeyAndDbOnly");
        RecoveryManager.getInstance(context, null).runRecovery(true);
    }

    /**
     * The context given at first creation is kept in the static instance and later contexts are
     * ignored. Every call overwrites the account id, even with null.
     */
    public static synchronized RecoveryManager getInstance(Context context, String accountId) {
        if (instance == null) {
            instance = new RecoveryManager(context);
        }
        instance.setAccountId(accountId);
        return instance;
    }

    public static boolean hasUnsyncedEventsSilently(Context context) {
        return hasUnsyncedEvents(context, false);
    }

    /**
     * Returns true when resetFailedSyncs reports a nonzero count, and also when it throws, so a
     * failed lookup counts as having unsynced events. sendLog decides whether a check-point event
     * with the count is sent, and which code an error is reported under.
     */
    public static boolean hasUnsyncedEvents(Context context, boolean sendLog) {
        try {
            long count = BackupEventManager.resetFailedSyncs(context, YahooScheduleSync.SKIP_ERROR_CODES);
            if (sendLog) {
                HashMap<EventKey, String> params = new HashMap<>();
                params.put(EventKey.CHECK_POINT, "not_synced_event");
                params.put(EventKey.EXTRA, "not_synced_event_count=" + count);
                EventLogger.sendEvent(EventCode.ActionCode.SRV_LEGACY_SYNC, params);
            }
            return count != 0;
        } catch (Exception e) {
            if (sendLog) {
                EventLogger.sendErrorEvent(EventCode.ActionCode.SRV_LEGACY_SYNC, "not_synced_event_err", e);
            } else {
                EventLogger.sendErrorEvent(EventCode.ErrorCode.LEGACY_RECOVERY_NOT_SYNCED_EVENT_GET_ERR, "not_synced_event_err", e);
            }
        }
        return true;
    }

    private static boolean hasCalendarAccount(Context context) {
        return SyncCalendarManager.getCalendarByName(context, "Yahoo!\u30ab\u30ec\u30f3\u30c0\u30fc") != null;
    }

    /**
     * Returns a boxed Boolean. It is true only when the key cannot be opened and unsynced events
     * exist or could not be counted.
     */
    public static Boolean needsKeyRecoveryAndSync(Context context) {
        return !isKeyAvailable(context) && hasUnsyncedEventsSilently(context);
    }

    /**
     * Restores the key and then rebuilds the DB. A failure in either step is logged, the DB file
     * is deleted, and the failure is rethrown wrapped in RecoveryCriticalException.
     * logRecoveryError receives the original exception, so the failure is classified by that
     * exception's own type.
     */
    private SyncDbManager recoverKeyAndDb() throws RecoveryCriticalException {
        DebugLog.info(TAG, "recoveryKeyAndDb");

        try {
            // 鍵の復元
            SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.EXEUTE_RECOVERY.KEYANDDB_KEY);
            restoreKey();
            SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.EXEUTE_RECOVERY.KEYANDDB_DB);
            // DB再作成
            return openKey();
        } catch (Exception e) {
            RecoveryManager.logRecoveryError(e, CustomLoggerEventManager.DEBUG_SETTING_EVENT.RECOVERY_CRITICAL_EXCEPTION);
            SensBeaconLogger.logSettingsCountValue(CustomLoggerEventManager.DEBUG_SETTING_EVENT.RECOVERY_KEY_DB_ERROR, e.getMessage());
            SyncDbManager.deleteDbFile(mContext); // DBを削除する
            throw new RecoveryCriticalException("Recovery DB error", e);
        }
    }

    private void restoreKey() throws IOException, YJSecureException {
        restoreKeyWithRetry(0);
    }

    /**
     * Uses the same retry pattern as openKeyWithRetry: up to four restore attempts, after which
     * the last exception is rethrown.
     */
    private void restoreKeyWithRetry(int count) throws IOException, YJSecureException {
        try {
            KeyStore2.getInstance(mContext).restore(mContext);
        } catch (Exception e) {
            if (count < 3) {
                // リトライ
                restoreKeyWithRetry(count + 1);
            } else {
                throw e;
            }
        }
    }

    /**
     * Records eventName with one of three categories: CRITICAL for RecoveryCriticalException,
     * NETWORK for RecoveryNetworkException or UnknownHostException, and OTHER for everything else.
     */
    public static void logRecoveryError(Exception e, Enum eventName) {
        DebugLog.verbose(TAG, "EventName=" + CustomLoggerEventManager.createEventKey(eventName));
        if (e instanceof RecoveryCriticalException) {
            SensBeaconLogger.logSettingsCountValue(eventName, EXCEPTION_CRITICAL);
            DebugLog.verbose(TAG, "EXCEPTION_CRITICAL");
        } else if (e instanceof RecoveryNetworkException || e instanceof UnknownHostException) {
            // ホストに接続不能だったなどネットワークエラーとなった場合
            SensBeaconLogger.logSettingsCountValue(eventName, EXCEPTION_NETWORK);
            DebugLog.verbose(TAG, "EXCEPTION_NETWORK");
        } else {
            SensBeaconLogger.logSettingsCountValue(eventName, EXCEPTION_OTHER);
            DebugLog.verbose(TAG, "EXCEPTION_OTHER");
        }
    }

    private void setAccountId(String accountId) {
        mAccountId = accountId;
    }

    /**
     * カレンダーの復元が必要であれば true
     */
    public static boolean needsRecovery(Context mContext) {
        // With full sync enabled: if the key is unavailable, recovery is needed when events are
        // unsynced; if the key is available, recovery is needed when the calendar with the fixed
        // name is missing. With full sync disabled the result is false.
        if (CybevioManager.getInstance(mContext).isFullSyncEnabled()) {
            if (!isKeyAvailable(mContext)) {
                return hasUnsyncedEventsSilently(mContext);
            } else {
                return !hasCalendarAccount(mContext);
            }
        }

        return false;
    }

    /**
     * Synchronized on the shared instance, so two recoveries cannot interleave the key and DB
     * steps. A RecoveryCriticalException from recoverKeyAndDb stops the run before any sync. A
     * RecoveryNetworkException is thrown when the sync branch runs without a connection.
     */
    public synchronized void runRecovery(boolean skipNetworkOperation) throws Exception {
        DebugLog.verbose(TAG, "recovery start");

        // DB内のデータ件数およびバックアップデータ件数を記録する
        recordDbCounts();

        // 回復処理を行う前にインストール日数を取得
        int daysSinceStart = SettingManager.getDaysSinceStart(mContext);
        SensBeaconLogger.logSettingsCount(CustomLoggerEventManager.DEBUG_SETTING_EVENT.RECOVERY_INSTALL_DATE_COUNT, daysSinceStart);

        // 鍵の復元
        if (!isKeyAvailable(mContext)) {
            // 鍵とDBの復元処理
            SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.EXEUTE_RECOVERY.KEYANDDB);
            recoverKeyAndDb();
        }
        // データの復元
        if (!skipNetworkOperation && !hasCalendarAccount(mContext)) {
            // ネットワークに接続できない場合はエラーとする
            if (!BitmapLoader.hasInternetConnection(mContext)) {
                throw new RecoveryNetworkException("Network not connected");
            }

            // 同期処理
            SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.EXEUTE_RECOVERY.DOWNLOAD);
            SyncManager syncManager;
            syncManager = new SyncManager(mContext, mAccountId);
            // IDが存在しない場合のログ出力
            if (mAccountId == null) {
                SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.EXEUTE_RECOVERY.SYNC_YID_NULL);
            }
            // Syncs with the stored account id, which may be null; that case is only logged, not
            // prevented.
            syncManager.syncNow(6);

            // カレンダー種別が2の場合はデフォルトカレンダーを設定し直す
            CalendarPreferences pref = CalendarPreferences.getInstance(mContext);
            // Looks up the stored default calendar again, first by its saved URI and then by the
            // fixed calendar name. If neither is found, the preference is left unchanged.
            // Otherwise the id and URI are written back so that the preference matches the
            // calendar as it exists after the sync.
            if (pref.getDefaultCalendarType() == 2) {
                SyncCalendar cal = null;
                String uri = pref.getDefaultCalendarUri();
                if (uri != null) {
                    cal = SyncCalendarManager.getCalendarByUri(mContext, uri);
                }
                if (cal == null) {
                    cal = SyncCalendarManager.getCalendarByName(mContext, "Yahoo!\u30ab\u30ec\u30f3\u30c0\u30fc");
                }
                if (cal != null) {
                    pref.putDefaultCalendar(2, cal.getId(), cal.getUri());
                }
            }
        }
        DebugLog.verbose(TAG, "recovery end");
        SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.EXEUTE_RECOVERY.END);
    }
}
