/*
 * Builds and posts the morning or evening reminder notification from today's or tomorrow's event
 * count, the weather and, on the today run, a fortune. showReminder picks the target day from
 * BatchRemindTime.isTodayRemindTime(), builds one RemoteViews below Android 12 or a collapsed and
 * an expanded pair from Android 12, and posts them under tag "reminder_notice" and id 900.
 * buildRemoteViews fills a shared layout in three steps: applyWeather, then applyReminderText,
 * then applyFortune. Each step hides its section first and shows it only once its data loads. The
 * repository and fortune reads use blockingGet, so every build blocks the calling thread. On
 * Android 12 and later two builds run, so each read is made twice.
 */
package app.alarm

import android.app.Application
import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.graphics.BitmapFactory
import android.os.Build
import android.view.View
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat

import alarm.BatchRemindTime

import app.calendar.model.Unixtime
import app.calendar.model.YearMonthDay
import app.display.formatHighTemperature
import app.display.formatLowTemperature
import app.display.formatPrecipitation
import app.display.getWeatherIconId
import app.display.getWeatherLabelId
import app.theme.Fortune
import app.log2.ErrorReporter
import app.log2.EventCode
import app.log2.EventLogger
import app.notification.NotificationPoster
import schedule.service.ScheduleRepository
import app.tracking.SensBeaconLogger
import app.util.DateUtil

import jp.co.weltalin.android.ycalendar.AppComponentFactory
import jp.co.weltalin.android.ycalendar.PresenterFactory
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.ServiceProvider
import jp.co.weltalin.android.ycalendar.StartActivity
import jp.co.weltalin.android.ycalendar.util.log.customlogger.CustomLoggerEventManager

import weather4.WeatherCondition

import java.util.Calendar

/**
 * リマインダー通知
 */
object ReminderNotifier {
    /**
     * 予定件数にかぶる文字列
     *
     * @param context Context
     * @param scheduleService 予定のサービス
     * @param batchRemindTime batchRemindTime
     * @return 文字列
     */
    private fun buildReminderText(
        context: Context,
        scheduleService: ScheduleRepository,
        batchRemindTime: BatchRemindTime,
    ): String {
        // 通知日時の設定
        val calendar = DateUtil.getToday()
        // The target day is today for the today run and tomorrow otherwise; applyWeather repeats
        // this same date rule, so the count and the weather refer to the same day.
        if (!batchRemindTime.isTodayRemindTime()) calendar.add(Calendar.DATE, 1)

        // 予定件数の取得
        val scheduleRepo = scheduleService
        val unixtimeOfTargetDate = Unixtime.fromMillis(calendar.timeInMillis)
        val scheduleCount = try {
            // blockingGet(listOf()) turns an empty result into an empty list, so "no events" and
            // "no data" both give a count of 0.
            scheduleRepo.getEventsOnDate(unixtimeOfTargetDate, false)
                .subscribeOn(PresenterFactory.createDefaultClock().scheduler())
                .blockingGet(listOf())
                .size
        } catch (e: Exception) {
            // A failed read is reported and counted as 0, so the title falls back to the
            // without-schedule wording instead of throwing out of the notification build.
            0
                .also { ErrorReporter.report(e) }
        }

        // 「今日」 or 「明日」の設定
        val label = if (batchRemindTime.isTodayRemindTime()) {
            context.getString(R.string.description_of_today)
        } else {
            context.getString(R.string.description_of_tomorrow)
        }

        // 通知メッセージ
        return if (scheduleCount == 0) {
            // The label ("today" or "tomorrow") fills the format, and in the with-schedule wording
            // the count follows it; a count of 3 gives the with-schedule string with label and 3.
            context.getString(R.string.description_of_reminder_notification_without_schedule, label)
        } else {
            context.getString(R.string.description_of_reminder_notification_with_schedule, label, scheduleCount)
        }
    }

    /**
     * 通知のRemoteViews作成
     *
     * @param context Context
     * @param application Application
     * @param batchRemindTime BatchRemindTime
     * @param includeAllWeather 気温・降水確率・降水量を表示するか (Android 12 以降で有効)
     * @return RemoteViews
     */
    private fun buildRemoteViews(
        context: Context,
        application: Application,
        batchRemindTime: BatchRemindTime,
        includeAllWeather: Boolean,
    ): RemoteViews {
        val remoteViews = RemoteViews(context.packageName, R.layout.weather_notice_remoteview)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            // Only below Android 12 is the big background bitmap drawn behind the small icon; from
            // Android 12 the decorated system style draws the icon area itself.
            remoteViews.setImageViewBitmap(R.id.ycal_notification_small_icon_background, BitmapFactory.decodeResource(context.resources, R.drawable.yc_notification_small_icon_background_big))
        }

        // The object from createAdModule is typed here as a ScheduleRepository and is handed to
        // both the weather and the title step for their event counts.
        val servicePorted = ServiceProvider.createAdModule(application)
        applyWeather(context, servicePorted, remoteViews, batchRemindTime, includeAllWeather)
        applyReminderText(context, servicePorted, remoteViews, batchRemindTime)
        applyFortune(context, remoteViews, batchRemindTime)

        // The same RemoteViews instance is changed in place by all three steps and returned.
        return remoteViews
    }

    /**
     * 今日の占いのテキストを取得
     *
     * @param context Context
     * @param fortune 占い
     * @return テキスト
     */
    private fun buildFortuneText(
        context: Context,
        fortune: Fortune,
    ): String {
        val ranking = fortune.ranking
        // The rank is sorted into four bands, each with its own emoji string. Rank 5 falls in 4..6
        // and gets the second string, while any rank outside 1..9 (such as 0 or 12) falls to the
        // else string.
        val emoji = when (ranking) {
            in 1..3 -> "\uD83D\uDE0A"
            in 4..6 -> "\uD83D\uDE03"
            in 7..9 -> "\uD83D\uDE14"
            else -> "\uD83D\uDE22"
        }
        // The format takes four arguments in this order: zodiac display name, rank, emoji and
        // comment.
        return context.getString(
            R.string.description_of_fortune_with_schedule,
            fortune.zodiac.displayName,
            ranking,
            emoji,
            fortune.comment,
        )
    }

    /**
     * 予定件数のテキスト設定
     *
     * @param context コンテキスト
     * @param scheduleService 予定のサービス
     * @param remoteViews RemoteViews
     * @param batchRemindTime BatchRemindTime
     * @return RemoteViews
     */
    private fun applyReminderText(
        context: Context,
        scheduleService: ScheduleRepository,
        remoteViews: RemoteViews,
        batchRemindTime: BatchRemindTime,
    ): RemoteViews {
        // Builds the title from the event count. This is the only place the reminder title view
        // gets its text.
        val titleText = buildReminderText(context, scheduleService, batchRemindTime)
        remoteViews.setTextViewText(R.id.ycal_weather_notice_title, titleText)
        return remoteViews
    }

    /**
     * 占いテキストの設定
     * 今日の場合のみ表示
     *
     * @param context Context
     * @param remoteViews RemoteViews
     * @param batchRemindTime BatchRemindTime
     * @return RemoteViews
     */
    private fun applyFortune(
        context: Context,
        remoteViews: RemoteViews,
        batchRemindTime: BatchRemindTime,
    ): RemoteViews {
        // Starts hidden, so the fortune shows only on the today run, while the tracker state is
        // visible, and once a non-null fortune loads.
        remoteViews.setViewVisibility(R.id.ycal_remoteview_fortune_layout, View.GONE)
        val servicePorted = ServiceProvider.createAdTracker(context)
        if (batchRemindTime.isTodayRemindTime() && servicePorted.getState().isVisible) {
            val logRepository = AppComponentFactory.createLogRepository()
            // The fortune date comes from the log repository's current time, not from the DateUtil
            // calendar used for the weather and events.
            val todayUnixtime = logRepository.getCurrentTime()

            try {
                // Blocks until the fortune loads; a null result leaves the section hidden without
                // logging anything.
                val fortune = servicePorted.loadSchedules(todayUnixtime).blockingGet()
                if (fortune != null) {
                    remoteViews.setTextViewText(R.id.ycal_remoteview_fortune_text, buildFortuneText(context, fortune))
                    remoteViews.setViewVisibility(R.id.ycal_remoteview_fortune_layout, View.VISIBLE)
                }
            } catch (e: Exception) {
                ErrorReporter.report(e)
                // Besides the generic report, a failure also sends its own error event code, and
                // the section stays hidden.
                EventLogger.sendErrorEventOrDefault(EventCode.ErrorCode.REMINDER_NOTIFICATION_GET_TODAY_FORTUNE_DATA_ERR, throwable = e)
            }
        }
        return remoteViews
    }

    /**
     * 天気表示
     *
     * @param context Context
     * @param scheduleService 予定のサービス
     * @param views RemoteViews
     * @param batchRemindTime BatchRemindTime
     * @param includeAllWeather 気温・降水確率・降水量を表示するか (Android 12 以降で有効)
     */
    private fun applyWeather(
        context: Context,
        scheduleService: ScheduleRepository,
        views: RemoteViews,
        batchRemindTime: BatchRemindTime,
        includeAllWeather: Boolean,
    ) {
        // 天気通知が有効な場合のみ天気を表示する
        val areaRepository = ServiceProvider.createAdReporter(context)
        // Hidden first, so every early return below leaves the weather section out of the
        // notification.
        views.setViewVisibility(R.id.ycal_remoteview_weather_layout, View.GONE)
        // Without a valid area in the search condition, no weather is read at all.
        if (!areaRepository.getSearchCondition().hasValidArea) {
            return
        }

        // 通知日時の設定
        val calendar = DateUtil.getToday()
        if (!batchRemindTime.isTodayRemindTime()) calendar.add(Calendar.DATE, 1)

        // 予定
        val scheduleRepo = scheduleService
        val unixtimeOfTargetDate = Unixtime.fromMillis(calendar.timeInMillis)
        // This repeats the event count from buildReminderText with the same read and the same
        // fallback to 0, so each full build reads events twice for this day.
        val scheduleCount = try {
            scheduleRepo.getEventsOnDate(unixtimeOfTargetDate, false)
                .subscribeOn(PresenterFactory.createDefaultClock().scheduler())
                .blockingGet(listOf())
                .size
        } catch (e: Exception) {
            0
                .also { ErrorReporter.report(e) }
        }

        // 予定がなく、予報対象が設定されている場合は天気を表示しない
        if (scheduleCount == 0 && areaRepository.getSelectedArea().hasForecast()) return

        // 天気取得
        val weatherReport = try {
            // A thrown read is reported and turned into null, so it takes the same path as a
            // report that fails the checks below.
            areaRepository
                .getWeather(YearMonthDay.fromCalendar(calendar))
                .blockingGet()
        } catch (e: Exception) {
            ErrorReporter.report(e)
            null
        }.takeIf {
            // A report is shown only if it has a known condition, a valid high, a low and a
            // precipitation value; checkAndShowNotice in WeatherNotifier applies the same checks.
            it != null &&
                it.weather.type != WeatherCondition.UNKNOWN &&
                it.weather.temperature.isMaxValid &&
                it.weather.temperature.hasMin &&
                it.weather.hasPrecipitation
        }
        if (weatherReport != null) {
            // 天気表示
            views.setImageViewResource(R.id.ycal_weather_notice_icon, weatherReport.weather.type.getWeatherIconId())
            // 天気の説明は Android 12 未満のみ表示する
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                // The text label of the condition is set only below Android 12. From Android 12
                // only the icon stands for the condition.
                views.setTextViewText(R.id.ycal_weather_notice_desc, context.getText(weatherReport.weather.type.getWeatherLabelId()))
            }
            // Android 12+ の通常ビューでは気温・降水確率・降水量を表示しない。
            val isCompactView = Build.VERSION.SDK_INT < Build.VERSION_CODES.S || includeAllWeather
            // True below Android 12 or for the expanded build, so the temperatures and
            // precipitation show and the info layout hides. Only the collapsed Android 12+ build
            // takes the else branch.
            if (isCompactView) {
                views.setTextViewText(R.id.ycal_weather_notice_high_temp, weatherReport.weather.formatHighTemperature(context))
                views.setTextViewText(R.id.ycal_weather_notice_low_temp, weatherReport.weather.formatLowTemperature(context))
                views.setTextViewText(R.id.ycal_weather_notice_precipitation, weatherReport.weather.formatPrecipitation(context))
                views.setViewVisibility(R.id.ycal_weather_notice_info_layout, View.GONE)
            } else {
                // Android 12+ の通常ビューでは info レイアウトのみ表示し、詳細行を非表示にする。
                views.setViewVisibility(R.id.ycal_weather_notice_info_layout, View.VISIBLE)
                // In the collapsed Android 12+ view, the high, second row, low and precipitation
                // views are hidden one by one, so only the info layout is left.
                views.setViewVisibility(R.id.ycal_weather_notice_high_temp, View.GONE)
                views.setViewVisibility(R.id.ycal_weather_notice_row2, View.GONE)
                views.setViewVisibility(R.id.ycal_weather_notice_low_temp, View.GONE)
                views.setViewVisibility(R.id.ycal_weather_notice_precipitation, View.GONE)
            }
            // Reached only with a report that passed the checks, so the section is shown only with
            // filled fields.
            views.setViewVisibility(R.id.ycal_remoteview_weather_layout, View.VISIBLE)
        }
    }

    /**
     * リマインダー通知のタグとIDで通知処理を呼ぶ
     * @param context Context
     */
    fun scheduleReminder(context: Context) {
        // Uses the same tag and id pair ("reminder_notice", 900) that showReminder posts under.
        NotificationPoster.notifyWithTag(context, "reminder_notice", 900)
    }

    /**
     * 通知を表示する.
     *
     * @param context Context
     * @param application アプリケーション
     * @param batchRemindTime BatchRemindTime
     */
    fun showReminder(
        context: Context,
        application: Application,
        batchRemindTime: BatchRemindTime,
    ) {
        // The today run logs the AM count and opens the app with the AM action, while the other
        // run uses the PM count and action, so both the metrics and the launch path tell the two
        // runs apart.
        val action = if (batchRemindTime.isTodayRemindTime()) {
            SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.EXECUTE_REMINDER.SHOW_NOTIFICATION_AM)
            "start_with_reminder_notice_am"
        } else {
            SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.EXECUTE_REMINDER.SHOW_NOTIFICATION_PM)
            "start_with_reminder_notice_pm"
        }

        // PendingIntent
        val opnIntent = StartActivity.createIntent(context, action)
        // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent for a matching intent, so the
        // latest action is used. FLAG_IMMUTABLE is required for PendingIntents from Android 12.
        val contentIntent = PendingIntent.getActivity(context, 0, opnIntent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val builder = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            // Below Android 12 one full view (includeAllWeather true) is the whole notification
            // content.
            val remoteViews = buildRemoteViews(context, application, batchRemindTime, true)
            NotificationCompat.Builder(context, "channel_id_2000_2000")
                .setSmallIcon(R.drawable.yc_push_icon_small)
                .setContent(remoteViews)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
        } else {
            // From Android 12 the collapsed view omits the weather details and the expanded view
            // includes them; each call reruns every repository read.
            val remoteViewsSmall = buildRemoteViews(context, application, batchRemindTime, false)
            val remoteViewsLarge = buildRemoteViews(context, application, batchRemindTime, true)
            NotificationCompat.Builder(context, "channel_id_2000_2000")
                .setSmallIcon(R.drawable.yc_push_icon_small)
                .setStyle(NotificationCompat.DecoratedCustomViewStyle())
                .setCustomContentView(remoteViewsSmall)
                .setCustomBigContentView(remoteViewsLarge)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
        }
        val notification = builder.build()
        // This assignment replaces every flag the builder set with FLAG_AUTO_CANCEL alone.
        notification.flags = Notification.FLAG_AUTO_CANCEL
        SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.EXECUTE_POINT_COUNT.REMINDER_SHOW_NOTIFICATION)
        // Posted under the same tag and id each time, so a new reminder takes the place of the one
        // already shown.
        NotificationPoster.notifyWithFlag(context, "reminder_notice", 900, notification, false)
    }
}
