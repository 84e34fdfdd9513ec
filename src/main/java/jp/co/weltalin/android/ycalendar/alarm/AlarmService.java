/*
 * Intent service that turns a scheduled alarm Intent into an event reminder notification.
 * onHandleIntent wraps its work in ActivityPauseHelper begin and end, may skip the Intent, and
 * runs the base handling before it checks canProcess. It then unpacks the title, minute offset,
 * ids, start time and event type. A type-1 event must belong to a synced calendar and still exist
 * in SyncEventStore. If notifications are enabled, it builds one that reopens StartActivity at the
 * event, then starts NotificationIntentService with the event details and sends a click log.
 */
package jp.co.weltalin.android.ycalendar.alarm;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.format.DateUtils;

import androidx.core.app.NotificationCompat;

import java.util.Calendar;

import jp.co.weltalin.android.ycalendar.R;
import jp.co.weltalin.android.ycalendar.StartActivity;
import jp.co.weltalin.android.ycalendar.common.smartsensor.SmartSensorEventManager;
import app.settings.AppPreferences;
import jp.co.weltalin.android.ycalendar.notification.NotificationChannelHelper;
import jp.co.weltalin.android.ycalendar.notification.NotificationHelper;
import jp.co.weltalin.android.ycalendar.service.BaseIntentService;
import jp.co.weltalin.android.ycalendar.sync.CalendarSyncHelper;
import jp.co.weltalin.android.ycalendar.sync.SyncEventStore;
import jp.co.weltalin.android.ycalendar.util.ActivityPauseHelper;
import jp.co.weltalin.android.ycalendar.util.AppLogger;
import jp.co.weltalin.android.ycalendar.util.DateUtil;
import jp.co.weltalin.android.ycalendar.util.SmartSensorLogger;

/**
 * アラーム通知のサービス。
 * 受け取ったIntentをもとに予定の通知を表示します
 */
public class AlarmService extends BaseIntentService {

    public AlarmService() {
        super("AlarmService");
    }

    @Override
    protected int getServiceId() {
        return 1;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // end sits in finally, so it runs on every exit, including the skip and canProcess returns
        // and any exception.
        ActivityPauseHelper.begin(this, getApplicationContext(), ActivityPauseHelper.WakeSource.ALARM);
        try {
            if (ActivityPauseHelper.shouldSkip(intent)) {
                return;
            }
            super.onHandleIntent(intent);

            // canProcess is read only after super.onHandleIntent has run.
            if (!canProcess) {
                return;
            }
            // Missing extras below fall back to min 0 (the now text), id and calid -1, start 0 and
            // eventType -1.
            AppLogger.info("AlarmService", "onHandleIntent");
            // 通知
            showAlarmNotification(this, intent.getStringExtra("title"),
                    intent.getIntExtra("min", 0), intent.getLongExtra("id", -1),
                    intent.getLongExtra("calid", -1), intent.getLongExtra("start", 0),
                    intent.getIntExtra("eventType", -1));
        } finally {
            ActivityPauseHelper.end(this);
        }
    }

    /**
     * アラート通知を表示
     *
     * @param context         コンテキスト
     * @param title           イベントタイトル
     * @param minutesDiff     イベント開始時刻との時間差分（分）
     * @param eventId         イベントID
     * @param calendarId      カレンダーID
     * @param notifyTimeMills 予定の開始時刻（ミリ秒）
     * @param eventType       イベントタイプ
     */
    private void showAlarmNotification(final Context context, String title,
                                       int minutesDiff, long eventId, long calendarId,
                                       long notifyTimeMills, int eventType) {
        if (eventType == 1) {
            // If a type-1 event's calendar is not synced, no reminder is shown; instead
            // NotificationIntentService is started with no event extras.
            if (!CalendarSyncHelper.isSyncCalendar(context, calendarId)) {
                ActivityPauseHelper.startService(context, buildNotificationIntent(context));
                return;
            }
            // An event absent from the synced store is dropped with no notification and no service
            // start.
            if (SyncEventStore.getInstance(context).findEvent(eventId) == null) {
                return;
            }
        }

        // タイトルが空欄の場合は「予定の通知」とする。
        if (title == null || "".equals(title)) {
            title = "予定の通知";
        }

        if (isNotificationChannelEnabled()) {
            Intent intent = new Intent();
            intent.setClass(context, StartActivity.class);

            intent.setAction("jp.co.weltalin.android.ycalendar.action.LAUNCH_DETAIL_FROM_ALARM");
            // Using the start time as the data URI makes Intents for different times compare
            // unequal under filterEquals, so their PendingIntents stay separate.
            intent.setData(Uri.parse(String.valueOf(notifyTimeMills)));
            intent.putExtra("start_with", "start_with_alarm");

            intent.putExtra("APP_ACTIVITY_ID", 32);
            intent.putExtra("select_date_millis", notifyTimeMills);

            intent.putExtra("APP_EVENT_ID", eventId);
            intent.putExtra("APP_EVENT_TYPE", eventType);

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // The request code is the event id cast to int, and FLAG_CANCEL_CURRENT replaces any
            // earlier PendingIntent with that code; an id beyond the int range keeps only its low
            // 32 bits.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) eventId, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "channel_id_2000_1000")
                    .setContentTitle(title)
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(R.drawable.ic_push_for_android5)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
                    .setContentText(buildNotificationText(context, minutesDiff))
                    .setAutoCancel(true);

            // Without channel support, priority and the wear extension are set on the builder
            // itself; with channels, the channel's settings govern how the notification is
            // presented.
            if (!NotificationChannelHelper.isChannelSupported()) {
                builder.setPriority(NotificationCompat.PRIORITY_MAX);
                WearNotificationHelper.extend(context, builder);
            }

            SmartSensorLogger.countExecutePoint(SmartSensorEventManager.EXECUTE_POINT_COUNT.ALARM_SHOW_NOTIFICATION);
            NotificationHelper.show(context, (int) eventId, builder.build(), false);
        }

        // Reached whether or not the notification was shown, so NotificationIntentService still
        // gets the event id, calendar id and type.
        ActivityPauseHelper.startService(context, buildAlarmIntent(context, eventId, calendarId, eventType));
        SmartSensorLogger.sendClickLog(context, "YOUR_SPACE_ID", "sh", "shnf", "normal");

        // デバッグ用
        Calendar currentTime = Calendar.getInstance();
        // Logs only when the alarm fires more than 12 hours after the event start; for example, a
        // start of 08:00 handled at 20:30 records both times and the minute offset.
        if (currentTime.getTimeInMillis() > notifyTimeMills + DateUtils.HOUR_IN_MILLIS * 12) {
            SmartSensorLogger.logDebugSettingEvent(SmartSensorEventManager.DEBUG_SETTING_EVENT.ALARM_SHOW_TIME,
                    DateUtil.formatDateTime(currentTime.getTimeInMillis()) + " : " +
                            DateUtil.formatDateTime(notifyTimeMills) + " : " + minutesDiff);
        }
    }

    /**
     * 通知に表示するテキストを返します
     *
     * @param context     コンテキスト
     * @param minutesDiff イベント開始時刻と通知時間に対する時間情報
     * @return 通知に表示するテキスト
     */
    private CharSequence buildNotificationText(Context context, int minutesDiff) {
        CharSequence text;
        // A positive value gives the formatted offset followed by settings_alarm_text, 0 gives
        // settings_alarm_now, and a negative value gives settings_alarm_today.
        if (minutesDiff > 0) {
            text = AlarmTimeFormatter.format(minutesDiff)
                    + context.getResources().getString(R.string.settings_alarm_text);

        } else if (minutesDiff == 0) {
            text = context.getResources().getString(R.string.settings_alarm_now);
        } else {
            text = context.getResources().getString(R.string.settings_alarm_today);
        }
        return text;
    }

    /**
     * 通知を表示するかどうかを判定する
     * @return 通知を表示する場合 true
     */
    private boolean isNotificationChannelEnabled() {
        // With channel support, the user's channel setting decides and a hidden notification is
        // counted; otherwise settings_alarm_show_flg decides, and it defaults to 1 (shown) when
        // unset.
        if (NotificationChannelHelper.isChannelSupported()) {
            // 通知チャンネルの設定を判定する
            boolean isEnabled = NotificationChannelHelper.isChannelEnabled(this, "channel_id_2000_1000");
            if (!isEnabled) {
                SmartSensorLogger.countExecutePoint(SmartSensorEventManager.EXECUTE_POINT_COUNT.ALARM_NOT_SHOW_NOTIFICATION);
            }
            return isEnabled;
        } else {
            // アプリの設定値より表示非表示を判定する
            return AppPreferences.getInstance(this).getInt("settings_alarm_show_flg", 1) == 1;
        }
    }

    /**
     * NotificationIntentServiceへ渡す為のIntentを返します
     *
     * @param context コンテキスト
     * @return NotificationIntentServiceへ渡す為のIntent
     */
    private Intent buildNotificationIntent(Context context) {
        return new Intent(context, NotificationIntentService.class);
    }

    /**
     * イベント情報を付けてNotificationIntentServiceへ渡す為のIntentを返します
     *
     * @param context   コンテキスト
     * @param eventId   イベントID
     * @param calId     カレンダーID
     * @param eventType イベントタイプ
     * @return NotificationIntentServiceへ渡す為のIntent
     */
    private Intent buildAlarmIntent(Context context, long eventId, long calId, int eventType) {
        Intent alarmIntent = new Intent(context, NotificationIntentService.class);
        alarmIntent.putExtra("id", eventId);
        // calid is stored as an int extra while id stays a long, so a receiver must read each with
        // its matching type.
        alarmIntent.putExtra("calid", (int) calId);
        alarmIntent.putExtra("eventType", eventType);
        return alarmIntent;
    }
}
