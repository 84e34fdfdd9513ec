/*
 * Takes row counts from the local schedule database and the sync database at several stages of a
 * login and sync run: before sync, after the help-data merge, after web-to-local (W2L), after the
 * local merge and after local-to-web (L2W). It keeps the counts in fields and sends them as
 * numeric beacon events through SensBeaconLogger. Callers construct it with a login ID, call init
 * to set the Context and clear the counts, then call the record methods at each stage. checkLogin
 * and checkSync then compare the stored fields only and run no queries. The other record methods
 * forward caller-supplied numbers to the beacon, filtered by zero and equality tests.
 */
package app.calendar.bulk;

import android.content.Context;

import app.calendar.sync.SyncCalendarManager;
import app.calendar.sync.SyncDbManager;
import app.schedule2.LocalScheduleManager;
import app.stamp2.DbManager;
import app.tracking.SensBeaconLogger;
import util.AppLog;

import java.util.Calendar;

import jp.co.weltalin.android.ycalendar.util.log.customlogger.CustomLoggerEventManager;

import static jp.co.weltalin.android.ycalendar.util.log.customlogger.CustomLoggerEventManager.DEBUG_NUMBER_EVENT.*;

public class SyncChecker {
    private static final String logTag = "k";

    /**
     * Marks a count not yet recorded since the last init. The checks subtract fields directly, so
     * a count left at -1 changes their arithmetic rather than being skipped.
     */
    private static long unsetValue = -1;
    private String accountName = "";
    private Context context = null;
    // ログイン直前のカウント
    private long localNumBeforeSync = unsetValue;
    /**
     * Counts every row of the schedule table, while localNumBeforeSync comes from
     * LocalScheduleManager.countActive. The two can differ for the same data.
     */
    private long localAllNumBeforeLogin = unsetValue;
    // 同期前カレンダー件数
    private long calNumBeforeSync = unsetValue;
    /**
     * Sync-calendar rows whose uri starts with this login's calendar path, as opposed to
     * calNumBeforeSync, which counts every sync calendar.
     */
    private long calNumForLoginIdBeforeSync = unsetValue;
    // 同期前同期予定件数
    private long syncNumBeforeSync = unsetValue;
    /**
     * Sync events still inside the sync window, computed by countSyncEventsWithinPeriod; the same
     * meaning holds for the AfterW2L and AfterL2W variants.
     */
    private long syncNumWithinPeriodBeforeSync = unsetValue;
    /**
     * Sync events whose uri starts with this login's calendar path. It is logged only when it
     * differs from the full sync-event count.
     */
    private long syncUriNumBeforeSync = unsetValue;
    /**
     * Sync events with parent_event_id = 0. The record methods log it only when some rows have a
     * nonzero parent, that is, when it differs from the total.
     */
    private long syncParentNumBeforeSync = unsetValue;
    private long syncDirtyNumBeforeSync = unsetValue;
    /**
     * Dirty sync events restricted to this login's calendar path prefix. It feeds the second half
     * of the dirty-count logging rule in the record methods.
     */
    private long syncDirtyNumForLoginIdBeforeSync = unsetValue;
    // 同期前同期予定バックアップ件数
    private long backupNumBeforeSync = unsetValue;
    private long backupDirtyNumBeforeSync = unsetValue;
    // マージ前助っ人アドバイス予定件数
    private long helpDateNumBeforeMerge = unsetValue;

    // 助っ人アドバイスマージ後同期予定件数
    private long syncNumAfterHelpDataMerge = unsetValue;
    // 助っ人アドバイスマージ後同期予定バックアップ件数
    private long backupNumAfterHelpDataMerge = unsetValue;
    // 助っ人アドバイスマージ後助っ人アドバイス予定件数
    private long helpDateNumAfterHelpDataMerge = unsetValue;

    // サーバから,同期W2L後の同期予定件数
    private long syncNumWithinPeriodAfterW2L = unsetValue;
    private long calNumAfterW2L = unsetValue;
    private long calNumForLoginIdAfterW2L = unsetValue;
    // サーバから,同期W2L後の同期予定件数
    private long syncNumAfterW2L = unsetValue;
    private long syncUriNumAfterW2L = unsetValue;
    private long syncParentNumAfterW2L = unsetValue;
    private long syncDirtyNumAfterW2L = unsetValue;
    private long syncDirtyNumForLoginIdAfterW2L = unsetValue;
    // サーバから,同期W2L後の同期予定バックアップ件数
    private long backupNumAfterW2L = unsetValue;
    private long backupDirtyNumAfterW2L = unsetValue;
    // ローカルマージ実行後同期予定件数
    private long syncNumAfterLocalMerge = unsetValue;
    // ローカルマージ実行後同期予定バックアップ件数
    private long backupNumAfterLocalMerge = unsetValue;
    // ローカルマージ実行後ローカル予定件数
    private long localNumAfterLocalMerge = unsetValue;
    // ローカルマージ実行後ローカル全予定件数
    private long localAllNumAfterLocalMerge = unsetValue;
    
    // サーバにL2W,同期後の同期予定件数
    private long syncNumAfterL2W = unsetValue;
    private long syncNumWithinPeriodAfterL2W = unsetValue;
    private long syncUriNumAfterL2W = unsetValue;
    private long syncParentNumAfterL2W = unsetValue;
    private long syncDirtyNumAfterL2W = unsetValue;
    private long syncDirtyNumForLoginIdAfterL2W = unsetValue;
    // サーバにL2W,同期後の同期予定バックアップ件数
    private long backupNumAfterL2W = unsetValue;
    private long backupDirtyNumAfterL2W = unsetValue;

    /**
     * Used only to build the uri prefix for the ForLoginId queries; it is set once here and is not
     * changed by init.
     */
    private String loginId;

    public SyncChecker(String loginId) {
        this.loginId = loginId;
    }
    
    // カウントをリセットする
    private void resetCounts() {
        // ログイン直前のカウント
        localNumBeforeSync = unsetValue;
        // 同期前カレンダー件数
        calNumBeforeSync = unsetValue;
        calNumForLoginIdBeforeSync = unsetValue;
        // 同期前同期予定件数
        syncNumBeforeSync = unsetValue;
        syncNumWithinPeriodBeforeSync = unsetValue;
        syncUriNumBeforeSync = unsetValue;
        syncParentNumBeforeSync = unsetValue;
        syncDirtyNumBeforeSync = unsetValue;
        syncDirtyNumForLoginIdBeforeSync = unsetValue;
        // 同期前同期予定バックアップ件数
        backupNumBeforeSync = unsetValue;
        backupDirtyNumBeforeSync = unsetValue;
        // マージ前助っ人アドバイス予定件数
        helpDateNumBeforeMerge = unsetValue;

        // 助っ人アドバイスマージ後同期予定件数
        syncNumAfterHelpDataMerge = unsetValue;
        // 助っ人アドバイスマージ後同期予定バックアップ件数
        backupNumAfterHelpDataMerge = unsetValue;
        // 助っ人アドバイスマージ後助っ人アドバイス予定件数
        helpDateNumAfterHelpDataMerge = unsetValue;

        // サーバから,同期W2L後の同期予定件数
        syncNumWithinPeriodAfterW2L = unsetValue;
        calNumAfterW2L = unsetValue;
        calNumForLoginIdAfterW2L = unsetValue;
        syncNumAfterW2L = unsetValue;
        syncUriNumAfterW2L = unsetValue;
        syncParentNumAfterW2L = unsetValue;
        syncDirtyNumAfterW2L = unsetValue;
        syncDirtyNumForLoginIdAfterW2L = unsetValue;
        // サーバから,同期W2L後の同期予定バックアップ件数
        backupNumAfterW2L = unsetValue;
        backupDirtyNumAfterW2L = unsetValue;
        // ローカルマージ実行後同期予定件数
        syncNumAfterLocalMerge = unsetValue;
        // ローカルマージ実行後同期予定バックアップ件数
        backupNumAfterLocalMerge = unsetValue;
        
        // サーバにL2W,同期後の同期予定件数
        syncNumAfterL2W = unsetValue;
        syncNumWithinPeriodAfterL2W = unsetValue;
        syncUriNumAfterL2W = unsetValue;
        syncParentNumAfterL2W = unsetValue;
        syncDirtyNumAfterL2W = unsetValue;
        syncDirtyNumForLoginIdAfterL2W = unsetValue;
        // サーバにL2W,同期後の同期予定バックアップ件数
        backupNumAfterL2W = unsetValue;
        backupDirtyNumAfterL2W = unsetValue;
    }
    
    /**
     * Counts backup_event_table rows with dirty = 1. checkSync compares this against the dirty
     * sync-event count taken at the same stage.
     */
    private long countDirtyBackupEvents() {
        return DbManager.getInstance(context).countRows("backup_event_table",
                "dirty = ?",
                new String[] { String.valueOf(1) });
    }

    private long countBackupEvents() {
        return DbManager.getInstance(context).countRows("backup_event_table", null, null);
    }

    private long countLocalSchedules() {
        return DbManager.getInstance(context).countRows("schedule", null, null);
    }

    private long countLocalEvents() {
        return LocalScheduleManager.countActive(context, null, null);
    }

    private long countSyncCalendars() {
        return SyncDbManager.getInstance(context).countRows("sync_calendar_table", null, null);
    }

    private long countSyncCalendarsForLoginId() {
        // The trailing % turns the LIKE into a prefix match on the calendar path. Any % or _
        // already inside the path also act as LIKE wildcards.
        String[] whereVal = { SyncCalendarManager.calendarPath(loginId) + "%" };
        String where = "uri like ? ";
        return SyncDbManager.getInstance(context).countRows("sync_calendar_table", where, whereVal);
    }

    private long countDirtySyncEvents() {
        return SyncDbManager.getInstance(context).countRows("sync_event_table",
                "dirty = ?",
                new String[] { String.valueOf(1) });
    }

    private long countDirtySyncEventsForLoginId() {
        // The two bound values follow the placeholder order in the where string: the uri prefix
        // first, then the dirty flag.
        String[] whereVal = { SyncCalendarManager.calendarPath(loginId) + "%", String.valueOf(1) };
        String where = "uri like ? AND dirty = ? ";
        
        return SyncDbManager.getInstance(context).countRows("sync_event_table", where, whereVal);
    }

    private long countSyncEvents() {
        return SyncDbManager.getInstance(context).countRows("sync_event_table",
                null,
                null);
    }

    private long countSyncEventsForLoginId() {
        String[] whereVal = { SyncCalendarManager.calendarPath(loginId) + "%" };
        String where = "uri like ?";
        
        return SyncDbManager.getInstance(context).countRows("sync_event_table", where, whereVal);
    }

    // 同期開始日の終わりより後に終わる予定、または繰り返しが続いている予定の件数
    private long countSyncEventsWithinPeriod() {
        // Counts against the end of the sync start day, so events that end earlier that same day
        // are outside the window.
        long startTime = SyncManager.getSyncStartTime(context);
        String[] whereVal = new String[2];
        Calendar nowCal = Calendar.getInstance();
        // Calendar.getInstance uses the default time zone, so 23:59:59 is local time. MILLISECOND
        // is not reset: a start of 10:15:30.250 becomes 23:59:59.250 the same day.
        nowCal.setTimeInMillis(startTime);
        nowCal.set(Calendar.HOUR_OF_DAY, 23);
        nowCal.set(Calendar.MINUTE, 59);
        nowCal.set(Calendar.SECOND, 59);

        // Non-recurring events match when dtend is after the cutoff. Recurring events match when
        // repeat_end_time is -1 or at or after the cutoff, so a recurring event's own dtend is
        // ignored.
        String where = "("
                + "dtend > ? AND rrule IS NULL"
                + ") or ("
                + "rrule IS NOT NULL and (repeat_end_time = -1 or repeat_end_time >= ?)"
                + ")";
        AppLog.info(logTag, "getSyncEventNumWithinPeriod:" + where);
        // Both placeholders take the same cutoff value.
        whereVal[0] = String.valueOf(nowCal.getTimeInMillis());
        whereVal[1] = String.valueOf(nowCal.getTimeInMillis());
        return SyncDbManager.getInstance(context).countRows("sync_event_table", where, whereVal);
    }

    /**
     * Counts rows whose parent_event_id is 0, with no bound arguments.
     */
    private long countSyncParentEvents() {
        return SyncDbManager.getInstance(context).countRows("sync_event_table",
                "parent_event_id = 0", null);
    }

    /**
     * Nothing is logged unless both counts are nonzero. transactionCount is sent only when it
     * differs from total.
     */
    public void recordW2lDeleteCounts(int total, int transactionCount) {
        // Example: total 4 and transactionCount 4 sends only the delete count. Total 4 and
        // transactionCount 3 sends both. Total 0 or transactionCount 0 sends nothing.
        if (total != 0 && transactionCount != 0) {
            SensBeaconLogger.logNumberCountLong(SCHECKER_DEL_CNT_IN_W2LD, total);
            if (total != transactionCount) {
                SensBeaconLogger.logNumberCountLong(SCHECKER_TRAN_CNT_IN_W2LD, transactionCount);
            }
        }
    }

    /**
     * Nothing is logged unless both counts are nonzero. transactionCount is sent only when it
     * differs from total.
     */
    public void recordW2luUpdateCounts(int total, int transactionCount) {
        if (total != 0 && transactionCount != 0) {
            SensBeaconLogger.logNumberCountLong(SCHECKER_UP_CNT_IN_W2LUC, total);
            if (total != transactionCount) {
                SensBeaconLogger.logNumberCountLong(SCHECKER_TRAN_CNT_IN_W2LUC, transactionCount);
            }
        }
    }

    /**
     * Nothing is logged unless both counts are nonzero. transactionCount is sent only when it
     * differs from total.
     */
    public void recordW2luCounts(int total, int transactionCount) {
        if (total != 0 && transactionCount != 0) {
            SensBeaconLogger.logNumberCountLong(SCHECKER_UP_CNT_IN_W2LU, total);
            if (total != transactionCount) {
                SensBeaconLogger.logNumberCountLong(SCHECKER_TRAN_CNT_IN_W2LU, transactionCount);
            }
        }
    }

    /**
     * SyncCheckerを初期化
     *
     * @param accountName ログインアカウント名
     */
    public void init(Context context, String accountName) {
        // Must run before any record method. Every count helper passes this context to the
        // database managers, and it is null until set here.
        this.accountName = accountName;
        this.context = context;
        // Clears the stage counts to -1 so values from an earlier run cannot feed the checks of
        // this one.
        resetCounts();
    }
    
    /*
    * ログイン前ローカル予定数 + W2L後同期予定数 = ローカルマージ後同期予定数
    * ログイン前ローカル予定数 = ローカルマージ後同期予定バックアップ件数
    * をチェックする
    */
    public boolean checkLogin() {
        AppLog.info(logTag, "checkLogin");
        AppLog.info(logTag, "localNumBeforeSyncWeb2Local=" + localNumBeforeSync);
        AppLog.info(logTag, "syncNumAfterSyncWeb2Local=" + syncNumAfterW2L);
        AppLog.info(logTag, "backupNumAfterSyncWeb2Local=" + backupNumAfterW2L);
        AppLog.info(logTag, "syncNumAfterMerge=" + syncNumAfterLocalMerge);
        AppLog.info(logTag, "backupNumAfterMerge=" + backupNumAfterLocalMerge);
        // Every local event present before login should appear as a sync event after the merge.
        // Example: 5 local plus 10 synced must equal 15 after the merge. If none of the three was
        // recorded, -1 + -1 - (-1) = -1, so the check fails.
        long chk = localNumBeforeSync + syncNumAfterW2L - syncNumAfterLocalMerge;
        AppLog.info(logTag, "chk1=" + chk);
        if (chk != 0) {
            SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.EXECUTE_SYNCCHECKER_NG.LOGIN_MERGE);
            return false;
        }
        // The local-merge step should leave exactly one backup row per pre-login local event. For
        // example, 5 local events need a backup count of 5.
        chk = localNumBeforeSync - backupNumAfterLocalMerge;
        AppLog.info(logTag, "chk2=" + chk);
        if (chk != 0) {
            SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.EXECUTE_SYNCCHECKER_NG.LOGIN_BACKUP);
            return false;
        }
        return true;
    }

    /**
     * 同期前、W2L後、L2W後のそれぞれで、dirtyな同期予定件数と
     * dirtyな同期予定バックアップ件数が一致しているかチェックする
     *
     * @return true:予定＆バックアップが同期できている false:予定＆バックアップに差分がある可能性あり
     */
    public boolean checkSync() {
        AppLog.info(logTag, "checkSync");
        AppLog.info(logTag, "syncNumBeforeSyncWeb2Local=" + syncNumBeforeSync);
        AppLog.info(logTag, "syncParentNumBeforeSyncWeb2Local=" + syncParentNumBeforeSync);
        AppLog.info(logTag, "syncDirtyNumBeforeSyncWeb2Local=" + syncDirtyNumBeforeSync);
        AppLog.info(logTag, "syncDirtyNumForLoginIdBeforeSyncWeb2Local=" + syncDirtyNumForLoginIdBeforeSync);
        AppLog.info(logTag, "backupNumBeforeSyncWeb2Local=" + backupNumBeforeSync);
        AppLog.info(logTag, "backupDirtyNumBeforeSyncWeb2Local=" + backupDirtyNumBeforeSync);

        AppLog.info(logTag, "helpdateNumBeforeMergeHelpData=" + helpDateNumBeforeMerge);
        AppLog.info(logTag, "syncNumAfterMergeHelpData=" + syncNumAfterHelpDataMerge);
        AppLog.info(logTag, "backupNumAfterMergeHelpData=" + backupNumAfterHelpDataMerge);
        AppLog.info(logTag, "helpdateNumAfterMergeHelpData=" + helpDateNumAfterHelpDataMerge);

        AppLog.info(logTag, "syncNumAfterSyncWeb2Local=" + syncNumAfterW2L);
        AppLog.info(logTag, "syncDirtyNumAfterSyncWeb2Local=" + syncDirtyNumAfterW2L);
        AppLog.info(logTag, "backupNumAfterSyncWeb2Local=" + backupNumAfterW2L);
        AppLog.info(logTag, "backupDirtyNumAfterSyncWeb2Local=" + backupDirtyNumAfterW2L);

        AppLog.info(logTag, "syncNumAfterSyncLocal2Web=" + syncNumAfterL2W);
        AppLog.info(logTag, "syncDirtyNumAfterSyncLocal2Web=" + syncDirtyNumAfterL2W);
        AppLog.info(logTag, "backupNumAfterSyncLocal2Web=" + backupNumAfterL2W);
        AppLog.info(logTag, "backupDirtyNumAfterSyncLocal2Web=" + backupDirtyNumAfterL2W);

        // Each dirty pair is recorded in the same record call, so both sides are either real
        // counts or both -1. An unrecorded stage gives 0 and passes. The stages are checked in
        // order, and the first mismatch decides which NG event is counted.
        long chk = syncDirtyNumBeforeSync - backupDirtyNumBeforeSync;

        AppLog.info(logTag, "chk1=" + chk);
        if (chk != 0) {
            SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.EXECUTE_SYNCCHECKER_NG.SYNC_BACKUP);
            return false;
        }

        // The same dirty sync-versus-backup equality, taken after web-to-local, from the pair set
        // in recordW2lCounts.
        chk = syncDirtyNumAfterW2L - backupDirtyNumAfterW2L;
        AppLog.info(logTag, "chk2=" + chk);
        if (chk != 0) {
            SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.EXECUTE_SYNCCHECKER_NG.SYNC_BACKUP_W2L);
            return false;
        }

        // The same equality after local-to-web, from the pair set in recordL2wCounts.
        chk = syncDirtyNumAfterL2W - backupDirtyNumAfterL2W;
        AppLog.info(logTag, "chk3=" + chk);
        if (chk != 0) {
            SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.EXECUTE_SYNCCHECKER_NG.SYNC_BACKUP_L2W);
            return false;
        }

        return true;
    }
    
    public void recordLocalMergeCounts() {
        // These four values feed checkLogin through syncNumAfterLocalMerge and
        // backupNumAfterLocalMerge. The local counts are only logged.
        syncNumAfterLocalMerge = countSyncEvents();
        backupNumAfterLocalMerge = countBackupEvents();
        localNumAfterLocalMerge = countLocalEvents();
        localAllNumAfterLocalMerge = countLocalSchedules();


        SensBeaconLogger.logNumberCountLong(SCHECKER_SYNC_CNT_AF_L_MERGE, syncNumAfterLocalMerge);
        SensBeaconLogger.logNumberCountLong(SCHECKER_BK_CNT_AF_L_MERGE, backupNumAfterLocalMerge);
        SensBeaconLogger.logNumberCountLong(SCHECKER_LOCAL_CNT_AF_L_MERGE, localNumAfterLocalMerge);
        SensBeaconLogger.logNumberCountLong(SCHECKER_LOCAL_ALL_CNT_AF_L_MERGE, localAllNumAfterLocalMerge);
    }
    
    /**
     * @param helpdate 助っ人アドバイス件数
     */
    public void recordHelpDataMergeCounts(int helpdate) {
        // The caller-supplied help-data count is stored but not sent. Only the sync and backup
        // totals taken here go to the beacon, and checkSync merely prints the stored values.
        helpDateNumAfterHelpDataMerge = helpdate;
        syncNumAfterHelpDataMerge = countSyncEvents();
        backupNumAfterHelpDataMerge = countBackupEvents();
        SensBeaconLogger.logNumberCountLong(SCHECKER_SYNC_CNT_AF_H_MERGE, syncNumAfterHelpDataMerge);
        SensBeaconLogger.logNumberCountLong(SCHECKER_BK_CNT_AF_H_MERGE, backupNumAfterHelpDataMerge);
    }
    
    public void recordL2wCounts() {
        syncNumAfterL2W = countSyncEvents();
        // Each query runs against the database state at the moment of the call, so this must
        // follow the L2W step it describes.
        syncNumWithinPeriodAfterL2W = countSyncEventsWithinPeriod();
        syncUriNumAfterL2W = countSyncEventsForLoginId();
        syncParentNumAfterL2W = countSyncParentEvents();
        syncDirtyNumAfterL2W = countDirtySyncEvents();
        syncDirtyNumForLoginIdAfterL2W = countDirtySyncEventsForLoginId();
        
        backupNumAfterL2W = countBackupEvents();
        backupDirtyNumAfterL2W = countDirtyBackupEvents();
        SensBeaconLogger.logNumberCountLong(SCHECKER_SYNC_CNT_AF_L2W, syncNumAfterL2W);
        // Each filtered count is sent only when it differs from the total, so a count equal to the
        // total leaves no beacon event.
        if (syncNumAfterL2W != syncNumWithinPeriodAfterL2W)
            SensBeaconLogger.logNumberCountLong(SCHECKER_SYNC_CNT_WT_PD_AF_L2W, syncNumWithinPeriodAfterL2W);
        if (syncNumAfterL2W != syncUriNumAfterL2W)
            SensBeaconLogger.logNumberCountLong(SCHECKER_SYNC_CNT_FOR_LID_AF_L2W, syncUriNumAfterL2W);
        if (syncNumAfterL2W != syncParentNumAfterL2W)
            SensBeaconLogger.logNumberCountLong(SCHECKER_SYNC_P_CNT_AF_L2W, syncParentNumAfterL2W);
        // Dirty counts are sent only when both are nonzero. If every dirty row belongs to another
        // login's path (login-scoped count 0), nothing is sent. The login-scoped count then
        // follows only when it differs from the total.
        if (syncDirtyNumAfterL2W != 0 && syncDirtyNumForLoginIdAfterL2W != 0) {
            SensBeaconLogger.logNumberCountLong(SCHECKER_SYNC_D_CNT_AF_L2W, syncDirtyNumAfterL2W);
            if (syncDirtyNumAfterL2W != syncDirtyNumForLoginIdAfterL2W)
                SensBeaconLogger.logNumberCountLong(SCHECKER_SYNC_D_CNT_FOR_LID_AF_L2W, syncDirtyNumForLoginIdAfterL2W);
        }
        // Backup counts follow the same rule: nothing is sent unless both the total and the dirty
        // count are nonzero, and the dirty count is sent only when it differs from the total.
        if (backupNumAfterL2W != 0 && backupDirtyNumAfterL2W != 0) {
            SensBeaconLogger.logNumberCountLong(SCHECKER_BK_CNT_AF_L2W, backupNumAfterL2W);
            if (backupNumAfterL2W != backupDirtyNumAfterL2W)
                SensBeaconLogger.logNumberCountLong(SCHECKER_BK_D_CNT_AF_L2W, backupDirtyNumAfterL2W);
        }
    }
    
    public void recordW2lCounts() {
        // Records the state after web-to-local with the same query set as recordSyncCounts, so the
        // before and after beacons line up field by field. It also supplies syncNumAfterW2L to
        // checkLogin and the dirty pair to checkSync.
        calNumAfterW2L = countSyncCalendars();
        calNumForLoginIdAfterW2L = countSyncCalendarsForLoginId();
        syncNumAfterW2L = countSyncEvents();
        syncNumWithinPeriodAfterW2L = countSyncEventsWithinPeriod();
        syncUriNumAfterW2L = countSyncEventsForLoginId();
        syncParentNumAfterW2L = countSyncParentEvents();
        syncDirtyNumAfterW2L = countDirtySyncEvents();
        syncDirtyNumForLoginIdAfterW2L = countDirtySyncEventsForLoginId();

        backupNumAfterW2L = countBackupEvents();
        backupDirtyNumAfterW2L = countDirtyBackupEvents();

        SensBeaconLogger.logNumberCountLong(SCHECKER_CAL_CNT_AF_W2L, calNumAfterW2L);
        // The calendar total is always sent, and the login-scoped calendar count only when it
        // differs from it.
        if (calNumAfterW2L != calNumForLoginIdAfterW2L)
            SensBeaconLogger.logNumberCountLong(SCHECKER_CAL_CNT_FOR_LID_AF_W2L, calNumForLoginIdAfterW2L);

        SensBeaconLogger.logNumberCountLong(SCHECKER_SYNC_CNT_AF_W2L, syncNumAfterW2L);
        if (syncNumAfterW2L != syncNumWithinPeriodAfterW2L)
            SensBeaconLogger.logNumberCountLong(SCHECKER_SYNC_CNT_WT_PD_AF_W2L, syncNumWithinPeriodAfterW2L);
        if (syncNumAfterW2L != syncUriNumAfterW2L)
            SensBeaconLogger.logNumberCountLong(SCHECKER_SYNC_CNT_FOR_LID_AF_W2L, syncUriNumAfterW2L);
        if (syncNumAfterW2L != syncParentNumAfterW2L)
            SensBeaconLogger.logNumberCountLong(SCHECKER_SYNC_P_CNT_AF_W2L, syncParentNumAfterW2L);
        if (syncDirtyNumAfterW2L != 0 && syncDirtyNumForLoginIdAfterW2L != 0) {
            SensBeaconLogger.logNumberCountLong(SCHECKER_SYNC_D_CNT_AF_W2L, syncDirtyNumAfterW2L);
            if (syncDirtyNumAfterW2L != syncDirtyNumForLoginIdAfterW2L)
                SensBeaconLogger.logNumberCountLong(SCHECKER_SYNC_D_CNT_FOR_LID_AF_W2L, syncDirtyNumForLoginIdAfterW2L);
        }
        if (backupNumAfterW2L != 0 && backupDirtyNumAfterW2L != 0) {
            SensBeaconLogger.logNumberCountLong(SCHECKER_BK_CNT_AF_W2L, backupNumAfterW2L);
            if (backupNumAfterW2L != backupDirtyNumAfterW2L)
                SensBeaconLogger.logNumberCountLong(SCHECKER_BK_D_CNT_AF_W2L, backupDirtyNumAfterW2L);
        }
    }
    
    public void setHelpDateNumBeforeMerge(int helpdate) {
        helpDateNumBeforeMerge = helpdate;
    }
    
    public void recordLoginCounts() {
        // Supplies localNumBeforeSync for checkLogin. It must run before the login merge changes
        // the local tables.
        localNumBeforeSync = countLocalEvents();
        localAllNumBeforeLogin = countLocalSchedules();
        SensBeaconLogger.logNumberCountLong(SCHECKER_LOCAL_CNT_BF_LOGIN, localNumBeforeSync);
        SensBeaconLogger.logNumberCountLong(SCHECKER_LOCAL_ALL_CNT_BF_LOGIN, localAllNumBeforeLogin);
    }
    
    /**
     * Records the pre-sync state. Its dirty pair is the first one checkSync compares.
     */
    public void recordSyncCounts() {
        calNumBeforeSync = countSyncCalendars();
        calNumForLoginIdBeforeSync = countSyncCalendarsForLoginId();
        syncNumBeforeSync = countSyncEvents();
        syncNumWithinPeriodBeforeSync = countSyncEventsWithinPeriod();
        syncUriNumBeforeSync = countSyncEventsForLoginId();
        syncParentNumBeforeSync = countSyncParentEvents();
        syncDirtyNumBeforeSync = countDirtySyncEvents();
        syncDirtyNumForLoginIdBeforeSync = countDirtySyncEventsForLoginId();
        backupNumBeforeSync = countBackupEvents();
        backupDirtyNumBeforeSync = countDirtyBackupEvents();
        SensBeaconLogger.logNumberCountLong(SCHECKER_CAL_CNT_BF_SYNC, calNumBeforeSync);
        if (calNumBeforeSync != calNumForLoginIdBeforeSync)
            SensBeaconLogger.logNumberCountLong(SCHECKER_CAL_CNT_FOR_LID_BF_SYNC, calNumForLoginIdBeforeSync);
        SensBeaconLogger.logNumberCountLong(SCHECKER_SYNC_CNT_BF_SYNC, syncNumBeforeSync);
        if (syncNumBeforeSync != syncNumWithinPeriodBeforeSync)
            SensBeaconLogger.logNumberCountLong(SCHECKER_SYNC_CNT_WT_PD_BF_SYNC, syncNumWithinPeriodBeforeSync);
        if (syncNumBeforeSync != syncUriNumBeforeSync)
            SensBeaconLogger.logNumberCountLong(SCHECKER_SYNC_CNT_FOR_LID_BF_SYNC, syncUriNumBeforeSync);
        if (syncNumBeforeSync != syncParentNumBeforeSync)
            SensBeaconLogger.logNumberCountLong(SCHECKER_SYNC_P_CNT_BF_SYNC, syncParentNumBeforeSync);
        if (syncDirtyNumBeforeSync != 0 && syncDirtyNumForLoginIdBeforeSync != 0) {
            SensBeaconLogger.logNumberCountLong(SCHECKER_SYNC_D_CNT_BF_SYNC, syncDirtyNumBeforeSync);
            if (syncDirtyNumBeforeSync != syncDirtyNumForLoginIdBeforeSync)
                SensBeaconLogger.logNumberCountLong(SCHECKER_SYNC_D_CNT_FOR_LID_BF_SYNC, syncDirtyNumForLoginIdBeforeSync);
        }
        if (backupNumBeforeSync != 0 && backupDirtyNumBeforeSync != 0) {
            SensBeaconLogger.logNumberCountLong(SCHECKER_BK_CNT_BF_SYNC, backupNumBeforeSync);
            if (backupNumBeforeSync != backupDirtyNumBeforeSync)
                SensBeaconLogger.logNumberCountLong(SCHECKER_BK_D_CNT_BF_SYNC, backupDirtyNumBeforeSync);
        }
    }
    
    /**
     * Both numbers are always sent, without any zero or equality filtering.
     */
    public void recordPutCounts(int getnum, int nopnum) {
        SensBeaconLogger.logNumberCountLong(SCHECKER_BF_PUT_CNT_IN_L2WBP, getnum);
        SensBeaconLogger.logNumberCountLong(SCHECKER_AF_PUT_CNT_IN_L2WBP, nopnum);
    }
    
    public void recordL2wDeleteCounts(int deletenum, int pnopnum) {
        // Same rule as the W2L delete counts: nothing is sent unless both are nonzero, and pnopnum
        // is sent only when it differs from deletenum.
        if (deletenum != 0 && pnopnum != 0) {
            SensBeaconLogger.logNumberCountLong(SCHECKER_DEL_CNT_IN_L2WD, deletenum);
            if (deletenum != pnopnum) {
                SensBeaconLogger.logNumberCountLong(SCHECKER_TRAN_CNT_IN_L2WD, pnopnum);
            }
        }
    }
    
    public void recordL2wPutCounts(int pnopnum, int getnum
            , int nopnum, int vernum) {
        // A zero pnopnum suppresses all four values. Otherwise each of getnum, nopnum and vernum
        // is sent only when it differs from pnopnum. For example, 3, 3, 2, 3 sends pnopnum and
        // nopnum.
        if (pnopnum != 0) {
            SensBeaconLogger.logNumberCountLong(SCHECKER_PUT_CNT_IN_L2WP, pnopnum);
            if (pnopnum != getnum)
                SensBeaconLogger.logNumberCountLong(SCHECKER_BF_PUT_CNT_IN_L2WP, getnum);
            if (pnopnum != nopnum)
                SensBeaconLogger.logNumberCountLong(SCHECKER_AF_PUT_CNT_IN_L2WP, nopnum);
            if (pnopnum != vernum)
                SensBeaconLogger.logNumberCountLong(SCHECKER_TRAN_CNT_IN_L2WP, vernum);
        }
    }
    
    /**
     * syncnum is always sent, and localnum only when nonzero.
     */
    public void recordUpdateCounts(int syncnum, int localnum) {
        SensBeaconLogger.logNumberCountLong(SCHECKER_GET_CNT_IN_UC, syncnum);
        if (localnum != 0)
            SensBeaconLogger.logNumberCountLong(SCHECKER_ADD_CNT_IN_UC, localnum);
    }
    
    public void recordW2ldcCounts(int locnum, int getnum
            , int deletenum, int otrnum
            , int dervgnum) {
        SensBeaconLogger.logNumberCountLong(SCHECKER_LOCAL_CNT_IN_W2LDC, locnum);

        // locnum is always sent. The other four values are sent together only when getnum differs
        // from locnum; otherwise none of them is sent, whatever their values.
        if (locnum != getnum) {
            SensBeaconLogger.logNumberCountLong(SCHECKER_NOP_CNT_IN_W2LDC, getnum);
            SensBeaconLogger.logNumberCountLong(SCHECKER_DEL_CNT_IN_W2LDC, deletenum);
            SensBeaconLogger.logNumberCountLong(SCHECKER_OTR_CNT_IN_W2LDC, otrnum);
            SensBeaconLogger.logNumberCountLong(SCHECKER_TRAN_CNT_IN_W2LDC, dervgnum);
        }
    }
}
