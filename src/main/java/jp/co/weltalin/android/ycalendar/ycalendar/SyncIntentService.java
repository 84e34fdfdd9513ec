/*
 * Runs queued calendar sync requests one at a time on IntentService's worker thread. The static
 * starters pack an action code and display and broadcast flags into an Intent, which
 * onHandleIntent reads. It then checks the CalDAV closing day, the network and sync settings, and
 * dispatches to startSync, sync, stopSync or a lost-event recovery pass. Those paths record
 * failures and progress in the shared fields lastException, syncManager and syncStarted instead of
 * throwing. onSyncFinished then reads that state to pick notifications, toasts, data clearing and
 * the success flag of the caller's broadcast.
 */
package jp.co.weltalin.android.ycalendar.ycalendar;

import android.app.IntentService;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import app.util.BitmapLoader;
import app.util.DataCleaner;
import app.util.DebugLog;
import app.util.ScheduledJobHelper;

import app.notification.NotificationChannels;
import app.notification.NotificationPoster;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

import cybevio.CybevioManager;

import jp.co.weltalin.android.ycalendar.AppComponentFactory;
import jp.co.weltalin.android.ycalendar.CalendarPreferences;
import jp.co.weltalin.android.ycalendar.R;
import jp.co.weltalin.android.ycalendar.StartActivity;
import jp.co.weltalin.android.ycalendar.keystore.RecoveryNetworkException;
import jp.co.weltalin.android.ycalendar.util.log.customlogger.CustomLoggerEventManager;
import jp.co.weltalin.android.ycalendar.ycalendar.web.caldav.ServerUnavailableException;
import jp.co.weltalin.android.ycalendar.ycalendar.web.caldav.SyncFailedException;
import jp.co.weltalin.cybevio.core.oauth2.RefreshTokenException;
import jp.co.weltalin.android.ycalendar.cybevio.RefreshTokenNetworkException;

import app.log2.EventCode;
import app.log2.EventKey;
import app.log2.EventLogger;

import app.tracking.SensBeaconLogger;

import app.calendar.api.AlarmController;
import app.calendar.api.CalendarViewModel;

import app.schedule2.YahooScheduleSync;

import app.calendar.bulk.SyncManager;

import app.recovery.RecoveryManager;

import app.errorreport.ErrorReporter;

import sync.status.SyncStatus;

/**
 * IntentService delivers each queued intent to onHandleIntent in turn on one worker thread, so one
 * run finishes before the next starts, but all runs share this instance's fields.
 */
public class SyncIntentService extends IntentService {
    private static final String TAG = "SyncIntentService";

    /**
     * A null broadcast action makes onSyncFinished send no completion broadcast; it is also the
     * default when the extra is absent.
     */
    public static final String NO_ACTION = null;

    /**
     * Assigned anew at the start of every onHandleIntent. checkLegacySyncComplete reads its alarm
     * count as the number of skippable errors so far, and findFatalError calls cancelAlarm on it
     * when it finds a non-skippable error.
     */
    private AlarmController skippableErrorCounter;
    
    /**
     * The failure recorded by the sync paths; null means success. Each path assigns it rather than
     * throwing, so a later failure replaces an earlier one, and onSyncFinished bases nearly every
     * outcome on it.
     */
    private Exception lastException = null;
    private String broadcastAction = NO_ACTION;
    /**
     * Action code from the extras; onHandleIntent rewrites 4 to 1 when it has to do a full start,
     * so finishing treats the run as a login.
     */
    private int action = 0;
    /**
     * When true and syncStarted is set, onSyncFinished calls DataCleaner.clearAllData; every
     * built-in starter passes true.
     */
    private boolean updatedBroadcast = true;
    private boolean showToast = false;
    /**
     * Gates only showSyncFailedNotification in onSyncFinished.
     */
    private boolean errorNotification = true;
    /**
     * Gates the start and success notifications, and is handed to
     * SyncManager.setNotificationsEnabled in each token callback.
     */
    private boolean showNotification = true;
    /**
     * Set only inside runWithYid callbacks; it stays null when there is no refresh token or on the
     * stopSync path, and findFatalError then checks lastException alone.
     */
    private SyncManager syncManager;
    /**
     * Tells onSyncFinished that a sync or stop actually began, which together with
     * updatedBroadcast decides whether data is cleared.
     */
    private boolean syncStarted = false;
    /**
     * Read only by sendLoginCompleteBroadcast; every starter in this class passes 0.
     */
    private int processType = 0;

    /**
     * Built with the thread of the code that constructs the service, which is the main thread for
     * services; toasts are posted through it because onHandleIntent runs on a worker thread.
     */
    private final Handler handler = new Handler();

    /**
     * The name given to IntentService becomes its worker thread's name.
     */
    public SyncIntentService() {
        super("SyncIntentService");
    }

    /**
     * Latches syncStarted: a true argument sets it, a false one never clears it. A sync() call
     * that returns false therefore leaves an earlier true in place.
     */
    private void markSyncStarted(boolean started) {
        if (!syncStarted) {
            syncStarted = started;
        }
    }

    /**
     * onSyncFinished uses this to decide whether a clean run updates the last sync time; action 4
     * can become 1 in onHandleIntent, so both codes count.
     */
    private boolean isSyncOrLogin() {
        return action == 1 ||
                action == 4;
    }

    /**
     * Sends LOGIN_COMPLETE only for process types 2, 3, 4, 5 and 8, carrying the action, the
     * process type and success as lastException == null. It returns whether it sent. With the
     * default process type 0 nothing is sent.
     */
    private boolean sendLoginCompleteBroadcast() {
        boolean result = false;
        Context context = getApplicationContext();
        if (processType == 3 ||
                processType == 4 ||
                processType == 2 ||
                processType == 5 ||
                processType == 8) {
            Intent intent = new Intent();
            Bundle extras = new Bundle();
            extras.putInt("action", action);
            extras.putBoolean("success", this.lastException == null);
            extras.putInt("process_type", processType);
            intent.putExtras(extras);
            intent.setAction("jp.co.weltalin.android.ycalendar.LOGIN_COMPLETE");
            context.sendBroadcast(intent);
            result = true;
        }
        return result;
    }

    /**
     * Logs whether the channel is enabled, then posts the connection-error notification under id
     * 204, which the login-failure notification also uses. Tapping it opens StartActivity with
     * APP_ACTIVITY_ID 7. Unlike the start and success notifications it ignores showNotification;
     * only errorNotification in onSyncFinished gates it.
     */
    private void showSyncFailedNotification() {
        DebugLog.info(TAG, "showOnFailedNotification");
        Context context = getApplicationContext();
        if (!NotificationChannels.isChannelEnabled(context, "channel_id_1000_3000")) {
            SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.EXECUTE_POINT_COUNT.SYNC_FAILED_NOT_SHOW_NOTIFICATION);
        } else {
            SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.EXECUTE_POINT_COUNT.SYNC_FAILED_SHOW_NOTIFICATION);
        }

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "channel_id_1000_3000");
        builder.setContentTitle(context.getString(R.string.error_caldav_connection));
        builder.setTicker(context.getString(R.string.error_caldav_connection));
        builder.setSmallIcon(R.drawable.ic_contact_support_white);
        builder.setAutoCancel(true);
        final Intent startIntent = new Intent(context, StartActivity.class);
        final Bundle extras = new Bundle();
        extras.putInt("APP_ACTIVITY_ID", 7);
        startIntent.putExtras(extras);
        startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_CANCEL_CURRENT drops an earlier PendingIntent with request code 0 for StartActivity
        // so the new extras take effect; FLAG_IMMUTABLE keeps the receiving side from altering the
        // intent.
        final PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, startIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(pendingIntent);
        final Notification notification = builder.build();
        NotificationPoster.notifyWithChannelCheck(context, 204, notification, false);
    }

    /**
     * Shown from onSyncFinished when action 1 ends without an exception but the login status is
     * not 100. It shares id 204 with the sync-failure notification, and its tap intent carries no
     * APP_ACTIVITY_ID.
     */
    private void showLoginFailedNotification() {
        DebugLog.info(TAG, "showOnLoginFailedNotification");
        Context context = getApplicationContext();
        if (!NotificationChannels.isChannelEnabled(context, "channel_id_1000_3000")) {
            SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.EXECUTE_POINT_COUNT.SYNC_L_FAILED_NOT_SHOW_NOTIFICATION);
        } else {
            SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.EXECUTE_POINT_COUNT.SYNC_L_FAILED_SHOW_NOTIFICATION);
        }

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "channel_id_1000_3000");
        builder.setContentTitle(context.getString(R.string.error_login_fail));
        builder.setTicker(context.getString(R.string.error_login_fail));
        builder.setSmallIcon(R.drawable.ic_contact_support_white);
        builder.setAutoCancel(true);
        final Intent startIntent = new Intent(context, StartActivity.class);
        startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        final PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, startIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(pendingIntent);
        final Notification notification = builder.build();
        NotificationPoster.notifyWithChannelCheck(context, 204, notification, false);
    }

    /**
     * Posts the given string as a result under id 203, apart from the failure id 204.
     * onHandleIntent makes the id-only notify call for both ids before each run, so an old result
     * does not stay beside a new one.
     */
    private void showSuccessNotification(final int stringResId) {
        if (!showNotification) {
            return;
        }
        DebugLog.info(TAG, "showOnSuccessNotification");
        final Context context = getApplicationContext();
        if (!NotificationChannels.isChannelEnabled(context, "channel_id_1000_3000")) {
            SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.EXECUTE_POINT_COUNT.SYNC_SUCCESS_NOT_SHOW_NOTIFICATION);
        } else {
            SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.EXECUTE_POINT_COUNT.SYNC_SUCCESS_SHOW_NOTIFICATION);
        }

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "channel_id_1000_3000");
        builder.setContentTitle(context.getString(stringResId));
        builder.setTicker(context.getString(stringResId));
        builder.setSmallIcon(R.drawable.ic_sync_white);
        builder.setAutoCancel(true);
        final Intent startIntent = new Intent(context, StartActivity.class);
        startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        final PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, startIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(pendingIntent);
        final Notification notification = builder.build();
        NotificationPoster.notifyWithChannelCheck(context, 203, notification, false);
    }

    /**
     * The in-progress notification uses id 202, is not auto-cancelled and has no tap intent;
     * onSyncFinished removes it. startSync, stopSync and sync each post it first, while the
     * action-15 recovery path does not.
     */
    private void showStartNotification() {
        if (!showNotification) {
            return;
        }
        DebugLog.info(TAG, "showStartNotification");
        final Context context = getApplicationContext();
        if (!NotificationChannels.isChannelEnabled(context, "channel_id_1000_3000")) {
            SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.EXECUTE_POINT_COUNT.SYNC_NOT_SHOW_NOTIFICATION);
        } else {
            SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.EXECUTE_POINT_COUNT.SYNC_SHOW_NOTIFICATION);
        }

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "channel_id_1000_3000");
        builder.setContentTitle(context.getString(R.string.sync_in_progress));
        builder.setContentText(context.getString(R.string.sync_message));
        builder.setTicker(context.getString(R.string.sync_in_progress));
        builder.setSmallIcon(R.drawable.ic_sync_notify);
        builder.setAutoCancel(false);
        final Notification notification = builder.build();
        NotificationPoster.notifyWithChannelCheck(context, 202, notification, false);
    }

    /**
     * Runs on the handler's thread with values captured in onSyncFinished. With no exception it
     * picks a message by action. For action 1 it reads the login status again, so status 100 gives
     * the login-success text and anything else the login-failure text. Actions other than 1, 2, 4
     * and 8 show nothing. With an exception, server-unavailable and unknown-host get their own
     * long toasts, and every other exception gets the connection-error text.
     */
    private void showErrorToast(final Exception lastException, final int action) {
        final Context context = getApplicationContext();
        if (lastException == null) {
            switch (action) {
                case 1:
                    if (SyncManager.getLoginStatus(context) == 100) {
                        Toast.makeText(context, R.string.setting_login_success, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, R.string.error_login_fail, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    Toast.makeText(context, R.string.setting_logout_success, Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    Toast.makeText(context, R.string.setting_login_success, Toast.LENGTH_SHORT).show();
                    break;
                case 8:
                    Toast.makeText(context, R.string.setting_syncoff_success, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        } else if (lastException instanceof ServerUnavailableException) {
            Toast.makeText(context, R.string.error_app_server, Toast.LENGTH_LONG).show();
        } else if (lastException instanceof UnknownHostException) {
            Toast.makeText(context, R.string.error_offline, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(context, R.string.error_caldav_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Packs the request into extras whose keys match those read by readIntentExtras; a key renamed
     * on one side falls back to its default on the other. startService queues the intent, and
     * IntentService later hands it to onHandleIntent on the worker thread.
     */
    private static void startSyncService(final Context context,
                                         final int action,
                                         final boolean showToast,
                                         final boolean showNotification,
                                         final boolean errorNotification,
                                         final String broadcastAction,
                                         final boolean updatedBroadcast,
                                         final int processType) {
        final Intent intent = new Intent(context, SyncIntentService.class);
        final Bundle bundle = new Bundle();
        bundle.putInt("action", action);
        bundle.putBoolean("show_toast", showToast);
        bundle.putBoolean("show_notification", showNotification);
        bundle.putBoolean("error_notification", errorNotification);
        bundle.putString("broadcast_action", broadcastAction);
        bundle.putBoolean("updated_broadcast", updatedBroadcast);
        bundle.putInt("process_type", processType);
        intent.putExtras(bundle);
        context.startService(intent);
    }

    /**
     * Used for action 1, for action 4 when not yet logged in, and for actions 13 and 14.
     * syncStarted is set before the token is read, so onSyncFinished sees it as true even when
     * runWithYid finds no token.
     */
    private void startSync() {
        DebugLog.verbose(TAG, "startSync");
        showStartNotification();
        syncStarted = true;
        // With no token, runWithYid stores a SyncFailedException in lastException before onNoYid
        // resets the login state.
        runWithYid(new YidCallback() {

            @Override
            public void onNoYid() {
                // ログインの状態をリセットする
                SyncManager.resetOldLogin(getApplicationContext());
            }

            @Override
            public void onYidReady(final SyncManager argSyncManager) {
                syncManager = argSyncManager;

                final Context context = getApplicationContext();
                try {
                    // Recovery runs only when the key is unavailable and there is something to
                    // sync. A recovery failure lands in the catch below and the sync never starts.
                    if (!RecoveryManager.isKeyAvailable(context) &&
                            !SyncManager.isNothingToSync(context)) {
                        logLegacyCheckpoint("do_recovery_at_start_sync");
                        SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.EXEUTE_RECOVERY.LOGIN);
                        RecoveryManager.runRecoveryKeyAndDb(context);
                    }
                    syncManager.setNotificationsEnabled(showNotification);
                    SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.EXEUTE_YCAL_SYNC.START_SYNC);
                    // Each action maps to one process mode, used for both setProcessMode and
                    // startSync: 4 gives 3, 13 gives 11, 14 gives 12, and any other action, such
                    // as 1, gives 1. onHandleIntent rewrites 4 to 1 only after this returns, so a
                    // case-4 call still uses mode 3.
                    switch (action) {
                        case 4:
                            SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.SYNCMANAGER_START_SYNC.SYNC);
                            syncManager.setProcessMode(3);
                            syncManager.startSync(3);
                            break;
                        case 13:
                            SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.SYNCMANAGER_START_SYNC.MIGRATE_ON);
                            syncManager.setProcessMode(11);
                            syncManager.startSync(11);
                            break;
                        case 14:
                            SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.SYNCMANAGER_START_SYNC.MIGRATE);
                            syncManager.setProcessMode(12);
                            syncManager.startSync(12);
                            break;
                        default:
                            SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.SYNCMANAGER_START_SYNC.LOGIN);
                            syncManager.setProcessMode(1);
                            syncManager.startSync(1);
                            break;
                    }
                    // Reached only when the start above returns without throwing; a throw skips
                    // the tracker created by AppComponentFactory.
                    AppComponentFactory.createAdjustTracker().onDestroy();
                } catch (final Exception e) {
                    DebugLog.warnWithThrowable(TAG, "startSync throws exception", e);
                    lastException = e;
                    SyncManager.resetOldLogin(context);
                    SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.EXEUTE_YCAL_SYNC.START_SYNC_ERR);
                    SensBeaconLogger.logSettingsCountValue(CustomLoggerEventManager.DEBUG_SETTING_EVENT.START_SYNC_ERROR, e.getMessage());
                }
            }
        });
    }

    /**
     * Used for actions 2 and 8. It needs no refresh token: the SyncManager is built with a null
     * token and kept local, so the syncManager field stays null and findFatalError sees only
     * lastException. The forced-sync flag is cleared only when stopSync returns normally.
     */
    private void stopSync() {
        DebugLog.verbose(TAG, "stopSync");
        showStartNotification();
        syncStarted = true;
        SyncManager manager = new SyncManager(getApplicationContext(), null);
        try {
            SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.EXEUTE_YCAL_SYNC.STOP_SYNC);
            switch (action) {
                case 8:
                    SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.SYNCMANAGER_STOP_SYNC.SYNC_OFF);
                    break;
                case 2:
                    SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.SYNCMANAGER_STOP_SYNC.LOGOUT);
                    break;
                default:
                    break;
            }
            manager.stopSync();

            CalendarPreferences preferences = CalendarPreferences.getInstance(getApplicationContext());
            preferences.setSyncForce(false);

        } catch (final Exception e) {
            DebugLog.warnWithThrowable(TAG, "syncManager.stopSync() throws exception", e);
            SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.EXEUTE_YCAL_SYNC.STOP_SYNC_ERR);
            lastException = e;
        }
    }

    /**
     * Used when the login status is already 100, for actions 4, 13 and 14. Unlike startSync it
     * does not set syncStarted itself; only a true result from SyncManager.sync does, through
     * markSyncStarted.
     */
    private void sync() {
        DebugLog.verbose(TAG, "sync");
        final Context context = getApplicationContext();
        showStartNotification();
        try{
            // A recovery failure returns before the token is read, so no sync is tried and
            // lastException holds the recovery error.
            if (RecoveryManager.needsKeyRecoveryAndSync(context)) {
                SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.EXEUTE_RECOVERY.SYNC);
                logLegacyCheckpoint("do_recovery_at_sync");
                RecoveryManager.runRecoveryKeyAndDb(context);
            }
        } catch (final Exception e) {
            DebugLog.warnWithThrowable(TAG, "recovery throws exception", e);
            lastException = e;
            return;
        }

        runWithYid(new YidCallback() {

            // Nothing more is needed here: runWithYid has already stored a SyncFailedException, so
            // the run ends as a failure.
            @Override
            public void onNoYid() {

            }

            @Override
            public void onYidReady(final SyncManager argSyncManager) {
                syncManager = argSyncManager;

                syncManager.setNotificationsEnabled(showNotification);

                try {
                    SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.EXEUTE_YCAL_SYNC.SYNC);
                    int processMode;
                    // Action 13 falls to mode 3 here, while startSync maps it to 11.
                    if (action == 14) {
                        // migratecomplete
                        processMode = 12;
                    } else {
                        // sync
                        processMode = 3;
                    }
                    CalendarPreferences pref = CalendarPreferences.getInstance(context);
                    // The forced flag is read before the call and cleared only after sync returns;
                    // if sync throws, the flag stays set for the next run.
                    markSyncStarted(syncManager.sync(processMode, pref.isSyncForced()));
                    CalendarPreferences.getInstance(getApplicationContext()).setSyncForce(false);
                } catch (final Exception e) {
                    DebugLog.warnWithThrowable(TAG, "syncManager.sync() throws exception", e);
                    SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.EXEUTE_YCAL_SYNC.SYNC_ERR);
                    SensBeaconLogger.logSettingsCountValue(CustomLoggerEventManager.DEBUG_SETTING_EVENT.SYNC_ERROR, e.getMessage());
                    lastException = e;
                }
            }
        });
    }

    /**
     * Reports lost events before a migrate sync. On failure it logs an error event, stores the
     * exception and returns false, and onHandleIntent then skips the sync. The stored exception
     * makes the run a failure.
     */
    private boolean correctLostEvents(final Context context) {
        logLegacyCheckpoint("do_correction_lost_event");
        boolean result = true;
        try {
            YahooScheduleSync.reportLostEvents(context);
        } catch (final Exception e) {
            EventLogger.sendErrorEvent(EventCode.ErrorCode.LEGACY_SYNC_LOST_EVENT_COUNT, "err", e);
            lastException = e;
            result = false;
        }
        return result;
    }

    /**
     * The value checked is the refresh token from CybevioManager, and TextUtils.isEmpty treats
     * null and empty alike. The no-token branch stores a SyncFailedException, with false as its
     * second argument, before calling onNoYid. Otherwise a fresh SyncManager bound to the token
     * goes to onYidReady. Exactly one callback runs, synchronously on the calling thread.
     */
    private void runWithYid(final YidCallback callback) {
        // YIDの読み込み
        String yid = CybevioManager.getInstance(getApplicationContext()).getRefreshToken();

        if (TextUtils.isEmpty(yid)) {
            // YIDの取得に失敗した場合
            DebugLog.error(TAG, "CybevioManager.getYID() failed");

            lastException = new SyncFailedException("CybevioManager.getYID() failed", false);
            callback.onNoYid();
        } else {
            // YIDの取得に成功した場合
            DebugLog.info(TAG, "CybevioManager.getYID() success");

            callback.onYidReady(new SyncManager(getApplicationContext(), yid));
        }
    }

    /**
     * Returns the first non-skippable error, checking lastException first and then
     * syncManager.failures in order, and cancels the counter's alarm when it finds one. It returns
     * null when every error is skippable or there are none. With no syncManager only lastException
     * is checked.
     */
    private Exception findFatalError() {

        if (lastException != null && !isSkippableError(lastException)) {
            skippableErrorCounter.cancelAlarm();
            return lastException;
        }

        if (syncManager == null) {
            return null;
        }

        for (final Exception exception : syncManager.failures) {
            if (!isSkippableError(exception)) {
                skippableErrorCounter.cancelAlarm();
                return exception;
            }
        }

        return null;
    }

    /**
     * Compares the current instant with the start of a fixed calendar day in the Asia/Tokyo zone.
     * From that instant on it returns true, and onHandleIntent skips all sync work. The zone is
     * set after clear() and before set(), so the day boundary is local midnight in that zone.
     */
    private boolean isCaldavClosed() {
        Calendar todayCalendar = Calendar.getInstance();
        todayCalendar.clear();
        todayCalendar.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
        todayCalendar.setTimeInMillis(System.currentTimeMillis());

        Calendar closeCalendar = Calendar.getInstance();
        closeCalendar.clear();
        closeCalendar.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
        closeCalendar.set(2022, Calendar.JUNE, 27);

        return todayCalendar.compareTo(closeCalendar) >= 0;
    }

    /**
     * Used once the closing day has passed: it reports success without running anything. Its
     * extras hold only success, without the action code that onSyncFinished adds.
     */
    private void sendSkipSuccessBroadcast() {
        Context context = getApplicationContext();

        // 通知の削除
        NotificationPoster.notify(context,
                203);
        NotificationPoster.notify(context,
                204);

        // ブロードキャストの送信
        Intent intent = new Intent();
        Bundle extras = new Bundle();
        extras.putBoolean("success", true);
        intent.putExtras(extras);
        intent.setAction(broadcastAction);
        context.sendBroadcast(intent);
    }

    /**
     * Decides the success flag for actions 13 and 14. The run counts as complete when there was no
     * exception and no unsynced events remain. It also counts as complete when the skippable-error
     * count has reached 5, even if this run failed. Example: count 4 with an IOException gives
     * false and reports 5 (count + 1) in the detail; count 5 with the same error gives true and
     * logs err_skip_legacy_sync.
     */
    private boolean checkLegacySyncComplete(Context context) {

        int skippableErrorCount = this.skippableErrorCounter.getAlarmCount();

        boolean completed;
        if (lastException == null && !RecoveryManager.hasUnsyncedEvents(context, true)) {
            completed = true;
            // Status 101 is logged as complete_skip; for that status onHandleIntent logs skip and
            // runs no sync.
            if (SyncManager.getLoginStatus(context) == 101) {
                logLegacyCheckpoint("complete_skip");
            } else {
                logLegacyCheckpoint("complete");
            }
        } else if (skippableErrorCount >= 5) {
            // エラーカウントが閾値を超えていたら完了扱いにして、裏でチェックポイントを置く
            completed = true;
            logLegacyCheckpointWithDetail("err_skip_legacy_sync",
                    "skippable_error_legacy_sync"
                            + "="
                            + ((lastException == null) ? "no exceptions" : lastException));
        } else {
            completed = false;
        }

        boolean result;
        if (completed) {
            logLegacyCheckpoint("end");
            result = true;
        } else {
            // findFatalError is called only on this branch, so its alarm cancel happens only when
            // the run is not complete.
            Exception legacySyncError = findFatalError();
            // Only lastException triggers the report. A fatal error found only in
            // syncManager.failures still gives false, but nothing is reported.
            if (lastException != null) {
                reportLegacySyncError("end_err",
                        lastException,
                        "skippable_error_count_legacy_sync"
                                + "="
                                + (skippableErrorCount + 1)
                                + ","
                                + "skippable_error_legacy_sync"
                                + "="
                                + ((legacySyncError == null) ? "no exceptions" : legacySyncError));
            }
            result = false;
        }

        return result;
    }

    /**
     * SyncFailedException is skippable only for codes 401 and 500 to 599; for example 503 is
     * skippable and 404 is not. Server-unavailable, refresh-token and recovery-network errors and
     * any IOException are skippable, including UnknownHostException, which is an IOException.
     * Everything else, runtime exceptions included, is fatal.
     */
    private boolean isSkippableError(final Exception exception) {

        if (exception instanceof SyncFailedException) {
            int errorCode = ((SyncFailedException) exception).getErrorCode();
            return errorCode == 401 || (errorCode >= 500 && errorCode < 600);
        } else if (exception instanceof ServerUnavailableException
                || exception instanceof RefreshTokenNetworkException
                || exception instanceof RecoveryNetworkException
                || exception instanceof RefreshTokenException
                || exception instanceof IOException) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reached at the end of every onHandleIntent run that gets past the early checks, whether it
     * failed or not. It reads the state the sync paths left: lastException, action, syncStarted
     * and, through checkLegacySyncComplete, syncManager.
     */
    private void onSyncFinished() {
        DebugLog.info(TAG, "onPostExecute");
        final Context context = getApplicationContext();

        if (lastException != null) {
            ErrorReporter.report(lastException);
        }

        try {
            // Removes the in-progress notification 202. A failure here is only logged, so the
            // outcome steps below still run.
            NotificationPoster.notify(context,
                    202);
        } catch (final Exception e) {
            DebugLog.warnWithThrowable(TAG, "Notification cancel error", e);
        }

        if (showToast) {
            // The values are copied to locals because the lambda runs later on the handler's
            // thread, after the next queued intent may have reset the fields.
            final Exception toastException = lastException;
            final int toastAction = action;
            handler.post(() -> showErrorToast(toastException, toastAction));
        }

        if (lastException == null) {
            SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.EXEUTE_SYNC_INTENT_SERVICE.END_SUCCESS);
            SensBeaconLogger.logExecuteCountValue(CustomLoggerEventManager.EXEUTE_SYNC_INTENT_SERVICE.END_SUCCESS_FROM_, String.valueOf(processType));
            // For action 1 a clean run whose login status is not 100 gets the login-failure
            // notification, while the broadcast below still sets success from lastException alone.
            switch (action) {
                case 1:
                    if (SyncManager.getLoginStatus(context) == 100) {
                        showSuccessNotification(R.string.setting_login_success);
                        sendLoginCompleteBroadcast();
                    } else {
                        showLoginFailedNotification();
                    }
                    break;
                case 2:
                    showSuccessNotification(R.string.setting_logout_success);
                    break;
                case 4:
                    showSuccessNotification(R.string.setting_login_success);
                    break;
                default:
                    break;
            }
            if (isSyncOrLogin()) {
                // 同期時間更新(最終同期日時を設定)
                updateLastSyncTime(context);
            }
        } else {
            SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.EXEUTE_SYNC_INTENT_SERVICE.END_ERR);
            // errorNotification is false in both migrate starters, so those runs show no failure
            // notification.
            if(errorNotification) {
                showSyncFailedNotification();
            }
        }

        // Data is cleared after success or failure alike, as long as the request allowed it and a
        // sync or stop actually began.
        if (updatedBroadcast && syncStarted) {
            DataCleaner.clearAllData(context);
        }

        if (broadcastAction != null) {
            final Intent intent = new Intent();
            final Bundle extras = new Bundle();
            extras.putInt("action", action);
            // Actions 13 and 14 take their flag from checkLegacySyncComplete, so they can report
            // success despite an error once the skippable count reaches 5. All other actions
            // report success only when lastException is null, and action 15 logs its error event
            // first.
            switch (action) {
                case 13:
                case 14:
                    extras.putBoolean("success", checkLegacySyncComplete(context));
                    break;
                case 15:
                    if (lastException != null) {
                        EventLogger.sendErrorEvent(EventCode.ErrorCode.RECOVER_LOST_EVENT_AFTER_MIGRATED, "end_legacy_sync_err", lastException);
                    }

                    extras.putBoolean("success", lastException == null);
                    break;
                default:
                    extras.putBoolean("success", lastException == null);
                    break;
            }

            intent.putExtras(extras);
            intent.setAction(broadcastAction);
            context.sendBroadcast(intent);
        }

        SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.EXEUTE_SYNC_INTENT_SERVICE.END_SERVICE);
    }

    /**
     * Missing keys fall back to the same values as the field initializers: action 0, which no
     * dispatch case handles, no broadcast, no toast, data clearing and both notification kinds on,
     * and process type 0.
     */
    private void readIntentExtras(final Bundle bundle) {
        action = bundle.getInt("action", 0);
        broadcastAction = bundle.getString("broadcast_action", NO_ACTION);
        showToast = bundle.getBoolean("show_toast", false);
        updatedBroadcast = bundle.getBoolean("updated_broadcast", true);
        errorNotification = bundle.getBoolean("error_notification", true);
        showNotification = bundle.getBoolean("show_notification", true);
        processType = bundle.getInt("process_type", 0);
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        DebugLog.verbose(TAG, "onHandleIntent");
        SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.EXEUTE_SYNC_INTENT_SERVICE.START_SERVICE);
        logLegacyCheckpoint("start");

        // Assigned before the intent checks, so the counter is replaced even on the early returns
        // below.
        skippableErrorCounter = AppComponentFactory.createSyncRepository(getApplicationContext());

        // The null-intent, missing-bundle, offline and sync-inactive returns skip onSyncFinished,
        // so no completion broadcast is sent for them.
        if (ScheduledJobHelper.isIntentNull(intent)) {
            DebugLog.info(TAG, "Intent is null");
            SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.EXEUTE_SYNC_INTENT_SERVICE.ERR_INTENT);
            return;
        }
        final Bundle bundle = intent.getExtras();
        if (bundle == null) {
            DebugLog.info(TAG, "Bundle not found");
            SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.EXEUTE_SYNC_INTENT_SERVICE.ERR_BUNDLE);
            return;
        }
        readIntentExtras(bundle);
        SensBeaconLogger.logSettingsCount(CustomLoggerEventManager.DEBUG_SETTING_EVENT.SYNC_INTENT_SERVICE_ACTION, action);

        // IntentService reuses this instance for queued intents. These must be reset per
        // intent, and readIntentExtras overwrites the request fields.
        lastException = null;
        syncStarted = false;
        syncManager = null;

        // Checked before the network test, so after the closing day every request, whatever its
        // action, only reports success.
        if (isCaldavClosed()) {
            logLegacyCheckpoint("skip_legacy_sync_by_caldav_close");
            sendSkipSuccessBroadcast();
            SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.EXEUTE_SYNC_INTENT_SERVICE.END_SERVICE);
            return;
        }

        final Context context = getApplicationContext();

        // Offline requests are dropped except actions 2 and 8, which go to stopSync and need no
        // token.
        if (!BitmapLoader.hasInternetConnection(context)
                && action != 2
                && action != 8) {
            DebugLog.info(TAG, "Network not connected");
            SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.EXEUTE_SYNC_INTENT_SERVICE.ERR_OFFLINE);
            return;
        }

        // Channels are set up only when the shared channel is missing; an SQLiteException from
        // setup is logged and the run goes on.
        if (!NotificationChannels.hasChannel(context, "channel_id_1000_3000")) {
            try {
                NotificationChannels.setupChannels(context);
            } catch (SQLiteException e) {
                DebugLog.warnWithThrowable(TAG, "", e);
            }
        }

        // Clears the success (203) and failure (204) notifications of any earlier run before this
        // one starts.
        NotificationPoster.notify(context,
                203);
        NotificationPoster.notify(context,
                204);

        // Actions 1, 4, 13 and 14 require sync to be active, or the request ends here. Action 15
        // saves user info before its recovery pass.
        switch (action) {
            case 1:
            case 4:
            case 13:
            case 14:
                if (!CybevioManager.getInstance(context).isSyncActive()) {
                    SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.EXEUTE_SYNC_INTENT_SERVICE.ERR_SYNC_SET);
                    return;
                }
                break;
            case 15:
                CybevioManager.getInstance(context).saveUserInfo();
                break;
            default:
                // Sync or login settings check is not necessary
        }

        switch (action) {
            case 2:
                stopSync();
                break;
            case 4:
                // Status 100 means already logged in, so an incremental sync runs; otherwise a
                // full start. action becomes 1 only after startSync returns, so startSync still
                // picks mode 3 for action 4, while onSyncFinished handles the run as a login:
                // status check, login notifications and login toast.
                if (SyncManager.getLoginStatus(context) == 100) {
                    sync();
                } else {
                    startSync();
                    action = 1;
                }
                break;
            case 14:
            case 13:
                // Both migrate actions share this branch and differ only in the process mode
                // picked inside sync and startSync. When the key is available, lost events are
                // reported first, and a failed report skips the sync entirely.
                if (SyncManager.getLoginStatus(context) == 100) {
                    if (RecoveryManager.isKeyAvailable(context)) {
                        boolean correctDone = correctLostEvents(context);
                        if (correctDone) {
                            logLegacyCheckpoint("sync");
                            sync();
                        } else {
                            // If you were unable to get lost event, you will not sync.
                            logLegacyCheckpoint("sync_lost_event_skip");
                        }
                    } else {
                        //  DBが開けない場合もそのまま同期処理を行う
                        logLegacyCheckpoint("sync_lost_event_not_open_db");
                        logLegacyCheckpoint("sync");
                        sync();
                    }
                } else if (SyncManager.getLoginStatus(context) == 101) {
                    // Status 101 runs nothing; if no error was stored and nothing is unsynced,
                    // checkLegacySyncComplete later logs complete_skip.
                    logLegacyCheckpoint("skip");
                } else {
                    if (RecoveryManager.isKeyAvailable(context)) {
                        boolean correctDone = correctLostEvents(context);
                        if (correctDone) {
                            logLegacyCheckpoint("start_sync");
                            startSync();
                        } else {
                            // If you were unable to get lost event, you will not sync.
                            logLegacyCheckpoint("start_sync_lost_event_skip");
                        }
                    } else {
                        //  DBが開けない場合もそのまま同期処理を行う
                        logLegacyCheckpoint("start_sync_lost_event_not_open_db");
                        logLegacyCheckpoint("start_sync");
                        startSync();
                    }
                }
                break;
            case 15:
                try {
                    // Recovery pass after migration. The state from the repository decides the
                    // steps, and each step stores its own state: INSERT_EVENT after the duplicate
                    // repair and SYNC_PUT after the put. The checks above each step read that
                    // stored state back.
                    CalendarViewModel repository = AppComponentFactory.createSearchRepository(context);

                    SyncStatus weekState = repository.getMonthState();
                    logLegacyCheckpointWithDetail("do_recover_lost_event", weekState.name());

                    if (weekState.isNotSyncPut()) {
                        if (weekState.isNotInsertEvent()) {
                            EventLogger.sendCheckPointEvent(EventCode.ErrorCode.RECOVER_LOST_EVENT_AFTER_MIGRATED, "start_insert");
                            // The count returned by the repair is logged as target_event_count in
                            // the end_insert event.
                            int duplicateEventCount = YahooScheduleSync.repairDuplicateEvents(context);
                            repository.setWeekState(SyncStatus.INSERT_EVENT);
                            HashMap<EventKey, String> extras = new HashMap<>();
                            extras.put(EventKey.CHECK_POINT, "end_insert");
                            extras.put(EventKey.EXTRA, "target_event_count=" + duplicateEventCount);
                            EventLogger.sendEvent(EventCode.ErrorCode.RECOVER_LOST_EVENT_AFTER_MIGRATED, extras);
                        }

                        EventLogger.sendCheckPointEvent(EventCode.ErrorCode.RECOVER_LOST_EVENT_AFTER_MIGRATED, "start_put");
                        putLostEventsOnly(repository);
                    }
                } catch (Exception e) {
                    // Stores any failure from the state reads or the repair; putLostEventsOnly
                    // catches its own failures. onSyncFinished logs the stored error again for
                    // action 15.
                    lastException = e;
                }
                break;
            case 1:
                startSync();
                break;
            case 8:
                stopSync();
                break;
            default:
                break;
        }

        // Runs for every request that reaches the dispatch, including action 0 and unknown codes,
        // which do no work and report success.
        onSyncFinished();
    }

    /**
     * Pushes with process mode 13 through putOnlySync and stores SYNC_PUT only after it returns.
     * On failure the stored state is left unchanged for the next action-15 run.
     */
    private void putLostEventsOnly(final CalendarViewModel repository) {
        runWithYid(new YidCallback() {

            @Override
            public void onNoYid() {

            }

            @Override
            public void onYidReady(final SyncManager argSyncManager) {
                syncManager = argSyncManager;

                syncManager.setNotificationsEnabled(showNotification);

                try {
                    SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.EXEUTE_YCAL_SYNC.SYNC);
                    syncManager.putOnlySync(13);
                    repository.setWeekState(SyncStatus.SYNC_PUT);
                    EventLogger.sendCheckPointEvent(EventCode.ErrorCode.RECOVER_LOST_EVENT_AFTER_MIGRATED, "end_put");
                } catch (final Exception e) {
                    DebugLog.warnWithThrowable(TAG, "syncManager.putOnlySync() throws exception", e);
                    lastException = e;
                }
            }
        });
    }

    @Deprecated
    public static void startLegacySync(final Context context) {
        startLegacySyncWithToast(context, true);
    }

    /** The sync the lock screen starts when it is online again: the legacy sync, without a toast. */
    public static void startSync(final Context context) {
        startLegacySyncWithToast(context, false);
    }

    @Deprecated
    public static void startLegacySyncWithToast(final Context context, final boolean showToast) {
        startSyncService(context,
                4,
                showToast,
                true,
                true,
                "jp.co.weltalin.android.ycalendar.SYNC_COMPLETE",
                true, 0);
    }

    /**
     * Syncs the whole account, as startLegacySyncWithToast; the SYNC_COMPLETE broadcast tells the
     * caller when it has ended.
     */
    public static void syncAll(final Context context, final boolean showToast) {
        startLegacySyncWithToast(context, showToast);
    }

    /**
     * Sync after one folder changed (an event calendar was subscribed). The sync has no pass for a
     * single folder, so the whole account is synced, which brings that folder's schedules; the
     * SYNC_COMPLETE broadcast tells the caller when it has ended.
     */
    public static void syncFolder(final Context context, final String folderId) {
        startLegacySyncWithToast(context, false);
    }

    /**
     * Action 14 with the toast and both notification kinds off. The success flag in its
     * MIGRATE_COMPLETE broadcast comes from checkLegacySyncComplete, and in sync() action 14
     * selects process mode 12.
     */
    public static void startMigrateCompleteSync(final Context context) {
        startSyncService(context,
                14,
                false,
                false,
                false,
                "jp.co.weltalin.android.ycalendar.MIGRATE_COMPLETE",
                true, 0);
    }

    /**
     * Action 13 with the same flags and broadcast as action 14. It differs only in process mode:
     * 11 in startSync and 3 in sync.
     */
    public static void startMigrateOnSync(final Context context) {
        startSyncService(context,
                13,
                false,
                false,
                false,
                "jp.co.weltalin.android.ycalendar.MIGRATE_COMPLETE",
                true, 0);
    }

    @Deprecated
    public static void startSyncOff(final Context context) {
        startSyncService(context,
                8,
                true,
                false,
                true,
                NO_ACTION,
                true, 0);
    }

    /**
     * Stores the current wall-clock time in milliseconds; onSyncFinished calls it only after a
     * clean action 1 or 4.
     */
    private void updateLastSyncTime(Context context) {
        CalendarPreferences preferences = CalendarPreferences.getInstance(context);
        preferences.setSyncCompletionTime(Calendar.getInstance().getTimeInMillis());
    }

    private void reportLegacySyncError(String checkPoint, Exception exception, String detail) {
        EventLogger.sendErrorEventWithDetails(EventCode.ActionCode.SRV_LEGACY_SYNC, checkPoint, exception, null, detail);
    }

    private void logLegacyCheckpoint(String checkPoint) {
        EventLogger.sendCheckPointEvent(EventCode.ActionCode.SRV_LEGACY_SYNC, checkPoint);
    }

    /**
     * Sends the checkpoint and a free-text detail together in one event under the same action code
     * as logLegacyCheckpoint.
     */
    private void logLegacyCheckpointWithDetail(String checkPoint, String detail) {
        HashMap<EventKey, String> extras = new HashMap<>();
        extras.put(EventKey.CHECK_POINT, checkPoint);
        extras.put(EventKey.EXTRA, detail);
        EventLogger.sendEvent(EventCode.ActionCode.SRV_LEGACY_SYNC, extras);
    }

    /**
     * Implemented as anonymous classes in startSync, sync and putLostEventsOnly, whose onYidReady
     * stores the given SyncManager in the syncManager field for findFatalError.
     */
    interface YidCallback {

        void onNoYid();

        void onYidReady(SyncManager syncManager);
    }
}
