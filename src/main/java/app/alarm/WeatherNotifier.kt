/*
 * Schedules and shows the daily weather notification for the selected area, about today or, if
 * isPreviousDay() is set, tomorrow. scheduleNotice first cancels alarm -9 and sets it again for
 * today at the area's hour, but only if the area is valid, has a forecast and that hour has not
 * passed. When the alarm fires, checkAndShowNotice loads the target day's weather and calls
 * showNotification only for a report with a known condition, valid high, low and precipitation.
 * showNotification builds one RemoteViews below Android 12 or a collapsed and expanded pair from
 * Android 12, and posts it as "weather_notice", id 1000. getTargetCalendar is the single date rule
 * shared by the weather read and the event count in the title.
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

import app.calendar.model.Unixtime
import app.calendar.model.YearMonthDay
import app.display.formatHighTemperature
import app.display.formatLowTemperature
import app.display.formatPrecipitation
import app.display.getWeatherIconId
import app.display.getWeatherLabelId
import app.log2.ErrorReporter
import app.notification.NotificationChannels
import app.notification.NotificationPoster
import app.tracking.SensBeaconLogger
import app.util.DateUtil

import jp.co.weltalin.android.ycalendar.PresenterFactory
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.ServiceProvider
import jp.co.weltalin.android.ycalendar.StartActivity
import jp.co.weltalin.android.ycalendar.util.log.customlogger.CustomLoggerEventManager

import weather4.WeatherCondition
import weather4.WeatherReport

import java.util.Calendar

/**
 * 天気通知
 */
object WeatherNotifier {

    /**
     * タイトル上にかぶる文字列
     *
     * @param application アプリケーション
     *
     * @return 文字列
     */
    private fun buildNoticeText(application: Application): String {
        // Reads the event count for the same target day as the weather. Any failure, including
        // building the repository or date, is reported and counted as 0.
        val scheduleCount = try {
            val scheduleRepo = ServiceProvider.createAdModule(application)

            val calendar = getTargetCalendar(application)
            val unixtime = Unixtime.fromMillis(calendar.timeInMillis)
            scheduleRepo.getEventsOnDate(unixtime, false)
                .subscribeOn(PresenterFactory.createDefaultClock().scheduler())
                .blockingGet(listOf())
                .size
        } catch (e: Exception) {
            0
                .also { ErrorReporter.report(e) }
        }

        val weatherRepo = ServiceProvider.createAdReporter(application)

        // isPreviousDay() picks the same day as getTargetCalendar, so the label and the counted
        // day match.
        val tomorrow = weatherRepo.getSelectedArea().isPreviousDay()

        val textTomorrow = if (tomorrow) {
            application.getString(R.string.weather_notice_tomorrow_label)
        } else {
            application.getString(R.string.weather_notice_today_label)
        }

        // With 0 events the title names only the day label. With 4 events the with-schedule
        // wording gets the label and 4.
        return if (scheduleCount == 0) {
            application.getString(R.string.description_of_weather_notification_without_schedule, textTomorrow)
        } else {
            application.getString(R.string.description_of_weather_notification_with_schedule, textTomorrow, scheduleCount)
        }
    }

    /**
     * 通知のRemoteViews作成
     *
     * @param context コンテキスト
     * @param application アプリケーション
     * @param weatherReport 通知対象日の天気
     * @param includeAllWeather 気温・降水確率・降水量を表示するか (Android 12 以降で有効)
     *
     * @return RemoteViews
     */
    private fun buildRemoteViews(
        context: Context,
        application: Application,
        weatherReport: WeatherReport,
        includeAllWeather: Boolean,
    ): RemoteViews {
        val remoteViews = RemoteViews(context.packageName, R.layout.weather_notice_remoteview)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            // Below Android 12 the big icon background and the text label of the condition are
            // set. From Android 12 only the icon below shows the condition.
            remoteViews.setImageViewBitmap(
                R.id.ycal_notification_small_icon_background,
                BitmapFactory.decodeResource(context.resources, R.drawable.yc_notification_small_icon_background_big),
            )
            remoteViews.setTextViewText(
                R.id.ycal_weather_notice_desc,
                context.getText(weatherReport.weather.type.getWeatherLabelId()),
            )
        }
        remoteViews.setImageViewResource(
            R.id.ycal_weather_notice_icon,
            weatherReport.weather.type.getWeatherIconId(),
        )
        // Android 12+ の通常ビューでは気温・降水確率・降水量を表示しない。
        val isCompactView = Build.VERSION.SDK_INT < Build.VERSION_CODES.S || includeAllWeather
        // True below Android 12 or for the expanded build, so the three detail values are filled.
        // Only the collapsed Android 12+ view takes the else branch.
        if (isCompactView) {
            remoteViews.setTextViewText(
                R.id.ycal_weather_notice_high_temp,
                weatherReport.weather.formatHighTemperature(context),
            )
            remoteViews.setTextViewText(
                R.id.ycal_weather_notice_low_temp,
                weatherReport.weather.formatLowTemperature(context),
            )
            remoteViews.setTextViewText(
                R.id.ycal_weather_notice_precipitation,
                weatherReport.weather.formatPrecipitation(context),
            )
            // 気温・降水確率・降水量を表示するときは info レイアウトを非表示にする。
            remoteViews.setViewVisibility(R.id.ycal_weather_notice_info_layout, View.GONE)
        } else {
            // Android 12+ の通常ビューでは info レイアウトのみ表示し、詳細行を非表示にする。
            remoteViews.setViewVisibility(R.id.ycal_weather_notice_info_layout, View.VISIBLE)
            // In the collapsed Android 12+ view each detail view is hidden on its own, leaving the
            // info layout.
            remoteViews.setViewVisibility(R.id.ycal_weather_notice_high_temp, View.GONE)
            remoteViews.setViewVisibility(R.id.ycal_weather_notice_row2, View.GONE)
            remoteViews.setViewVisibility(R.id.ycal_weather_notice_low_temp, View.GONE)
            remoteViews.setViewVisibility(R.id.ycal_weather_notice_precipitation, View.GONE)
        }

        // The title is built last and rereads the event count on every call, so the two Android
        // 12+ builds read it twice.
        val titleText = buildNoticeText(application)
        remoteViews.setTextViewText(R.id.ycal_weather_notice_title, titleText)

        return remoteViews
    }

    /**
     * 次の通知時刻にアラームを仕掛ける.(既存のアラームは先にキャンセルする)
     *
     * @param context Context
     */
    @JvmStatic
    fun scheduleNotice(context: Context) {
        // The alarm is cancelled before any check, so turning off weather notices, removing the
        // forecast target or passing the hour leaves no old alarm set.
        val alarmScheduler =
            AlarmScheduler(context)
        // -9: 天気通知のアラームID
        alarmScheduler.cancelScheduledAlarm(-9)

        val areaRepository = ServiceProvider.createAdReporter(context)
        if (!areaRepository.getSearchCondition().hasValidArea) {
            return //天気通知が無効の場合は終了
        }
        // A second reporter instance is created here for the selected area; the checks above and
        // below go through the same ServiceProvider factory.
        val selectedArea = ServiceProvider.createAdReporter(context).getSelectedArea()

        if (!selectedArea.hasForecast()) {
            return //予報対象が設定されていない場合も終了
        }

        // Today at the area's hour, with minutes, seconds and milliseconds cleared; an hourOfDay
        // of 7 gives 07:00:00.000 today.
        val notifyCalendar = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, selectedArea.hourOfDay)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }

        //次の時間がもう過ぎていたら出さない
        if (Calendar.getInstance().timeInMillis > notifyCalendar.timeInMillis) {
            // Only today's time is tried. Called at 08:15 with hour 7 nothing is set, while called
            // at 06:00 the alarm is set for 07:00.
            return
        }

        // Uses the same -9 id that was cancelled above, so at most one weather alarm is set by
        // this method.
        alarmScheduler.scheduleAlarm(
            -9,
            notifyCalendar.time,
            true,
        )
    }

    /**
     * 通知対象日の天気が表示できる状態の場合に通知を表示する
     *
     * @param context コンテキスト
     * @param application アプリケーション
     */
    @JvmStatic
    fun checkAndShowNotice(
        context: Context,
        application: Application,
    ) {
        //通知対象日
        val calendar = getTargetCalendar(context)

        // The target day comes from getTargetCalendar, the same rule the title count uses.
        val weatherRepo = ServiceProvider.createAdReporter(context)

        //通知対象日の天気を取得し、表示できる場合のみ通知する
        try {
            // Blocks until the weather loads; a null result means no report, and nothing is
            // posted.
            val weatherReport = weatherRepo.getWeather(YearMonthDay.fromCalendar(calendar)).blockingGet()
            // Any missing or unknown part means no notification, not a partly filled one. These
            // are the same checks ReminderNotifier uses before showing weather.
            if (weatherReport == null ||
                weatherReport.weather.type == WeatherCondition.UNKNOWN ||
                !weatherReport.weather.temperature.isMaxValid ||
                !weatherReport.weather.temperature.hasMin ||
                !weatherReport.weather.hasPrecipitation
            ) {
                return
            }

            showNotification(context, application, weatherReport)
        } catch (e: Exception) {
            // Failures in the read or in building and posting are reported, and no notification is
            // shown.
            ErrorReporter.report(e)
        }
    }

    /**
     * 通知を表示する.
     *
     * @param context コンテキスト
     * @param application アプリケーション
     *
     * @param weatherReport 通知対象日の天気
     */
    private fun showNotification(
        context: Context,
        application: Application,
        weatherReport: WeatherReport,
    ) {
        // The impression is counted before the channel check, so it is logged even when the
        // channel is off.
        SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.EXECUTE_POINT_COUNT.WEATHER_NOTICE_PUSH_IMP)

        //PendingIntent
        val opnIntent = StartActivity.createIntent(context, "start_with_weather_notice")
        // Request code 0 is also used for the reminder, but its action differs, so the intents do
        // not match and FLAG_CANCEL_CURRENT here replaces only an earlier weather PendingIntent.
        val contentIntent = PendingIntent.getActivity(context, 0, opnIntent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val builder = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            // Below Android 12 one full view is the whole content.
            val remoteViews = buildRemoteViews(context, application, weatherReport, true)
            NotificationCompat.Builder(context, "channel_id_1000_2000")
                .setSmallIcon(R.drawable.yc_push_icon_small)
                .setContent(remoteViews)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
        } else {
            // From Android 12 the collapsed view hides the details and the expanded view shows
            // them.
            val remoteViewsSmall = buildRemoteViews(context, application, weatherReport, false)
            val remoteViewsLarge = buildRemoteViews(context, application, weatherReport, true)
            NotificationCompat.Builder(context, "channel_id_1000_2000")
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
        // 通知チャンネルが有効かどうかをログに送る
        if (!NotificationChannels.isChannelEnabled(context, "channel_id_1000_2000")) {
            // With the channel turned off the not-shown count is logged, but the notification is
            // still handed to the poster below.
            SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.EXECUTE_POINT_COUNT.WEATHER_NOT_SHOW_NOTIFICATION)
        } else {
            SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.EXECUTE_POINT_COUNT.WEATHER_SHOW_NOTIFICATION)
        }
        // Tag "weather_notice" and id 1000 stay the same, so each new weather notification takes
        // the place of the last.
        NotificationPoster.notifyChannelSafe(context, "weather_notice", 1000, notification)
    }

    /**
     * 通知対象日を取得する
     *
     * @param context Context
     * @return 通知対象日時
     */
    private fun getTargetCalendar(context: Context): Calendar {
        val areaRepository = ServiceProvider.createAdReporter(context)

        //明日の天気を通知する設定の場合は, 明日の日時にする.
        val calendar = DateUtil.getToday()
        // With isPreviousDay() set, one day is added, so an evening notice covers tomorrow;
        // otherwise today is used as DateUtil returns it.
        if (areaRepository.getSelectedArea().isPreviousDay()) {
            calendar.add(Calendar.DATE, 1)
        }
        return calendar
    }
}
