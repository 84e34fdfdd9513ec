/*
 * Builds and posts the ongoing quick-tool notification (id 100), whose five columns show today's
 * schedule count, the next schedule, today's weather, an add-schedule shortcut and settings.
 * refresh() either swaps everything for a database-error notification or starts
 * updateNotification, which runs showNotification on a background scheduler. There the items are
 * built with blocking lookups, turned into RemoteViews and posted, and then a midnight alarm is
 * set. createNextScheduleItem writes subtitle, which showNotification reads afterwards as an image
 * URL for Picasso, so the items must be built before posting. Every PendingIntent takes the next
 * value of requestCode.
 */
package app.notification2

import android.app.Application
import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.text.SpannableString
import android.text.Spanned
import android.text.format.DateFormat
import android.text.style.ForegroundColorSpan
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import app.alarm.AlarmScheduler
import app.calendar.api.AlarmController
import app.calendar.model.Unixtime
import app.display.decodeBitmap
import app.display.getWeatherIconId
import app.display.toEndTime
import app.log2.ErrorReporter
import app.notification.NotificationChannels
import app.notification.NotificationPoster
import app.tracking.SensBeaconLogger
import app.util.DateUtil
import app.util.NotificationIcons
import app.widget.notification.DbErrorNotification
import com.squareup.picasso.Picasso
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import jp.co.weltalin.android.ycalendar.AppComponentFactory
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.ServiceProvider
import jp.co.weltalin.android.ycalendar.StartActivity
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import jp.co.weltalin.android.ycalendar.jobscheduler.QuickToolUpdateJobService
import jp.co.weltalin.android.ycalendar.presentation.weather.WeatherBootActivity
import jp.co.weltalin.android.ycalendar.util.log.customlogger.CustomLoggerEventManager
import java.util.Calendar
import java.util.Date
import kotlin.NoWhenBranchMatchedException
import scheduler.ResourceProvider
import weather4.WeatherCondition
import weather4.WeatherReport

class QuickToolNotifier(private val context: Context) {
    /**
     * Set on each build by createNextScheduleItem to the next schedule's stamp URL or null. It is
     * used both as footer text and as the image loaded into R.id.widget.
     */
    private var subtitle: String? = null
    private val settings: AlarmController = AppComponentFactory.createSyncRepository(this.context)
    /**
     * Incremented for each PendingIntent and never reset, so a fresh instance's first build uses
     * 200 to 204 (today, next schedule, weather, add, setting) and later builds continue from 205;
     * no two columns share a request code.
     */
    private var requestCode = 200

    private val isWeatherEnabled: Boolean
        get() {
            val config = ServiceProvider.createAdReporter(context.applicationContext as Application).getSearchCondition()
            return config.hasValidArea
        }

    private fun scheduleAlarm(triggerMillis: Long, alarmId: Int) {
        // Cancelling first makes a repeat call with the same alarmId replace the earlier alarm
        // instead of adding a second one.
        val scheduler = AlarmScheduler(context)
        scheduler.cancelScheduledAlarm(alarmId)
        scheduler.scheduleAlarm(alarmId, Date(triggerMillis), false)
    }

    private fun scheduleMidnightUpdate() {
        // Next local midnight: at 23:10 on 31 May this gives 00:00:00.000 on 1 June, since adding
        // a day rolls over into the next month.
        val time = Calendar.getInstance()
        time.add(Calendar.DAY_OF_MONTH, 1)
        time.set(Calendar.HOUR_OF_DAY, 0)
        time.set(Calendar.MINUTE, 0)
        time.set(Calendar.SECOND, 0)
        time.set(Calendar.MILLISECOND, 0)
        scheduleAlarm(time.timeInMillis, TIMER_REQUEST_CODE)
    }

    private fun updateNotification() {
        // Runs on the scheduler from ResourceProvider; success does nothing, and any error passed
        // to the emitter ends in ErrorReporter.
        Completable.create { e -> showNotification(this@QuickToolNotifier, e) }
            .subscribeOn(ResourceProvider().scheduler)
            .subscribe({ this.noop() }, { t -> ErrorReporter.report(t) })
    }

    private fun showNotification(quickToolNotifier: QuickToolNotifier, emitter: CompletableEmitter) {
        // isEnabled reads settings.isAlarmSet(); when it is false, nothing is posted and no alarm
        // is set.
        if (!quickToolNotifier.isEnabled) {
            emitter.onComplete()
            return
        }
        SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.EXECUTE_POINT_COUNT.QUICK_TOOL_SHOW_NOTIFICATION)
        // Only the logged count depends on the channel state; the notification is built and posted
        // either way.
        if (!NotificationChannels.isChannelEnabled(quickToolNotifier.context, "channel_id_1000_1000")) {
            SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.EXECUTE_POINT_COUNT.QT_NOT_SHOW_NOTIFICATION)
        } else {
            SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.EXECUTE_POINT_COUNT.QT_SHOW_NOTIFICATION)
        }

        try {
            val items = quickToolNotifier.buildItems()
            // buildItems must run first, because it sets subtitle, which is read on the next line.
            val (normal, extended, notification) = quickToolNotifier.buildViews(items)
            val url = quickToolNotifier.subtitle
            // The URL is copied into a local so the callback uses the value from this build; the
            // image load happens only through the callback from NotificationPoster.
            NotificationPoster.notifyWithCallback(quickToolNotifier.context, 100, notification) { updateRemoteViews(url, quickToolNotifier, normal, notification, extended) }
            // Reached only when building and posting did not throw; an exception skips the
            // midnight alarm and goes to onError.
            quickToolNotifier.scheduleMidnightUpdate()
            emitter.onComplete()
        } catch (error: Exception) {
            emitter.onError(error)
        }
    }

    /**
     * Does nothing for a null or empty url. The expanded views are only passed on when they exist,
     * which means Android 12 and later.
     */
    private fun updateRemoteViews(url: String?, quickToolNotifier: QuickToolNotifier, remoteViews: RemoteViews, notification: Notification, bigRemoteViews: RemoteViews?) {
        if (url != null && url.isNotEmpty()) {
            // The same notification id 100 is passed, so Picasso updates the posted notification
            // once the image arrives.
            Picasso.get().load(url).into(remoteViews, R.id.widget, 100, notification)
            if (bigRemoteViews != null) {
                Picasso.get().load(url).into(bigRemoteViews, R.id.widget, 100, notification)
            }
        }
    }

    private fun noop() {}

    private fun buildViews(columns: List<NotificationViews>): Triple<RemoteViews, RemoteViews?, Notification> {
        // Before Android 12 a single view holds all five columns. From Android 12 the collapsed
        // view drops the first column (today) and the expanded view keeps all of them.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            val views = buildRemoteViews(context, columns)
            return Triple(views, null, buildNotification(context, views, null))

        }

        val views = buildRemoteViews(context, columns.drop(1))
        val bigViews = buildRemoteViews(context, columns)
        return Triple(views, bigViews, buildNotification(context, views, bigViews))

    }

    private val isEnabled: Boolean
        get() = settings.isAlarmSet()

    /**
     * half maps to setExpanded; only the settings column passes true.
     */
    private fun createItem(intent: PendingIntent, mainImage: Int, label: String, badge: Int, half: Boolean): NotificationViews {
        return NotificationViews(
            NotificationViews.createBuilder(context)
                .setContentIntent(intent)
                .setIcon(mainImage)
                .setTitle(label)
                .setCount(badge)
                .setExpanded(half)
                .build()
        )
    }

    private fun createAddScheduleItem(): NotificationViews {
        val intent = createActivityIntent(1, buildPreferenceKey("add_schedule"))
        return createItem(intent, R.drawable.icon_quick_widget_add, "予定追加", 0, false)
    }

    private fun createNextScheduleItem(): NotificationViews {
        val context = context
        // Constructing the finder runs its blocking search right here, on the calling thread.
        val finder = NextScheduleFinder(context)
        val schedule = finder.nextSchedule
        // The end-time alarm is set only when a schedule is found; with none, nothing is scheduled
        // under NEXT_SCHEDULE_ALARM_CODE here.
        if (schedule != null) {
            val endTime = schedule.time.toEndTime()
            scheduleAlarm(endTime.millis, NEXT_SCHEDULE_ALARM_CODE)
        }

        val builder = NotificationViews.createReservationBuilder(context)
        // subtitle is overwritten on every build and goes back to null when there is no schedule.
        subtitle = if (schedule != null) getEventTitle(schedule) else null
        val header = if (schedule != null) DateUtil.formatDateLabel(schedule.time.toEndTime().millis, schedule.time.isAllDay) else null
        val messagePart = builder.setHeader(header)
        val summary = schedule?.summary?.value

        val imagePart = messagePart.setReservationText(summary)
        val icon = if (schedule != null) loadEventBitmap(schedule) else null
        val additionalCountPart = imagePart.setImage(icon).setFooter(subtitle)
        // Without a schedule, the detail intent opens at the current time.
        val timestamp = schedule?.time?.toEndTime()?.millis ?: Calendar.getInstance().timeInMillis
        // count is the number of other schedules that end at the same instant as the chosen one.
        val layoutPart = additionalCountPart.setOtherCount(finder.count)
            .setContentIntent(createEventIntent(timestamp, schedule))
            .setTitle("次の予定").build()
        return NotificationViews(layoutPart)
    }

    private fun createSettingItem(): NotificationViews {
        val intent = createActivityIntent(13, buildPreferenceKey("setting"))
        return createItem(intent, R.drawable.icon_quick_widget_setting, "設定", 0, true)
    }

    private fun createTodayItem(): NotificationViews {
        // The sub text is the day of the month without padding, e.g. "7"; the badge is today's
        // event count, which is 0 if the query fails.
        val builder = NotificationViews.createBuilder(context)
        val today = Calendar.getInstance()
        return NotificationViews(
            builder.setContentIntent(createActivityIntent(0, buildPreferenceKey("today_schedule")))
                .setIcon(R.drawable.icon_quick_widget_today)
                .setTitle("今日の予定")
                .setSubText(DateFormat.format("d", today).toString())
                .setCount(countTodaySchedules())
                .build()
        )
    }

    private fun createWeatherItem(): NotificationViews {
        val report = loadWeatherReport()
        return if (report != null) {
            val weather = report.weather
            val temperature = weather.temperature
            // Each temperature is coloured over its whole length; an invalid max or a missing min
            // shows "-".
            val heighText = SpannableString(if (temperature.isMaxValid) temperature.max.toString() else "-")
            val heightColor = context.getColor(R.color.weather_height_temperture_color)
            heighText.setSpan(ForegroundColorSpan(heightColor), 0, heighText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            val lowText = SpannableString(if (temperature.hasMin) temperature.min.toString() else "-")
            val lowColor = context.getColor(R.color.weather_low_temperture_color)
            lowText.setSpan(ForegroundColorSpan(lowColor), 0, lowText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            val progressBuilder = NotificationViews.createProgressBuilder(context)
            NotificationViews(progressBuilder.setHighText(heighText)
                .setLowText(lowText)
                .setPrecipitationText(if (report.weather.hasPrecipitation) report.weather.precipitation.toString() else "-")
                .setHideWeatherIcon(!shouldShowWeatherIcon(report.weather.type))
                .setContentIntent(createWeatherIntent(report))
                .setIcon(getWeatherIconRes(report.weather.type))
                .setTitle("今日の天気").build())
        } else {
            // With no report (weather off or the load failed) the column shows blank texts, a
            // hidden weather icon and the unavailable icon, and createWeatherIntent falls back to
            // the app screen.
            val progressBuilder = NotificationViews.createProgressBuilder(context)
            NotificationViews(progressBuilder.setHighText("")
                .setLowText("")
                .setPrecipitationText("")
                .setHideWeatherIcon(true)
                .setContentIntent(createWeatherIntent(null))
                .setIcon(R.drawable.icon_quick_widget_weather_unavailable)
                .setTitle("今日の天気").build())
        }
    }

    private fun buildNotification(context: Context, remoteViews: RemoteViews, bigRemoteViews: RemoteViews?): Notification {
        // Without expanded views (before Android 12) the views become the whole content. Otherwise
        // DecoratedCustomViewStyle frames the collapsed and expanded custom views.
        val builder = if (bigRemoteViews == null) {
            NotificationCompat.Builder(context, "channel_id_1000_1000")
                .setSmallIcon(NotificationIcons.getSmallIcon())
                .setContent(remoteViews)
        } else {
            NotificationCompat.Builder(context, "channel_id_1000_1000")
                .setSmallIcon(NotificationIcons.getSmallIcon())
                .setStyle(NotificationCompat.DecoratedCustomViewStyle())
                .setCustomContentView(remoteViews)
                .setCustomBigContentView(bigRemoteViews)
        }
        builder.setChannelId("channel_id_1000_1000")
        val notification = builder.build()
        // The flags are set after build, so the notification cannot be cleared and is shown as
        // ongoing.
        notification.flags = Notification.FLAG_NO_CLEAR or Notification.FLAG_ONGOING_EVENT
        return notification
    }

    private fun buildItems(): List<NotificationViews> {
        // The list order is the column order. Index 0 must stay the today item, because buildViews
        // drops it from the collapsed view on Android 12 and later.
        return listOf(createTodayItem(), createNextScheduleItem(), createWeatherItem(), createAddScheduleItem(), createSettingItem())
    }

    private fun buildRemoteViews(context: Context, columns: List<NotificationViews>): RemoteViews {
        // The container is emptied first so the layout holds only the columns added below.
        val views = RemoteViews(context.packageName, R.layout.notification_quick_tool_base).apply {
            removeAllViews(R.id.column_container)
        }

        val countSize = columns.size
        for (i in 0 until countSize) {
            // A margin goes between columns, never before the first: five columns give four
            // margins and nine children in total.
            if (i != 0) {
                val margin = RemoteViews(context.packageName, R.layout.notification_quick_tool_margin)
                views.addView(R.id.column_container, margin)
            }
            views.addView(R.id.column_container, columns[i].getViews())
        }

        return views
    }

    private fun loadEventBitmap(event: Schedule): Bitmap? {
        // Only Internal schedules with a BundleImage stamp give a bitmap; URL stamps go through
        // the subtitle image path instead. An unlisted stamp type throws, which propagates out of
        // buildItems into showNotification's catch.
        return if (event is Schedule.Internal) {
            val stamp = event.stampResource
            when {
                stamp == null -> null
                stamp is Schedule.Image.BundleImage -> stamp.id.decodeBitmap(context)
                stamp is Schedule.Image.UrlImage -> null
                else -> throw NoWhenBranchMatchedException()
            }
        } else {
            null
        }
    }

    private fun createEventIntent(selectDate: Long, event: Schedule?): PendingIntent {
        val mainActivityIntent = StartActivity.intents.createDetailIntent(context, selectDate, event, buildPreferenceKey("next_schedule"))
        // The detail intent carries the date and schedule and gets a custom action; it is kept out
        // of the recents list.
        mainActivityIntent.action = "jp.co.weltalin.android.ycalendar.action.LAUNCH_DETAIL_FROM_QUICKTOOL"
        mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        val requestCode = requestCode++
        return PendingIntent.getActivity(context, requestCode, mainActivityIntent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    private fun createActivityIntent(activityId: Int, logTag: String): PendingIntent {
        val context = context
        val requestCode = requestCode++
        return PendingIntent.getActivity(
            context, requestCode,
            StartActivity.intents.createIntent(context, activityId, logTag),
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    private fun countTodaySchedules(): Int {
        // Creates a fresh repository on each call; a failed query is reported and counts as 0.
        val repository = ServiceProvider.createAdModule(context.applicationContext as Application)
        var size = 0
        try {
            val scheduleList = repository.getEventsOnDate(Unixtime.fromMillis(DateUtil.getToday().timeInMillis), false).blockingGet(emptyList())
            size = scheduleList.size
        } catch (error: Exception) {
            ErrorReporter.report(error)
        }

        return size
    }

    private fun loadWeatherReport(): WeatherReport? {
        // Returns null both when no valid area is set and when loading fails; createWeatherItem
        // treats both cases alike.
        if (!isWeatherEnabled) {
            return null
        }
        val reporter = ServiceProvider.createAdReporter(context)
        return try {
            reporter.getWeatherForToday().blockingGet()
        } catch (error: Exception) {
            ErrorReporter.report(error)
            null
        }
    }

    private fun getWeatherIconRes(weatherType: WeatherCondition): Int {
        // Shows the unavailable icon when weather is off, the generic icon for UNKNOWN, and
        // otherwise the icon for the condition.
        return if (!isWeatherEnabled) {
            R.drawable.icon_quick_widget_weather_unavailable
        } else if (weatherType == WeatherCondition.UNKNOWN) {
            R.drawable.icon_quick_widget_weather
        } else weatherType.getWeatherIconId()
    }

    private fun createWeatherIntent(weatherReport: WeatherReport?): PendingIntent {
        // Opens the report's page only when weather is on and the report has a non-empty url.
        // Otherwise it opens activity 10 with the weather key.
        return if (isWeatherEnabled && weatherReport != null && weatherReport.url.isNotEmpty()) {
            val requestCode = requestCode++
            PendingIntent.getActivity(
                context, requestCode,
                WeatherBootActivity.createIntent(context, weatherReport.url),
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        } else {
            createActivityIntent(10, buildPreferenceKey("weather"))
        }
    }

    private fun getEventTitle(event: Schedule): String? {
        // Returns the stamp's URL as text for EventCalendar and the two DeliverIcon stamps. It
        // returns null for bundled images, a missing stamp or non-Internal schedules, and throws
        // for any other stamp.
        return if (event is Schedule.Internal) {
            val stampResource = event.stampResource
            when {
                stampResource is Schedule.Image.BundleImage -> null
                stampResource is Schedule.Image.UrlImage.EventCalendar -> (event.stampResource as Schedule.Image.UrlImage.EventCalendar).url.toString()
                stampResource == Schedule.Image.UrlImage.DeliverIconNoText -> Schedule.Image.UrlImage.DeliverIconNoText.url.toString()
                stampResource == Schedule.Image.UrlImage.DeliverIconLarge -> Schedule.Image.UrlImage.DeliverIconLarge.url.toString()
                stampResource == null -> null
                else -> throw NoWhenBranchMatchedException()
            }
        } else {
            null
        }
    }

    private fun shouldShowWeatherIcon(weatherType: WeatherCondition): Boolean {
        return isWeatherEnabled && weatherType != WeatherCondition.UNKNOWN
    }

    fun refresh() {
        // This is a separate repository from the settings field; its display options decide
        // between the error path and a normal update.
        val settings = AppComponentFactory.createSearchRepository(context)
        val quickToolSettings = settings.getDisplayOptions()

        // When the device database is not available, the quick tool and its alarms are cleared and
        // DbErrorNotification is posted under id 303 instead of updating.
        if (quickToolSettings.isNotAvailable()) {
            cancelAll()
            val error = DbErrorNotification.createDbErrorNotification(context)
            NotificationPoster.notifyNotification(context, 303, error)
            return
        }

        // The update runs asynchronously, so refresh returns before the notification is posted.
        updateNotification()
    }

    fun enqueueUpdate() {
        // Hands the update to QuickToolUpdateJobService instead of running it now.
        QuickToolUpdateJobService.schedule(context)
    }

    fun onTimerUpdate() {
        // Logs the timer count, then follows the same path as refresh.
        SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.EXECUTE_POINT_COUNT.QUICK_TOOL_TIMER_UPDATE)
        refresh()
    }

    fun cancelAll() {
        // Passes the quick-tool id 100 to NotificationPoster.notify, then cancels both the
        // midnight alarm and the end-time alarm.
        NotificationPoster.notify(context, 100)
        val scheduler = AlarmScheduler(context)
        scheduler.cancelScheduledAlarm(TIMER_REQUEST_CODE)
        scheduler.cancelScheduledAlarm(NEXT_SCHEDULE_ALARM_CODE)
    }

    companion object {
        // Alarm ids for the midnight refresh and the end of the next schedule
        private const val TIMER_REQUEST_CODE = -7
        private const val NEXT_SCHEDULE_ALARM_CODE = -8

        /**
         * Builds the log tag passed to the intents; for example, "setting" gives
         * "start_with_quick_tool_setting".
         */
        fun buildPreferenceKey(type: String): String {
            return "start_with_quick_tool_$type"
        }
    }
}
