/*
 * Handles silent push payloads by either queueing a background sync or, for "notify", queueing or
 * showing a notification about an update. The repository-backed settings are created in onCreate
 * and read during handling, so handling depends on onCreate having run. Instead of the five-minute
 * window, the gate here is being fully logged in according to the sync history. isSyncPush lets
 * callers check a bundle's "custom_type" before routing it here.
 */
package jp.co.weltalin.android.ycalendar.service;

import android.app.Notification;
import android.content.Intent;
import android.os.Bundle;

import app.calendar.api.SyncController;
import app.calendar.model.Unixtime;
import app.notification.NotificationPoster;
import app.sync.NotificationFactory;
import app.sync.SyncScheduler;
import app.tracking.SensBeaconLogger;
import app.util.DateUtil;

import java.util.Calendar;
import java.util.TimeZone;

import jp.co.weltalin.android.ycalendar.AppComponentFactory;
import jp.co.weltalin.android.ycalendar.util.log.customlogger.CustomLoggerEventManager;

public class SilentPushPFService extends PushPFBaseService {

    /**
     * Assigned in onCreate and used by both isIntervalElapsed and handleCustomFirst.
     */
    private SyncController settings;

    private void handleCustomFirst(Bundle bundle) {
        String customFirst = bundle.getString("custom_first");
        // Any "custom_first" other than "silent" or "notify" does nothing.
        if ("silent".equals(customFirst)) {
            // サイレントsync
            SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.EXECUTE_POINT_COUNT.SILENT_PUSH_TYPE_SILENT);
            new SyncScheduler(getApplicationContext()).enqueueSilentSync();
        } else if ("notify".equals(customFirst)) {
            // 通知表示sync
            sendPushImpression();
            SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.EXECUTE_POINT_COUNT.SILENT_PUSH_TYPE_NOTIFY);
            long startMillis;
            String message = bundle.getString("custom_message");
            String updateFrom = bundle.getString("update_from");
            try {
                // The timestamp is read in seconds and scaled to milliseconds: "1200" becomes
                // 1200000. A missing or non-numeric value throws and falls through to -1.
                startMillis = Long.parseLong(bundle.getString("custom_start_ts")) * 1000;
                startMillis = toLocalMillis(startMillis);
            } catch (Exception e) {
                // 開始予定時刻が謎のため、-1とする
                startMillis = -1;
            }

            // With sync enabled the notification is queued through the scheduler. Without it, a
            // fully logged-in user gets the notification posted directly here. Otherwise nothing
            // is shown, though the impression was already sent.
            if (settings.isSyncEnabled()) {
                SensBeaconLogger.logExecuteCountValue(CustomLoggerEventManager.EXECUTE_LINKAGE_CAL.NOTIF_PUSH_VIEW_, updateFrom);
                new SyncScheduler(getApplicationContext())
                        .enqueueSilentPushNotification(
                                new SyncScheduler.SilentPushNotificationParams(
                                        Unixtime.fromMillis(startMillis), message, updateFrom
                                )
                        );
            } else if (settings.getSyncHistory().isFullyLoggedIn()) {
                SensBeaconLogger.logExecuteCountValue(CustomLoggerEventManager.EXECUTE_LINKAGE_CAL.NOTIF_PUSH_VIEW_NOSYNC_, updateFrom);
                showAppealNotification(message, startMillis, updateFrom);
            }
        }
    }

    private long toLocalMillis(long startMillis) {
        Calendar utcCalendar = DateUtil.getUtcCalendar();
        utcCalendar.setTimeInMillis(startMillis);
        // Changing the zone of a Calendar keeps its instant, so the returned millis equal the
        // input.
        utcCalendar.setTimeZone(TimeZone.getDefault());
        return utcCalendar.getTimeInMillis();
    }

    public static boolean isSyncPush(Bundle bundle) {
        if (bundle == null) return false;
        String customType = bundle.getString("custom_type");
        return "sync".equals(customType);
    }

    private void showAppealNotification(String message, long startMillis, String updateFrom) {
        // A missing message or update source posts nothing, so the -1 start time is the only
        // fallback passed on to the factory.
        if (message == null || updateFrom == null) return;

        Notification notification = NotificationFactory.buildNotification(
                getApplicationContext(),
                Unixtime.fromMillis(startMillis),
                message,
                updateFrom,
                "start_with_silent_push_appeal"
        );
        // A fixed id is used, so a newer appeal notification replaces the one already shown.
        NotificationPoster.notifyWithChannelCheck(getApplicationContext(), 205, notification, true);
        SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.EXECUTE_POINT_COUNT.SILENT_PUSH_APPEAL_IMP);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        settings = AppComponentFactory.createEventRepository(getApplicationContext());
    }

    @Override
    public void handlePushIntent(Intent intent) {
        Bundle bundle = intent.getExtras();

        if (!isIntervalElapsed(bundle)) return;

        handleCustomFirst(bundle);
    }

    @Override
    protected boolean isIntervalElapsed(Bundle bundle) {
        if (bundle == null) return false;
        return settings.getSyncHistory().isFullyLoggedIn();
    }
}
