/*
 * Decides whether background jobs should run and schedules notification and widget jobs through
 * their JobService classes. The decision combines whether the sync repository reports an alarm as
 * set with whether the search repository's display options are available. Each time the
 * availability check fails, it logs an error event and posts a DB error notification as a side
 * effect. isIntentNull records a counter whenever a service is started with a null Intent.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.os.PersistableBundle;

import app.notification.NotificationPoster;

import jp.co.weltalin.android.ycalendar.AppComponentFactory;
import jp.co.weltalin.android.ycalendar.alarm.NotificationJobService;
import jp.co.weltalin.android.ycalendar.util.log.customlogger.CustomLoggerEventManager;
import jp.co.weltalin.android.ycalendar.widget.AppWidgetJobService;

import app.log2.EventCode;
import app.log2.EventLogger;

import app.widget.WidgetType;

import app.tracking.SensBeaconLogger;

import app.widget.notification.DbErrorNotification;

/**
 * JobServiceで発火するバックグランド処理のユーティリティクラス.
 */
public class ScheduledJobHelper {



    /**
     * 一度もDB同期していなければ, Jobとしてバックグラウンドに投げる必要が有ると判定する.
     * @param context context
     * @return 一度もDB同期がないか, 端末内DBが利用可能であればtrue そうでなければfalse
     */
    public static boolean isJobNeeded(Context context) {
        // Short-circuits: with no alarm set the result is true and checkSendDb never runs, so no
        // error notification is posted; only with an alarm set does DB availability decide.
        return !AppComponentFactory.createSyncRepository(context).isAlarmSet() || checkSendDb(context);
    }

    /**
     * 一度は同期されていれば, Jobとしてバックグラウンドに投げることが可能な状態と判定する.
     * @param context context
     * @return 一度以上のDB同期が行われ, 端末内DBが利用可能であればtrue そうでなければfalse
     */
    public static boolean isJobReady(Context context) {
        // Also short-circuits: with no alarm set the result is false without running the DB check
        // or its side effects.
        return AppComponentFactory.createSyncRepository(context).isAlarmSet() && checkSendDb(context);
    }

    private static boolean checkSendDb(Context context) {
        // The search repository is built from the application context, and availability is read
        // from its display options.
        if (!AppComponentFactory.createSearchRepository(context.getApplicationContext())
                .getDisplayOptions().isAvailable()) {
            // EventLog
            EventLogger.sendExecEvent(
                    EventCode.ErrorCode.SERVICE_UTIL_SEND_DB_NOT_AVAILABLE_NOTIFICATION);
            // ErrorNotification
            reportSendDbUnavailable(context);
            return false;
        }
        return true;
    }

    /**
     * 起動されたIntentがnullかどうかの判定処理.<br>
     * もしnullだったらnullを記録し、trueを返す.<br>
     * @param intent Intent
     * @return nullの場合True
     */
    public static boolean isIntentNull(final Intent intent) {
        // Logging happens before the null test, so every null start is counted whatever the caller
        // does with the result.
        logIntentNull(intent);

        return intent == null;
    }

    private static void logIntentNull(final Intent intent) {
        if (intent == null) {
            SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.EXECUTE_POINT_COUNT.SERVICE_INTENT_NULL);
        }
    }

    /**
     * 通知処理をJobとしてスケジュールする.
     * @param context context
     */
    public static void scheduleNotificationJob(final Context context) {
        // An empty PersistableBundle is passed, so the job receives no extras.
        NotificationJobService.schedule(context, new PersistableBundle());
    }

    /**
     * ウィジェット更新処理をJobとしてスケジュールする.
     * @param context context
     */
    public static void scheduleAppWidgetJob(final Context context, final WidgetType widgetType) {
        // The bundle is empty, so widgetType is the only parameter that distinguishes widget jobs.
        AppWidgetJobService.scheduleJob(context, new PersistableBundle(), widgetType);
    }

    private static void reportSendDbUnavailable(Context context) {
        // 端末内DBが利用できない場合はエラー通知を出す
        NotificationPoster.notifyNotification(context, 303,
                DbErrorNotification.createDbErrorNotification(context));
    }

}
