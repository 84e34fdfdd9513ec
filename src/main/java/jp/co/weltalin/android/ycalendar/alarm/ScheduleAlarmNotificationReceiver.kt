/*
 * Turns a schedule alarm broadcast into a notification and hands the alarm on to AlarmScheduler.
 * onReceive first stores the application context, which both lazy repositories read on first use.
 * It then decodes the alarm from its byte extra and logs start and end events with the elapsed
 * time. For an external alarm, handleAlarm first checks that its folder is selected and that its
 * event still exists. It then posts a notification whose tap opens StartActivity on the event, and
 * calls process when scheduled jobs are ready.
 */
package jp.co.weltalin.android.ycalendar.alarm

import android.app.Application
import android.app.Notification
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.core.app.NotificationCompat
import alarm.Alarm
import app.calendar.api.EventRepository
import app.calendar.api.FolderRepository
import app.log2.EventCode
import app.log2.EventKey
import app.log2.EventLogger
import app.log2.LapTimer
import app.notification.NotificationChannels
import app.notification.NotificationPoster
import app.tracking.SensBeaconLogger
import app.util.ScheduledJobHelper
import jp.co.weltalin.android.ycalendar.AppComponentFactory
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.StartActivity
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder.ExternalFolder
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder.ExternalFolder.Account.AccountType
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder.ExternalFolder.ExternalId
import jp.co.weltalin.android.ycalendar.util.log.customlogger.CustomLoggerEventManager

class ScheduleAlarmNotificationReceiver : BroadcastReceiver() {

    /**
     * Both lazies read applicationContext on first value access, so no repository may be used
     * before onReceive sets it, or the lateinit read throws.
     */
    private val settingsLazy = lazy { AppComponentFactory.createDataRepository(applicationContext) }
    private val folderLazy = lazy { AppComponentFactory.createConfigRepository(applicationContext) }

    private lateinit var applicationContext: Context

    override fun onReceive(context: Context?, intent: Intent?) {
        EventLogger.sendCheckPointEventOrDefault(EventCode.ActionCode.SCHEDULE_ALARM_NOTIFICATION_RECEIVER, "start")
        val timer = LapTimer()
        timer.recordLap()

        // A null context returns before the end event is logged.
        context?.let { applicationContext = it.applicationContext } ?: return

        if (ScheduledJobHelper.isIntentNull(intent)) return

        // A missing or undecodable alarm skips handling but still logs the end event.
        intent?.getByteArrayExtra("alarm")?.let {
            Alarm.deserialize(it)?.let { alarm -> handleAlarm(alarm) }
        }

        timer.recordLap()
        val logMap = HashMap<EventKey, String>()
        logMap[EventKey.CHECK_POINT] = "end"
        logMap[EventKey.EXECUTE_TIME] = timer.elapsedTime.toString()
        EventLogger.sendEvent(EventCode.ActionCode.SCHEDULE_ALARM_NOTIFICATION_RECEIVER, logMap)
    }

    private fun handleAlarm(alarm: Alarm) {
        if (alarm is Alarm.External) {
            val settings = getSettingsRepository()
            // An unselected folder schedules the notification job instead and shows nothing.
            if (!settings.isFolderSelected(alarm.folderId)) {
                ScheduledJobHelper.scheduleNotificationJob(applicationContext)
                return
            }

            // Report a failed lookup of the external event; skip the alarm when the event no longer exists.
            val event = try {
                // blockingGet waits on the receiver thread for the lookup.
                getFolderRepository().getEventById(alarm.eventUniqueKey.toEventRef()).blockingGet()
            } catch (e: Exception) {
                reportScheduleError(e, alarm, findFolder(alarm.folderId))
                return
            }
            // A vanished event ends handling silently: no notification and no process call.
            if (event == null) return
        }

        if (isChannelEnabled()) {
            val intent = createLaunchIntent(alarm)
            // alarm.id is both the request code and the notification id, so a later alarm with the
            // same id replaces the notification. FLAG_CANCEL_CURRENT discards the earlier
            // PendingIntent along with its extras.
            val pendingIntent = PendingIntent.getActivity(applicationContext, alarm.id, intent,
                    PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            val notification: Notification = buildNotification(pendingIntent, alarm)
            NotificationPoster.notifyWithChannelCheck(applicationContext, alarm.id, notification, false)
        }
        // The alarm is never null here, so process saves it through the scheduler's repository.
        if (ScheduledJobHelper.isJobReady(applicationContext)) {
            AlarmScheduler.getOrCreate(applicationContext as Application).process(alarm)
        }

        SensBeaconLogger.logEventWithParam(applicationContext, "YOUR_SPACE_ID", "sh", "shnf", "normal")
    }

    private fun createLaunchIntent(alarm: Alarm): Intent {
        return Intent().apply {
            setClass(applicationContext, StartActivity::class.java)
            action = "jp.co.weltalin.android.ycalendar.action.LAUNCH_DETAIL_FROM_ALARM"
            // The data URI built from the event key takes part in intent matching, unlike the
            // extras.
            data = Uri.parse(alarm.eventUniqueKey.toString())
            putExtra("start_with", "start_with_alarm")
            putExtra("APP_ACTIVITY_ID", 32)
            putExtra("APP_EVENT_UNIQUE_KEY", alarm.eventUniqueKey)
            putExtra("APP_EVENT_TIME", alarm.time)
            // StartActivity starts in a cleared task that stays out of the recents list.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK.or(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                .or(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
    }

    private fun buildNotification(pendingIntent: PendingIntent, alarm: Alarm): Notification {
        // fireTimeList.first() throws on an empty list, so each alarm shown here needs at least
        // one fire time; an empty message falls back to a fixed title.
        val builder = NotificationCompat.Builder(applicationContext, "channel_id_2000_1000")
            .setContentTitle(alarm.message.let {
                if (it.isEmpty()) "予定の通知" else it })
            .setContentIntent(pendingIntent)
            .setSmallIcon(R.drawable.ic_noti)
            .setLargeIcon(BitmapFactory.decodeResource(applicationContext.resources, R.drawable.appicon))
            .setContentText(buildTimeText(applicationContext, alarm.fireTimeList.first().offset))
            .setAutoCancel(true)
        SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.EXECUTE_POINT_COUNT.ALARM_SHOW_NOTIFICATION)
        return builder.build()
    }

    private fun buildTimeText(context: Context, millis: Int): CharSequence {
        // Picks a string by the sign of the offset: 600 takes the first branch, which alone
        // formats the amount through RecommendAlarmSettings and adds a suffix, 0 takes the second
        // and -600 the third.
        return if (millis > 0) {
            RecommendAlarmSettings.formatAfter(millis) + context.resources.getString(2131756121)
        } else if (millis == 0) {
            context.resources.getString(2131756120)
        } else {
            context.resources.getString(2131756123)
        }
    }

    private fun getSettingsRepository(): FolderRepository {
        return settingsLazy.value
    }

    private fun getFolderRepository(): EventRepository {
        return folderLazy.value
    }

    /**
     * Gives null when the folder is missing or the lookup fails, so building the error report does
     * not fail on it.
     */
    private fun findFolder(id: ExternalId): ExternalFolder.Account? {
        return try {
            getFolderRepository().getFolder(id).blockingGet()?.account
        } catch (e: Exception) {
            null
        }
    }

    private fun isChannelEnabled(): Boolean {
        // Only an inactive channel is counted, and then nothing is posted.
        if (NotificationChannels.isChannelActive(applicationContext, "channel_id_2000_1000")) {
            return true
        }
        SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.EXECUTE_POINT_COUNT.ALARM_NOT_SHOW_NOTIFICATION)
        return false
    }

    private fun reportScheduleError(e: Throwable, alarm: Alarm, account: ExternalFolder.Account?) {
        // The type part ends with its own comma and is left out when the account is unknown; a
        // Default account reports a fixed type string, an Other account its own value.
        val accountInfo = if (account != null) {
            "type=${when (val accountType = account.accountType) {
                is AccountType.Default -> "com.google"
                is AccountType.Other -> accountType.value
            }},"
        } else {
            ""
        }
        // Fire times are joined with # as offset:UTC time; for example, offsets 0 and 600 give
        // fire_time=0:<utc>#600:<utc>.
        val fireTimeInfo = "fire_time=${ alarm.fireTimeList.joinToString(separator = "#") { "${it.offset}:${it.time.toUtcString()}" } }"
        val timeValue = alarm.time.description
        val extraData = "$accountInfo$fireTimeInfo,$timeValue"

        EventLogger.sendErrorEventOrDefault(
            EventCode.ErrorCode.ALARM_INVALID_EXTERNAL_EVENT_ERR,
            throwable = (e as? RuntimeException)?.cause ?: e, extra = extraData
        )
    }

    companion object
}
