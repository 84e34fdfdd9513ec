/*
 * Turns a push payload into a posted notification after the inherited interval gate lets it
 * through. handlePushIntent rejects pushes without a message or inside the waiting window,
 * restarts the window, and logs the impression. It then writes preference flags chosen by
 * "custom_first" and builds the notification. The same "custom_first" value picks the start screen
 * the notification opens. The static notificationId is advanced once per built notification and
 * shared by its content and delete PendingIntents and the posting call.
 */
package jp.co.weltalin.android.ycalendar.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import app.notification.NotificationChannels;
import app.notification.NotificationPoster;
import app.tracking.SensBeaconLogger;
import app.util.DebugLog;

import jp.co.weltalin.android.ycalendar.CalendarPreferences;
import jp.co.weltalin.android.customlog.R;
import jp.co.weltalin.android.ycalendar.StartActivity;
import jp.co.weltalin.android.ycalendar.util.log.customlogger.CustomLoggerEventManager;

public class ApppkgcalPushPFService extends PushPFBaseService {

    private static final String TAG = "ApppkgcalPushPFService";
    /**
     * Static, so it keeps counting across pushes for the life of the process and gives each
     * notification its own id.
     */
    private static int notificationId;

    private void applySettingFlags(Bundle bundle) {
        String customFirst = bundle.getString("custom_first");
        // "info" writes SETTINGS_NEW_FLG as 0 and SETTINGS_MENU_INFO_NEW_FLG as 1, and "theme"
        // writes its theme flag as 1. Any other value, or none, writes nothing.
        if ("info".equals(customFirst)) {
            CalendarPreferences.getInstance(this).commitInt(
                    "SETTINGS_NEW_FLG",
                    0);

            CalendarPreferences.getInstance(this).commitInt(
                    "SETTINGS_MENU_INFO_NEW_FLG",
                    1);
        } else if ("theme".equals(customFirst)) {
            CalendarPreferences.getInstance(this).commitInt(
                    "SETTINGS_MENU_THEME_NEW_FLG",
                    1);
        }
    }

    private Intent createContentIntent(Bundle bundle, Context context) {
        // Each recognised value maps to a fixed start-screen number with the "start_with_push"
        // source. Only "info" forwards the whole push bundle as extras.
        String customFirst = bundle.getString("custom_first");
        if ("theme".equals(customFirst)) {
            return StartActivity.newActivityIntent(context, 8, "start_with_push");
        } else if ("stamp".equals(customFirst)) {
            return StartActivity.newActivityIntent(context, 9, "start_with_push");
        } else if ("widget".equals(customFirst)) {
            return StartActivity.newActivityIntent(context, 3, "start_with_push");
        } else if ("weather".equals(customFirst)) {
            return StartActivity.newActivityIntent(context, 10, "start_with_push");
        } else if ("fortune_setting".equals(customFirst)) {
            return StartActivity.newActivityIntent(context, 16, "start_with_push");
        } else if ("info".equals(customFirst)) {
            // infoを開く
            return StartActivity.newActivityIntentWithExtras(context, 14, "start_with_push", bundle);
        } else if ("event_calendar".equals(customFirst)) {
            return StartActivity.newActivityIntent(context, 19, "start_with_push");
        } else if ("stamp_store".equals(customFirst)) {
            // stamp_store_open
            return StartActivity.newActivityIntent(context, 25, "start_with_push");
        } else if ("view_mode".equals(customFirst)) {
            // view_mode_open
            return StartActivity.newActivityIntent(context, 26, "start_with_push");
        }

        // A missing or unrecognised "custom_first" opens the app normally.
        return StartActivity.newTaskIntent(context);
    }

    private Notification buildNotification(Intent intent, Bundle bundle) {
        Context context = getApplicationContext();
        // The pre-increment gives each notification a new request code, so FLAG_UPDATE_CURRENT
        // does not overwrite the content intent of an earlier, still-visible notification.
        PendingIntent contentIntent = PendingIntent.getActivity(context, ++notificationId, createContentIntent(bundle, context), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        PendingIntent deleteIntent = PendingIntent.getActivity(context, notificationId, new Intent("jp.co.weltalin.pushpf.DELETE"), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Channels are created on demand; if that fails with an SQLiteException the method returns
        // null and no notification is built.
        if (!NotificationChannels.hasChannel(context, "channel_id_4000_2000")) {
            try {
                NotificationChannels.setupChannels(context);
            } catch (SQLiteException e) {
                DebugLog.warnWithThrowable(TAG, "", e);
                return null;
            }
        }

        // A disabled channel is only counted here; the notification is still built and handed to
        // the poster, which gets the channel check flag.
        if (!NotificationChannels.isChannelEnabled(context, "channel_id_4000_2000")) {
            SensBeaconLogger.logExecuteCount(
                    CustomLoggerEventManager.EXECUTE_POINT_COUNT.PUSH_NOT_SHOW_NOTIFICATION);
        } else {
            SensBeaconLogger.logExecuteCount(
                    CustomLoggerEventManager.EXECUTE_POINT_COUNT.PUSH_SHOW_NOTIFICATION);
        }

        return new NotificationCompat.Builder(context, "channel_id_4000_2000").setContentTitle(getNotificationTitle(bundle)).setContentIntent(contentIntent).setSmallIcon(R.drawable.ic_status_bar).setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notification_shadow)).setContentText(bundle.getString("message")).setAutoCancel(true).setDeleteIntent(deleteIntent).build();
    }

    private String getNotificationTitle(Bundle bundle) {
        String title = bundle.getString("title");

        // A null or empty title falls back to the fixed app title.
        return (title == null || "".equals(title))
                ? "サンプル手帳"
                : title;
    }

    @Override
    public void handlePushIntent(Intent intent) {

        Bundle bundle = intent.getExtras();
        if (!isIntervalElapsed(bundle)) return;
        // The window restarts before the notification is built, so a push that later fails to
        // build still blocks further pushes for five minutes.
        saveIntervalTime();
        sendPushImpression();

        applySettingFlags(bundle);

        Notification notification = buildNotification(intent, bundle);
        NotificationPoster.notifyWithChannelCheck(this, notificationId, notification, true);
    }

    @Override
    protected boolean isIntervalElapsed(Bundle bundle) {
        // Pushes with no extras or an empty message are rejected before the time check, so they
        // neither show anything nor restart the window.
        if (bundle == null) return false;
        String message = bundle.getString("message");
        if (message == null || message.equals("")) return false;

        return super.isIntervalElapsed(bundle);
    }
}
