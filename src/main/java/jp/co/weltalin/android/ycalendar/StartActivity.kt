/*
 * A startup screen that decides where the user goes next and never shows its own UI. On create,
 * init assigns the repositories and then runs a chain of gates: alarm permission, install state,
 * update prompt, then migration or recovery. Any gate can start another screen, finish, and return
 * early. If every gate passes, it reads the launch extras, logs where the launch came from, warms
 * caches on a thread pool, resets alarms, refreshes calendar data, and forwards to the screen
 * chosen by createNextIntent. The companion builds the intents whose "start_with",
 * "APP_ACTIVITY_ID" and "select_date_millis" extras readIntentExtras later reads back.
 */
package jp.co.weltalin.android.ycalendar

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.calendar.info.CalendarInfoCache
import app.calendar.info.HolidayRepository
import app.calendar.info.RokuyoRepository
import app.recovery.RecoveryManager
import app.display.toEndTime
import app.calendar.time.booleanToInt
import java.util.Calendar
import java.util.LinkedHashMap
import java.util.concurrent.Executors
import jp.co.weltalin.android.ycalendar.alarm.ReminderAlarmHelper
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.EventReference
import jp.co.weltalin.android.ycalendar.jobscheduler.CalendarProviderChangedJobService
import jp.co.weltalin.android.ycalendar.keystore.RecoveryActivity
import jp.co.weltalin.android.ycalendar.presentation.base.BaseActivity
import jp.co.weltalin.android.ycalendar.presentation.permission.RequestExactAlarmPermissionActivity
import jp.co.weltalin.android.ycalendar.presentation.tutorial.TutorialActivity
import jp.co.weltalin.android.ycalendar.presentation.update.UpdateActivity
import jp.co.weltalin.android.ycalendar.presentation.yjappcalendar.YjAppCalendarMigrationActivity
import jp.co.weltalin.android.ycalendar.sync.promotion.SyncPromotionActivity
import jp.co.weltalin.android.ycalendar.themes.ThemeManager
import jp.co.weltalin.android.ycalendar.util.log.customlogger.CustomLoggerEventManager
import keystore.KeyStore2
import app.log2.ErrorReporter
import app.log2.EventCode
import app.log2.EventLogger
import app.notification.UpdateNoticeNotifier
import app.util.RecommendUtil
import app.calendar.api.AlarmController
import app.calendar.api.CalendarViewModel
import app.calendar.api.PermissionChecker
import scheduler.SchedulerProvider
import schedule.service.PullRefreshContract
import schedule.service.ScheduleRepository
import app.stamp2.SettingManager
import calendar2.CalendarStateManager
import app.place.TutorialStatus
import app.sync.SyncScheduler
import app.calendar.model.Unixtime
import tracker.ActivityTracker
import app.tracking.SensBeaconLogger
import app.tracking.TrackingEvent
import app.alarm.WeatherNotifier

/**
 * スタートアップ用の繋ぎ画面.
 * 通知タップをここで受けて各機能の画面に飛ばす.
 */
class StartActivity : BaseActivity() {

    /**
     * Date handed to the next screen. It stays 0 unless readIntentExtras finds a date extra.
     */
    private var selectDateMillis = 0L
    /**
     * Target screen id from "APP_ACTIVITY_ID". 0 means none was given, and any nonzero value stops
     * shouldMigrateYjAppCalendar from choosing the migration screen.
     */
    private var activityId = 0
    /**
     * Used only as the value of the silent push tap logs in trackStartWith. readIntentExtras sets
     * it before calling trackStartWith.
     */
    private var linkageUpdateFrom: String? = null
    private var infoUrl: String? = null
    /**
     * Null when the extra is absent or is not an EventReference, because of the safe cast in
     * readIntentExtras.
     */
    private var eventUniqueKey: EventReference? = null
    /**
     * These lateinit fields are assigned only in init. Any helper that runs before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var scheduleService: ScheduleRepository
    private lateinit var yjAppCalendarMigrationService: PullRefreshContract
    private lateinit var appSystemConfigRepository: CalendarViewModel
    private lateinit var migrateRepository: AlarmController
    private lateinit var schedulerProvider: SchedulerProvider
    private lateinit var permissionRepository: PermissionChecker
    private val screenName = "event.startactivity"

    @Suppress("SpellCheckingInspection")
    private fun handleStartWith(extras: Bundle) {
        // Without a "start_with" extra nothing happens. Of all the values, only the update notice
        // one has an effect here: it hides that notification.
        val startWith = extras.getString("start_with") ?: return
        when (startWith) {
            "start_with_update_notice" -> {
                UpdateNoticeNotifier.hideUpdateNotice(this)
            }
            else -> Unit
        }
    }

    /**
     * The first matching branch wins. A beginner goes to the tutorial, then comes sync promotion,
     * then migration, and otherwise SettingManager gets the parsed extras. So a beginner never
     * reaches the migration check, and the beginner branch also turns alarms on before returning.
     */
    private fun createNextIntent(isBeginner: Boolean): Intent {
        return when {
            isBeginner -> {
                migrateRepository.setAlarmEnabled(true)
                TutorialActivity.createIntent(this)
            }
            hasNoSchedules() -> {
                val intent = SyncPromotionActivity.createIntent(this)
                // Copies the launch extras so the notification's target survives the detour
                // through the promotion screen.
                this.intent?.extras?.let { intent.putExtras(it) }
                intent
            }
            shouldMigrateYjAppCalendar() -> {
                YjAppCalendarMigrationActivity.createIntent(this)
            }
            else -> {
                // With no launch extras these are 0, 0, null and null.
                SettingManager.createIntent(this, activityId, selectDateMillis, infoUrl, eventUniqueKey)
            }
        }
    }

    private fun refreshAlarms() {
        ReminderAlarmHelper.resetAlarm(this)
        WeatherNotifier.scheduleNotice(this)
    }

    private fun loadCalendarData() {
        // Success and failure are both ignored, because StartActivityCallback does nothing with
        // either.
        CalendarInfoCache.getInstance(this).refresh(StartActivityCallback())
    }

    private fun initPushServices() {
        CalendarStateManager.getInstance(this).refresh()
        CalendarStateManager.getInstance(this).initLogSender(this)
    }

    private fun initClientLogger() {
        // clClient is assigned here. trackStartWith uses it later through ?., and init calls this
        // before readIntentExtras.
        clClient = SensBeaconLogger(applicationContext, screenName)
        SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.EXECUTE_POINT_COUNT.STARTACTIVITY)
    }

    /**
     * A stored view date of 0 millis is treated as a fresh install. It stamps the current time,
     * sets the month state to NOT_COMPLETE and logs out the ad cache source. Otherwise a DEFAULT
     * day state is upgraded to COMPLETE. init uses the isToday() result as isFirstLaunch.
     */
    private fun checkInstallState(): Boolean {
        if (appSystemConfigRepository.getViewDate().millis == 0L) {
            appSystemConfigRepository.setViewDate(Unixtime.fromMillis(Calendar.getInstance().timeInMillis))
            appSystemConfigRepository.setMonthState(TutorialStatus.NOT_COMPLETE)
            ServiceProvider.createAdCacheSource(applicationContext).logout()
        } else if (appSystemConfigRepository.getDayState() == TutorialStatus.DEFAULT) {
            // インストール済みでステータスが未設定のときはCOMPLETEに設定する。
            appSystemConfigRepository.setMonthState(TutorialStatus.COMPLETE)
        }
        return appSystemConfigRepository.isToday()
    }

    /**
     * 同期済みスケジュールの確認
     */
    private fun hasSyncedSchedules(): Boolean {
        // The work is subscribed on the background scheduler, but blockingGet holds the calling
        // thread until it emits. Any exception is reported and becomes false, so a failure never
        // redirects to sync promotion.
        return try {
            appSystemConfigRepository.getDisplayOptions().checkRecovery(scheduleService)
                .subscribeOn(schedulerProvider.background()).blockingGet()
        } catch (e: Exception) {
            ErrorReporter.report(e)
            false
        }
    }

    /**
     * intentの値を取り出す
     */
    private fun readIntentExtras() {
        // With no extras, every field keeps its default and nothing is tracked.
        intent?.extras?.let { extras ->
            if (extras.containsKey("APP_EVENT_TIME")) {
                // The value must be a non-null Schedule.Time, since the hard cast throws otherwise.
                // When present it wins over select_date_millis, and its end time is used.
                val eventTime = extras.getSerializable("APP_EVENT_TIME") as Schedule.Time
                // The end time, not the start time, becomes the selected date.
                selectDateMillis = eventTime.toEndTime().millis
            } else {
                // A missing key gives 0.
                selectDateMillis = extras.getLong("select_date_millis", 0)
            }
            activityId = extras.getInt("APP_ACTIVITY_ID", 0)
            linkageUpdateFrom = extras.getString("APP_LINKAGE_UPDATE_FROM", null)
            infoUrl = extras.getString("info_url")
            eventUniqueKey = extras.getSerializable("APP_EVENT_UNIQUE_KEY") as? EventReference

            // handleStartWith and trackStartWith each read "start_with" again on their own.
            handleStartWith(extras)

            trackStartWith(extras)
        }
    }

    private fun trackStartWith(extras: Bundle) {
        val startWith = extras.getString("start_with") ?: return
        // Only the branches that assign event log it, at the end through clClient. The other
        // branches log directly through SensBeaconLogger.
        var event: TrackingEvent? = null
        when (startWith) {
            "start_with_alarm" -> event = TrackingEvent.APST_SWITH_NOTIFY_SCHEDULE
            "start_with_reminder" -> {
                event = TrackingEvent.APST_SWITH_NOTIFY_SCHEDULES
                // Logs only when days-since-start is 0, 6 or 29, and sends it as a string: for
                // example, day 6 logs "6". getDaysSinceStart is called up to four times.
                if (SettingManager.getDaysSinceStart(applicationContext) == 0 || SettingManager.getDaysSinceStart(applicationContext) == 6 || SettingManager.getDaysSinceStart(
                        applicationContext
                    ) == 29
                ) {
                    clClient?.logOneEventValue(
                        TrackingEvent.REM_OPEN_SWITH,
                        SettingManager.getDaysSinceStart(applicationContext).toString()
                    )
                }
            }
            "start_with_reminder_notice_am" -> {
                SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.EXECUTE_REMINDER.CLICK_NOTIFICATION_AM)
            }
            "start_with_reminder_notice_pm" -> {
                SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.EXECUTE_REMINDER.CLICK_NOTIFICATION_PM)
            }
            "start_with_reminder_weather" -> event = TrackingEvent.APST_SWITH_NOTIFY_REM_WE
            "start_with_push" -> event = TrackingEvent.APST_SWITH_NOTIFY_PUSH
            "start_with_widget" -> event = TrackingEvent.APST_SWITH_NOTIFY_WIDGET
            "start_with_weather_notice" -> {
                SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.EXECUTE_POINT_COUNT.WEATHER_NOTICE_PUSH_TAP)
            }
            "start_with_v2_migration_error" -> {
                SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.EXECUTE_POINT_COUNT.CYBEVIO_V2_MIGRATE_ERR_TAP)
            }
            "start_with_update_notice" -> {
                SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.EXECUTE_POINT_COUNT.UPDATE_NOTICE_TAP)
            }
            "start_with_widget_add_schedule_42" -> SensBeaconLogger.logExecuteCount(
                CustomLoggerEventManager.EXECUTE_POINT_COUNT.WIDGET_ADD_SCHEDULE_42
            )
            "start_with_widget_add_schedule_44" -> SensBeaconLogger.logExecuteCount(
                CustomLoggerEventManager.EXECUTE_POINT_COUNT.WIDGET_ADD_SCHEDULE_44
            )
            "start_with_widget_add_schedule_buzz_42" -> SensBeaconLogger.logExecuteCount(
                CustomLoggerEventManager.EXECUTE_POINT_COUNT.WIDGET_ADD_SCHEDULE_BUZZ_42
            )
            "start_with_widget_add_schedule_buzz_44" -> SensBeaconLogger.logExecuteCount(
                CustomLoggerEventManager.EXECUTE_POINT_COUNT.WIDGET_ADD_SCHEDULE_BUZZ_44
            )
            else -> {
                // Quick tool and silent push notify are matched by prefix, and the other two by
                // exact value. A value that matches nothing logs nothing.
                when {
                    startWith.startsWith("start_with_quick_tool") -> {
                        // The full startWith string is the logged value, so each quick tool suffix
                        // is kept apart.
                        SensBeaconLogger.logSettingsCountValue(
                            CustomLoggerEventManager.SETTING_EVENT.QUICK_TOOL_CLICK,
                            startWith
                        )
                    }
                    startWith.startsWith("start_with_silent_push_notify") -> {
                        SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.EXECUTE_POINT_COUNT.SILENT_PUSH_NOTIFY_TAP)
                        // linkageUpdateFrom is null when the launch intent had no
                        // "APP_LINKAGE_UPDATE_FROM".
                        SensBeaconLogger.logExecuteCountValue(
                            CustomLoggerEventManager.EXECUTE_LINKAGE_CAL.NOTIF_PUSH_TAP_,
                            linkageUpdateFrom
                        )
                    }
                    startWith == "start_with_silent_push_appeal" -> {
                        SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.EXECUTE_POINT_COUNT.SILENT_PUSH_APPEAL_TAP)
                        SensBeaconLogger.logExecuteCountValue(
                            CustomLoggerEventManager.EXECUTE_LINKAGE_CAL.NOTIF_PUSH_TAP_NOSYNC_,
                            linkageUpdateFrom
                        )
                    }
                    startWith == "start_with_yj_app_calendar_migration_notification" -> {
                        // A missing extra reads as false. The boolean is converted by booleanToInt
                        // and then turned into a string.
                        val isNewUser = extras.getBoolean("yj_app_calendar_migration_notification_is_new_user")
                        EventLogger.sendCheckPointEventWithExtra(
                            EventCode.ActionCode.YJ_APP_CALENDAR_MIGRATION_NOTIFICATION,
                            "tap",
                            EventLogger.formatParams(
                                LinkedHashMap<String, String>().apply {
                                    put("is_new_user", isNewUser.booleanToInt().toString())
                                }
                            )
                        )
                    }
                }
            }
        }
        // Stays null for the branches that already logged directly.
        event?.let {
            clClient?.logEventSafe(it)
        }
    }

    /**
     * 移行除外フラグがextraに存在する場合はfalseを、なければカレンダー移行表示の可否を返す
     * 以下の順でチェック
     * - extraに移行除外フラグが存在する場合は[false]
     * - 遷移先のActivityが指定されている場合は[false]
     * - カレンダー移行が必要ない場合は[false]
     */
    private fun shouldMigrateYjAppCalendar(): Boolean {
        // 移行除外フラグが存在する場合は移行処理を実施しない
        if (intent?.extras?.getBoolean("APP_IS_EXCEPTED_YJ_APP_CALENDAR_MIGRATION") == true) return false
        // 遷移先のActivityが指定されている場合は移行処理を実施しない
        if (activityId != 0) return false
        // カレンダーの移行が必要ではない場合は移行処理を実施しない
        return yjAppCalendarMigrationService.isVisible()
    }

    /**
     * 同期の案内画面に飛ばすかどうか
     */
    private fun hasNoSchedules(): Boolean {
        // True whenever scheduleService is not offline. A true result sends the user to
        // SyncPromotionActivity in createNextIntent.
        return !scheduleService.isOffline()
    }

    /**
     * Finishing removes this screen from the back stack, so the back button does not land here
     * again.
     */
    private fun launchNextScreen(isFirstLaunch: Boolean) {
        startActivity(createNextIntent(isFirstLaunch))
        finish()
    }

    /**
     * Returns true only after it has started another screen and finished, which tells init to
     * stop. When the alarm is set, synced schedules lead to sync promotion with the extras. When
     * it is not set, a needed recovery leads to RecoveryActivity, without extras.
     */
    private fun handleMigrationRedirect(): Boolean {
        return if (migrateRepository.isAlarmSet()) {
            if (hasSyncedSchedules()) {
                val intent = SyncPromotionActivity.createIntent(this)
                this.intent?.extras?.let { intent.putExtras(it) }
                startActivity(intent)
                finish()
                true
            } else {
                false
            }
        } else {
            return if (RecoveryManager.needsRecovery(this.applicationContext)) {
                // DBのバージョンアップで失敗した場合はリカバリーの処理へ
                startActivity(Intent(this, RecoveryActivity::class.java))
                finish()
                true
            } else {
                false
            }
        }
    }

    /**
     * The order matters: fields, then logger, then the permission gate, install state, update
     * prompt and redirect. Each early exit calls finish and returns, so nothing after it runs.
     */
    private fun init() {
        scheduleService = ServiceProvider.createAdModule(this.application)
        yjAppCalendarMigrationService = ServiceProvider.createAdVisibility(applicationContext)
        appSystemConfigRepository = AppComponentFactory.createSearchRepository(applicationContext)
        migrateRepository = AppComponentFactory.createSyncRepository(applicationContext)
        schedulerProvider = PresenterFactory.createDefaultClock()
        permissionRepository = AppComponentFactory.createNotificationRepository(applicationContext)

        initClientLogger()
        // The launch extras are forwarded so the permission screen can pass the original target
        // along.
        if (!permissionRepository.isPermissionGranted()) {
            startActivity(RequestExactAlarmPermissionActivity.createIntent(this)
                .apply { intent?.extras?.let { putExtras(it) } })
            finish()
            return
        }

        // This must run before the update check, since a first launch suppresses the update
        // prompt.
        val isFirstLaunch = checkInstallState()

        // All three must hold: an update is recommended, this is not a first launch, and the
        // recommend count is still below its limit.
        if (RecommendUtil.needsRecommendUpdate(this) && !isFirstLaunch &&
            RecommendUtil.isRecommendCountBelowLimit(this)
        ) {
            // アップデートの案内が必要な場合はアップデート画面へ
            startActivity(
                UpdateActivity.createIntent(this)
                    .apply { intent?.extras?.let { putExtras(it) } }
            )
            finish()
            return
        }

        if (handleMigrationRedirect()) return

        ActivityTracker.track(this)
        // 同期待ちがある場合は同期を開始
        if (scheduleService.isSyncPending()) {
            // Sync starts only when the repository reports pending work.
            SyncScheduler(applicationContext).enqueueStartupSync()
        }

        // 通知などからの起動時
        readIntentExtras()

        // A new pool is created on every launch. shutdown lets the submitted warmups finish but
        // accepts no new tasks.
        val service = Executors.newCachedThreadPool()

        // 移行済みのユーザーは、処理を行う
        if (migrateRepository.isAlarmSet()) {
            // Runs only for users whose alarm is set, the same condition handleMigrationRedirect
            // checks first.
            initPushServices()

            // キャッシュの作成
            service.execute { warmUpGroupCache(this@StartActivity) }
            // The warmups run off the main thread while init carries on.
            service.execute { warmUpEventCache(this@StartActivity) }
        }
        service.shutdown()

        // アラームのリセット
        refreshAlarms()

        PushManager.getInstance().checkNotificationPermission(this)
        PushManager.getInstance().syncTags()

        // カレンダーデータの取得
        loadCalendarData()
        ThemeManager.initInstance(this)
        appSystemConfigRepository.finishView()
        KeyStore2.initialize(applicationContext)
        CalendarProviderChangedJobService.schedule(applicationContext)
        // isFirstLaunch becomes createNextIntent's isBeginner, so the first launch goes to the
        // tutorial.
        launchNextScreen(isFirstLaunch)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // All work happens in init, and savedInstanceState is not read.
        init()
    }

    companion object {

        private val TAG = StartActivity::class.java.simpleName

        /**
         * A bare intent with no extras or flags, so init runs with all defaults.
         */
        fun createBaseIntent(context: Context?): Intent {
            return Intent(context, StartActivity::class.java)
        }

        @JvmStatic
        fun newIntent(context: Context?, start: String?): Intent {
            val intent = Intent(context, StartActivity::class.java)
            // Clears the existing task, so this screen becomes its root.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            // start may be null, and then both "start_with" handlers see nothing.
            intent.putExtra("start_with", start)
            return intent
        }

        /**
         * 「カレンダーの移行」画面への遷移を除外する場合のIntent
         * @param context Context
         * @param extra Bundle?
         */
        fun newMigrationExceptedIntent(context: Context, extra: Bundle? = null): Intent {
            return createBaseIntent(context).apply {
                if (extra != null) {
                    putExtras(extra)
                }
                // The flag is put after the copied extras, so it overrides any value for the same
                // key in extra.
                putExtra("APP_IS_EXCEPTED_YJ_APP_CALENDAR_MIGRATION", true)
            }
        }

        fun newEventDateIntent(
            context: Context?,
            startDate: Long,
            updateFrom: String?,
            logTag: String?
        ): Intent {
            val intent = newIntent(context, logTag)
            // A nonzero id, so the migration screen is skipped.
            intent.putExtra("APP_ACTIVITY_ID", 22)
            intent.putExtra("select_date_millis", startDate)
            intent.putExtra("APP_LINKAGE_UPDATE_FROM", updateFrom)
            return intent
        }

        fun newEventIntent(
            context: Context,
            selectDate: Long,
            event: Schedule?,
            logTag: String?
        ): Intent {
            val intent = newIntent(context, logTag)
            // A null event leaves only "start_with", with no id, date or key.
            event?.let {
                intent.putExtra("APP_ACTIVITY_ID", 32)
                intent.putExtra("select_date_millis", selectDate)
                intent.putExtra("APP_EVENT_UNIQUE_KEY", EventReference.fromEvent(it))
            }
            return intent
        }

        @JvmStatic
        fun newActivityIntent(context: Context?, id: Int, logTag: String?): Intent {
            val intent = newIntent(context, logTag)
            intent.putExtra("APP_ACTIVITY_ID", id)
            return intent
        }

        @JvmStatic
        fun newActivityIntentWithExtras(
            context: Context?,
            id: Int,
            logTag: String?,
            extras: Bundle?
        ): Intent {
            val intent = newIntent(context, logTag)
            intent.putExtra("APP_ACTIVITY_ID", id)
            // extras must be non-null, since !! throws otherwise. Keys in extras are put after the
            // id and overwrite it.
            intent.putExtras(extras!!)
            return intent
        }

        /**
         * 新しいタスクとして [StartActivity] を起動するための Intent.
         * @param context [Context]
         * @return [Intent] Activity を起動するための Intent
         */
        @JvmStatic
        fun newTaskIntent(context: Context?): Intent {
            return createBaseIntent(context).apply {
                // Only NEW_TASK is set, so an existing task is not cleared.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
        }

        /** [newIntent] under the name the notifiers call. */
        @JvmStatic
        fun createIntent(context: Context?, start: String?): Intent = newIntent(context, start)

        /** [createBaseIntent] under the name the older screens call. */
        @JvmStatic
        fun createIntent(context: Context?): Intent = createBaseIntent(context)

        /** [newActivityIntentWithExtras] under the name the migration notice calls. */
        @JvmStatic
        fun createIntent(context: Context?, id: Int, logTag: String?, extras: Bundle?): Intent =
            newActivityIntentWithExtras(context, id, logTag, extras)

        /** [newActivityIntent] under the name the older update screen calls. */
        @JvmStatic
        fun createIntentWithStartWith(context: Context?, id: Int, start: String?): Intent =
            newActivityIntent(context, id, start)

        /** [createBaseIntent] under the name the weather boot screen calls. */
        @JvmStatic
        fun newStartIntent(context: Context?): Intent = createBaseIntent(context)

        /** The intents that notifications and widgets open this screen with. */
        @JvmField
        val intents = Intents

        /**
         * The createIntent overloads are told apart by parameter type: an Int activity id versus a
         * Long event start time.
         */
        object Intents {
            fun createIntent(context: Context?, activityId: Int, logTag: String?): Intent =
                newActivityIntent(context, activityId, logTag)

            fun createIntent(context: Context?, eventStartTime: Long, updateFrom: String?, notifyFrom: String?): Intent =
                newEventDateIntent(context, eventStartTime, updateFrom, notifyFrom)

            fun createDetailIntent(context: Context, selectDate: Long, event: Schedule?, logTag: String?): Intent =
                newEventIntent(context, selectDate, event, logTag)
        }

        /**
         * Only calls getInstance, so the singleton is created on a pool thread and not on the main
         * thread.
         */
        private fun warmUpGroupCache(activity: StartActivity) {
            HolidayRepository.getInstance(activity.applicationContext)
        }

        private fun warmUpEventCache(activity: StartActivity) {
            RokuyoRepository.getInstance(activity.applicationContext)
        }
    }
}
