/*
 * Collects a one-shot snapshot of settings, notification channels, widgets, theme, accounts,
 * folders and device data, and sends each item as its own analytics event through EventLogger.
 * sendDailyStats is the only public entry. It builds the repositories it needs, reads the search
 * condition and current GUID once, and then sends events in a fixed order. Groups of events are
 * handed to private helpers that receive the same repositories or the context. Several helpers
 * block on Rx singles with blockingGet, so a call returns only after every query has finished.
 * Most values are booleans passed through booleanToInt, counts as decimal text, or comma-joined
 * lists.
 */
package app.log2

import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import cybevio.CybevioManager
import app.calendar.api.FolderRepository
import app.calendar.api.ScheduleRepository
import app.calendar.api.SyncController
import app.calendar.model.Guid
import app.calendar.model.Unixtime
import app.calendar.time.booleanToInt
import app.display.CalendarBounds
import app.log2.EventKey.EXTRA
import app.log2.EventKey.STAT
import app.log2.EventCode.ActionCode
import app.log2.EventCode.ErrorCode
import app.notification.NotificationChannels
import app.util.DateUtils
import app.widget.WidgetUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import jp.co.weltalin.android.ycalendar.AppComponentFactory
import jp.co.weltalin.android.ycalendar.CalendarPreferences
import jp.co.weltalin.android.ycalendar.PresenterFactory
import jp.co.weltalin.android.ycalendar.ServiceProvider
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.EventCalendarServiceMaster.ServiceId
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder
import jp.co.weltalin.android.ycalendar.themes.ThemeManager2
import sync.state.IgnoredErrorCodes

/**
 * Holds no state of its own; every collaborator is created inside each call, so repeated calls
 * never share cached data.
 */
object DailyStatsReporter {

    /**
     * JvmStatic exposes sendDailyStats as a static method to Java callers, so they need not go
     * through the object's INSTANCE.
     */
    @JvmStatic
    fun sendDailyStats(appContext: Context) {
        // Every repository is created fresh on each run; none is cached between daily reports.
        val currentDate = AppComponentFactory.createSearchRepository(appContext)
        val dataRepository = AppComponentFactory.createDataRepository(appContext)
        val adReporter = ServiceProvider.createAdReporter(appContext)
        val adTracker = ServiceProvider.createAdTracker(appContext)
        val logRepository = AppComponentFactory.createLogRepository()
        val colorFilterState = AppComponentFactory.createLocationRepository(appContext)
        val synchronizationController = AppComponentFactory.createEventRepository(appContext)
        val remoteConfigRepository = AppComponentFactory.createRemoteConfigRepository(appContext)

        // The search condition and current GUID are read once here and reused further down.
        // currentGuid drives the default-folder event, the two map/location counts and the
        // LINE-shared flag.
        val adState = adReporter.getSearchCondition()
        val currentGuid = synchronizationController.getCurrentGuid()

        // 天気アイコン表示設定
        EventLogger.sendSingleValueEvent(
            actionCode = ActionCode.DAILY_USE_WEATHER,
            key = STAT,
            value = adState.isVisible.booleanToInt().toString()
        )

        // 天気アイコン表示場所設定
        EventLogger.sendSingleValueEvent(
            actionCode = ActionCode.DAILY_SET_WEATHER_AREA,
            key = STAT,
            value = (adState.weatherArea != null).booleanToInt().toString()
        )

        // 天気通知設定時間
        val notificationTime = adReporter.getSelectedArea().hourOfDay
        // Sends the raw hourOfDay of the selected area as decimal text, not as a boolean.
        EventLogger.sendSingleValueEvent(
            actionCode = ErrorCode.DAILY_WEATHER_NOTICE_TIME,
            key = STAT,
            value = notificationTime.toString()
        )

        // 国民の祝日表示
        EventLogger.sendSingleValueEvent(
            actionCode = ErrorCode.DAILY_USE_HOLIDAY,
            key = STAT,
            value = dataRepository.getFolderState().isShow.booleanToInt().toString()
        )

        // 曜日振替の選択
        addHolidayOfWeek(dataRepository)

        // 六曜表示
        EventLogger.sendSingleValueEvent(
            actionCode = ActionCode.DAILY_USE_ROKUYO,
            key = STAT,
            value = dataRepository.getFolderSortOrder().isShow.booleanToInt().toString()
        )

        // 日ごと通知 on
        addNotificationChannelStats(appContext)
        // Reports whether channel_id_2000_1000 is enabled, as decided by NotificationChannels. The
        // per-channel detail for the same id is already sent by addNotificationChannelStats just
        // above.
        EventLogger.sendSingleValueEvent(
            actionCode = ErrorCode.DAILY_USE_ALARM,
            key = STAT,
            value = (NotificationChannels.isChannelEnabled(appContext, "channel_id_2000_1000")).booleanToInt().toString()
        )

        // Sent with CHECK_POINT "exe" and an EXTRA built from a has_group map, unlike the
        // neighbouring events that use a single STAT value.
        val hasScheduleNotiGroup = colorFilterState.isEnabled()
        // 予定通知のグループ有無
        EventLogger.sendEvent(
            eventCode = ErrorCode.DAILY_DEVICE_HAS_SCHEDULE_NOTIFICATION_GROUP,
            params = hashMapOf(
                EventKey.CHECK_POINT to "exe",
                EventKey.EXTRA to EventLogger.buildExtraParam(mapOf("has_group" to hasScheduleNotiGroup.booleanToInt().toString()))
            )
        )
        // 予定通知グループの許可状態
        EventLogger.sendSingleValueEvent(
            actionCode = ErrorCode.DAILY_DEVICE_AUTHORIZED_SCHEDULE_NOTIFICATION_GROUP,
            key = STAT,
            value = (!colorFilterState.isExpanded()).booleanToInt().toString()
        )


        // サービス通知 on
        EventLogger.sendSingleValueEvent(
            actionCode = ErrorCode.DAILY_USE_SERVICE_PUSH,
            key = STAT,
            value = (NotificationChannels.isChannelEnabled(appContext, "channel_id_4000_2000")).booleanToInt().toString()
        )

        // クイックアプリ on
        EventLogger.sendSingleValueEvent(
            actionCode = ErrorCode.DAILY_USE_QUICK_TOOL,
            key = STAT,
            value = (NotificationChannels.isChannelEnabled(appContext, "channel_id_1000_1000")).booleanToInt().toString()
        )

        // 4x4 ウィジェット有無
        EventLogger.sendSingleValueEvent(
            actionCode = ErrorCode.DAILY_USE_WIDGET_44,
            key = STAT,
            value = (WidgetUtils.hasMonth44Widget(appContext)).booleanToInt().toString()
        )

        // 4x2 ウィジェット有無
        EventLogger.sendSingleValueEvent(
            actionCode = ErrorCode.DAILY_USE_WIDGET_42,
            key = STAT,
            value = (WidgetUtils.hasMonth42Widget(appContext)).booleanToInt().toString()
        )

        // 4x4_buzz ウィジェット有無
        EventLogger.sendSingleValueEvent(
            actionCode = ErrorCode.DAILY_USE_WIDGET_44B,
            key = STAT,
            value = (WidgetUtils.hasBuzz44Widget(appContext)).booleanToInt().toString()
        )

        // 4x2_buzz ウィジェット有無
        EventLogger.sendSingleValueEvent(
            actionCode = ErrorCode.DAILY_USE_WIDGET_42B,
            key = STAT,
            value = (WidgetUtils.hasBuzz42Widget(appContext)).booleanToInt().toString()
        )

        // いずれかのウィジェット有無、
        EventLogger.sendSingleValueEvent(
            actionCode = ErrorCode.DAILY_USE_ANY_WIDGET,
            key = STAT,
            value = (WidgetUtils.hasAnyWidget(appContext)).booleanToInt().toString()
        )

        // テーマ選択
        val themeBid = ThemeManager2.getInstance().getSelectedBid(appContext).toString()
        // If the selected bid's text contains "-1" (for example a bid of -1), the selected theme
        // code is logged instead. Otherwise the bid text itself is logged.
        val themeCodeOrBid = if (themeBid.contains("-1")) {
            ThemeManager2.getInstance().getSelectedCode(appContext)
        } else themeBid
        EventLogger.sendSingleValueEvent(
            actionCode = ActionCode.DAILY_THEME_CODE,
            key = STAT,
            value = themeCodeOrBid
        )

        // 利用日数
        EventLogger.sendSingleValueEvent(
            actionCode = ActionCode.DAILY_DAYS_OF_USE,
            key = STAT,
            value = DateUtils.calcDayOfUse(currentDate.getViewDate(), logRepository.getCurrentTime(), logRepository.getTimeZone()).toString()
        )

        // リファラー
        val referrer = CalendarPreferences.getInstance(appContext).getString("APP_REFERRER_TEXT", "-")
        // When APP_REFERRER_TEXT has never been stored, the default "-" is sent, so this event is
        // always sent.
        EventLogger.sendSingleValueEvent(
            actionCode = ErrorCode.DAILY_REFERER_SENT,
            key = STAT,
            value = referrer
        )

        // フォントサイズ
        EventLogger.sendSingleValueEvent(
            actionCode = ErrorCode.DAILY_FONT_SIZE,
            key = STAT,
            value = CalendarPreferences.getInstance(appContext).fontSize.toString()
        )

        // アカウント
        // カレンダー数、カレンダー名
        addAccountAndEventStats(appContext, synchronizationController, dataRepository)

        // 占い表示の有無
        EventLogger.sendSingleValueEvent(
            actionCode = ActionCode.DAILY_USE_FORTUNE,
            key = STAT,
            value = adTracker.getState().isVisible.booleanToInt().toString()
        )

        // デフォルト保存先カレンダー
        val (folderName, folderId) = if (currentGuid != null) {
            // Any Throwable raised while resolving the folder becomes ("unknown", -1), so a lookup
            // failure still produces an event. A null GUID gives ("no-guid", -1) without a lookup.
            try {
                when (val f = dataRepository.getFolder(currentGuid)) {
                    is Folder.InternalFolder.InternalId -> "internal" to f.id.toLong()
                    is Folder.ExternalFolder.ExternalId -> "external" to f.id
                    else -> "unknown" to -1L
                }
            } catch (e: Throwable) { "unknown" to -1L }
        } else { "no-guid" to -1L }

        // The STAT key always carries the folder kind. EXTRA is added only when a real id was
        // found, for example "folder_id=42" for an internal folder with id 42.
        EventLogger.sendEvent(ActionCode.DAILY_DEFAULT_SAVE_FOLDER, HashMap<EventKey, String>().apply {
            put(STAT, folderName)
            if (folderId != -1L) put(EXTRA, "folder_id=$folderId")
        })

        // ホームアプリ
        val launcherPackage = app.util.DailyStatsReporter.getHomeLauncherInfo(appContext) ?: ""
        // A null launcher result is sent as an empty string, so the event is sent even when no
        // home app is resolved.
        EventLogger.sendSingleValueEvent(
            actionCode = ErrorCode.DAILY_LAUNCHER_APP,
            key = STAT,
            value = launcherPackage
        )
        // タイムゾーン
        EventLogger.sendSingleValueEvent(
            actionCode = ActionCode.DAILY_DEVICE_TIMEZONE,
            key = STAT,
            value = logRepository.getTimeZone().id
        )
        // 内部日付
        val dateFormatter = SimpleDateFormat("yyyyMMdd", Locale.JAPAN)
        // The formatter keeps its own default time zone. The eight-digit year-month-day text
        // therefore follows that zone for the instant from logRepository, not logRepository's time
        // zone.
        EventLogger.sendSingleValueEvent(
            actionCode = ActionCode.DAILY_DEVICE_DATE,
            key = STAT,
            value = dateFormatter.format(Date(logRepository.getCurrentTime().millis))
        )
        // 通知許可ステータス
        EventLogger.sendSingleValueEvent(
            actionCode = ActionCode.DAILY_USE_NOTIFICATION,
            key = STAT,
            value = (NotificationManagerCompat.from(appContext).areNotificationsEnabled()).booleanToInt().toString()
        )
        // 通知対象日設定
        EventLogger.sendSingleValueEvent(
            actionCode = ActionCode.DAILY_SETTING_NORMAL_NOTIFICATIONS,
            key = EventKey.STAT_EX,
            value = "reminds=${colorFilterState.getColorList().joinToString(",") { it.setting.minute.toString() }}"
        )
        // Each list is flattened to its reminder minutes. Entries of 10 and 60 give
        // "reminds=10,60", and an empty list gives "reminds=".
        EventLogger.sendSingleValueEvent(
            actionCode = ActionCode.DAILY_SETTING_ALLDAY_NOTIFICATIONS,
            key = EventKey.STAT_EX,
            value = "reminds=${colorFilterState.getColorOptions().joinToString(",") { it.setting.minute.toString() }}"
        )
        // まとめ通知の時刻設定
        val am = colorFilterState.getSortOrder().hourOfDay
        // am and pm are also combined below. With am 8 and pm 20, the three events carry "8", "20"
        // and "8,20".
        EventLogger.sendSingleValueEvent(
            actionCode = ActionCode.DAILY_AGGREGATE_REMINDER_AM,
            key = EventKey.STAT,
            value = am.toString()
        )
        val pm = colorFilterState.getViewMode().hourOfDay
        EventLogger.sendSingleValueEvent(
            actionCode = ActionCode.DAILY_AGGREGATE_REMINDER_PM,
            key = EventKey.STAT,
            value = pm.toString()
        )
        EventLogger.sendSingleValueEvent(
            actionCode = ErrorCode.DAILY_AGGREGATE_REMINDER_ALL,
            key = EventKey.STAT,
            value = "$am,$pm"
        )
        // Exカレンダー連携
        EventLogger.sendSingleValueEvent(
            actionCode = ActionCode.DAILY_AVAILABLE_EXCALENDAR,
            key = EventKey.STAT,
            value = (AppComponentFactory.createNotificationRepository(appContext).isPermissionGranted()).booleanToInt().toString()
        )

        // Sends per-folder lines and totals for the folders returned by the config repository. It
        // blocks until their counts are fetched.
        addExternalFolderStats(appContext)

        // スタンプモード
        EventLogger.sendSingleValueEvent(
            actionCode = ActionCode.DAILY_IS_STAMP_MODE,
            key = EventKey.STAT,
            value = CalendarPreferences.getInstance(appContext).viewMode.toString()
        )

        // 端末情報
        EventLogger.sendSingleValueEvent(
            actionCode = ErrorCode.DAILY_DEVICE_MODEL,
            key = EventKey.STAT,
            value = Build.MODEL
        )
        // Each ABI array is joined with commas. An empty array is sent as an empty string.
        EventLogger.sendSingleValueEvent(
            actionCode = ErrorCode.DAILY_DEVICE_ABI32,
            key = EventKey.STAT,
            value = Build.SUPPORTED_32_BIT_ABIS.joinToString(",")
        )
        EventLogger.sendSingleValueEvent(
            actionCode = ErrorCode.DAILY_DEVICE_ABI64,
            key = EventKey.STAT,
            value = Build.SUPPORTED_64_BIT_ABIS.joinToString(",")
        )
        EventLogger.sendSingleValueEvent(
            actionCode = ErrorCode.DAILY_DEVICE_ABI,
            key = EventKey.STAT,
            value = Build.SUPPORTED_ABIS.joinToString(",")
        )

        // アプリを使っていないときに権限を自動でリセットするか
        EventLogger.sendSingleValueEvent(
            actionCode = ErrorCode.DAILY_IS_PERMISSION_AUTO_RESET,
            key = EventKey.STAT,
            value = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // isAutoRevokeWhitelisted exists only from API R, hence the version gate. Older
                // devices report "-".
                val pm = appContext.packageManager
                if (pm.isAutoRevokeWhitelisted) "0" else "1"  // 0==off, 1==on
            } else "-"
        )

        // Without a current GUID, the two schedule counts and the LINE-shared flag are not sent at
        // all.
        if (currentGuid != null) {
            EventLogger.sendSingleValueEvent(
                actionCode = ActionCode.DAILY_MAP_LINKAGE_EVENT_COUNT,
                key = EventKey.STAT_EX,
                value = remoteConfigRepository.getScheduleTotal(currentGuid).toString()
            )
            EventLogger.sendSingleValueEvent(
                actionCode = ActionCode.DAILY_LOCATION_EVENT_COUNT,
                key = EventKey.STAT_EX,
                value = remoteConfigRepository.getScheduleIndex(currentGuid).toString()
            )
            // デフォルト保存先カレンダーがLINE共有カレンダーかを記録する
            addLineSharedCalendarFlag(currentGuid, dataRepository, remoteConfigRepository)
        }
    }

    // ラインシェアカレンダーフラグを記録
    private fun addLineSharedCalendarFlag(
        currentGuid: Guid,
        folderRepository: FolderRepository,
        scheduleRepository: ScheduleRepository,
    ) {
        // runCatching turns any failure, including one from blockingGet, into false. A folder that
        // is not an internal one is also reported as false without querying the schedule
        // repository.
        val isLineShared = runCatching {
            val folder = folderRepository.getFolder(currentGuid)
            if (folder is Folder.InternalFolder.InternalId) {
                // Blocks the calling thread until the folder lookup on the default clock's
                // scheduler completes.
                scheduleRepository.getFolderById(folder)
                    .subscribeOn(PresenterFactory.createDefaultClock().scheduler())
                    .blockingGet()
                    .isLine()
            } else {
                false
            }
        }.getOrDefault(false)

        EventLogger.sendSingleValueEvent(
            actionCode = ActionCode.DAILY_DEFAULT_SAVE_FOLDER_IS_LINE_SHARED_CALENDAR,
            key = EventKey.STAT,
            value = isLineShared.booleanToInt().toString()
        )
    }

    /**
     * Sends one info line per folder from the config repository, then five totals. googleCount +
     * otherCount and editableCount + notEditableCount each equal folders.size.
     */
    private fun addExternalFolderStats(context: Context) {
        val configRepository = AppComponentFactory.createConfigRepository(context)
        // An error is replaced by an empty list, and blockingGet also falls back to an empty list,
        // so a failed query yields only zero totals.
        val folders = configRepository.getFolders()
            .onErrorReturnItem(listOf())
            .subscribeOn(PresenterFactory.createDefaultClock().scheduler())
            .blockingGet(listOf())

        var googleCount = 0
        var otherCount = 0
        var editableCount = 0
        var notEditableCount = 0
        folders.forEach {
            // Each line has the form "id:typeFlag,permissionFlag,count". For folder 7 with the
            // Default account type, Owner permission and a count of 12, the line is "7:0,0,12".
            var text = "${it.id.id}:"
            if (it.account.accountType is Folder.ExternalFolder.Account.AccountType.Default) {
                googleCount++
                text += "0,"
            } else {
                otherCount++
                text += "1,"
            }
            // Only Owner counts as editable. Any other GrantedPermission is counted as not
            // editable and flagged 1.
            if (it.grantedPermission is Folder.GrantedPermission.Owner) {
                editableCount++
                text += "0,"
            } else {
                notEditableCount++
                text += "1,"
            }
            // This blockingGet has no error fallback, so a failure propagates out of this method
            // and the summary counts after the loop are not sent.
            text += configRepository.getFolderCount(it.id)
                .subscribeOn(PresenterFactory.createDefaultClock().scheduler())
                .blockingGet()

            EventLogger.sendSingleValueEvent(
                actionCode = ErrorCode.DAILY_EXTERNAL_FOLDER_INFO,
                key = EventKey.STAT,
                value = text
            )
        }
        EventLogger.sendSingleValueEvent(
            actionCode = ActionCode.DAILY_EXTERNAL_FOLDER_COUNT,
            key = EventKey.STAT,
            value = folders.size.toString()
        )
        EventLogger.sendSingleValueEvent(
            actionCode = ErrorCode.DAILY_EXTERNAL_FOLDER_G_COUNT,
            key = EventKey.STAT,
            value = googleCount.toString()
        )
        EventLogger.sendSingleValueEvent(
            actionCode = ErrorCode.DAILY_EXTERNAL_FOLDER_OTHER_COUNT,
            key = EventKey.STAT,
            value = otherCount.toString()
        )
        EventLogger.sendSingleValueEvent(
            actionCode = ErrorCode.DAILY_EXTERNAL_FOLDER_EDITABLE_COUNT,
            key = EventKey.STAT,
            value = editableCount.toString()
        )
        EventLogger.sendSingleValueEvent(
            actionCode = ErrorCode.DAILY_EXTERNAL_FOLDER_UNEDITABLE_COUNT,
            key = EventKey.STAT,
            value = notEditableCount.toString()
        )
    }

    /**
     * Reports the selected days as the comma-joined value of each entry. An empty selection is
     * sent as "-1".
     */
    private fun addHolidayOfWeek(dataRepository: FolderRepository) {
        val selectedDay = dataRepository.getFolderSelection().daysOfWeek
        val selectedText = if (selectedDay.isEmpty()) "-1" else selectedDay
            .map { it.value }
            .joinToString(",")

        EventLogger.sendSingleValueEvent(
            actionCode = ErrorCode.DAILY_USE_HOLIDAY_OF_WEEK,
            key = EventKey.STAT_EX,
            value = selectedText
        )
    }

    // アカウント
    // カレンダー数、カレンダー名
    private fun addAccountAndEventStats(
        context: Context,
        synchronizationController: SyncController,
        dataRepository: FolderRepository
    ) {
        // The remote config repository is created again here rather than passed in from
        // sendDailyStats.
        val syncHistory = synchronizationController.getSyncHistory()
        val remoteConfigRepository = AppComponentFactory.createRemoteConfigRepository(context)
        val scheduleStore = remoteConfigRepository.getScheduleStore()
        // アプリログイン
        EventLogger.sendSingleValueEvent(
            actionCode = ActionCode.DAILY_IS_LOGIN,
            key = EventKey.STAT,
            value = syncHistory.isLogin.booleanToInt().toString()
        )

        // ID連携状況
        EventLogger.sendSingleValueEvent(
            actionCode = ErrorCode.DAILY_IS_APP_LOGIN,
            key = EventKey.STAT,
            value = syncHistory.isAppLogin.booleanToInt().toString()
        )

        // 初回同期:status
        EventLogger.sendSingleValueEvent(
            actionCode = ActionCode.DAILY_FIRST_SYNC_STATUS,
            key = EventKey.STAT,
            value = scheduleStore.value.toString()
        )
        // The Cybevio login state is queried only when syncHistory says logged in. Otherwise "-"
        // is sent.
        EventLogger.sendSingleValueEvent(
            actionCode = ErrorCode.DAILY_IS_V2_TOKEN,
            key = EventKey.STAT,
            value = if (syncHistory.isLogin) CybevioManager.getInstance(context).isLoggedIn().booleanToInt().toString() else "-"
        )

        val currentGuid = synchronizationController.getCurrentGuid()
        // The folder-based events below are sent only when the user is logged in, the schedule
        // store reports completion and a current GUID exists. If any of these fails, none of them
        // are sent.
        if (syncHistory.isLogin && scheduleStore.isCompleted() && currentGuid != null) {
            // カレンダー数、カレンダー名
            val folders = remoteConfigRepository.getFolders(currentGuid)
                .subscribeOn(PresenterFactory.createDefaultClock().scheduler())
                .blockingGet(listOf())
            // イベントカレンダー
            val eventSubTypes = folders.mapNotNull { (it.mainType as? Folder.MainType.Event)?.subType }.distinct()
            // 外部連携カレンダー
            val linkageFolderMainTypes = folders.map { it.mainType }.filter { it.isLinkage() }
            // 季節のイベント
            val isUseSeasonEvent = folders.any { it.isSeasonEvent }
            // LINE共有カレンダー（作成・招待）
            val ownedLineFolders = folders.filter { it.isNormalLine }
            // ownedLineFolders holds folders with isNormalLine and invitedLineFolders those with
            // isSharedLine. Their sizes are sent as the owned and invited counts below.
            val invitedLineFolders = folders.filter { it.isSharedLine }

            EventLogger.sendSingleValueEvent(
                actionCode = ActionCode.DAILY_USE_EVENT_CALENDAR,
                key = EventKey.STAT,
                value = (eventSubTypes.isEmpty().not()).booleanToInt().toString()
            )
            // Service ids are the lowercase simple class names of the subtypes. An NPB subtype is
            // sent as "npb", and several are joined with commas.
            if (eventSubTypes.isEmpty().not()) {
                EventLogger.sendSingleValueEvent(
                    actionCode = ActionCode.DAILY_EVENT_CALENDAR_SERVICE_IDS,
                    key = EventKey.STAT,
                    value = eventSubTypes.map { subType ->
                        subType::class.java.simpleName.lowercase(Locale.ENGLISH)
                    }.joinToString(",")
                )
            }
            // The same event folders feed the subscribed count, the name lookup and the hidden
            // count, so those three events describe one set of folders.
            val eventFolders = folders.filter { it.mainType is Folder.MainType.Event }
            EventLogger.sendSingleValueEvent(
                actionCode = ActionCode.DAILY_SUBSCRIBED_EVENT_CALENDAR_COUNT,
                key = EventKey.STAT_EX,
                value = eventFolders.size.toString()
            )
            addSubscribedEventNames(eventFolders, remoteConfigRepository)
            // A folder counts as hidden when dataRepository does not report it as selected.
            val noneDisplayedEventFolders = eventFolders.filter {
                dataRepository.isFolderSelected(it.id).not()
            }
            EventLogger.sendSingleValueEvent(
                actionCode = ActionCode.DAILY_SUBSCRIBED_AND_HIDDEN_EVENT_CALENDAR_COUNT,
                key = EventKey.STAT_EX,
                value = noneDisplayedEventFolders.size.toString()
            )
            EventLogger.sendSingleValueEvent(
                actionCode = ErrorCode.DAILY_USE_LINKAGE_FOLDER,
                key = EventKey.STAT,
                value = (linkageFolderMainTypes.isEmpty().not()).booleanToInt().toString()
            )
            // Each linkage main type is logged by its log name (toLogName), one entry per name.
            if (linkageFolderMainTypes.isEmpty().not()) {
                EventLogger.sendSingleValueEvent(
                    actionCode = ActionCode.DAILY_LINKAGE_FOLDER_TYPE,
                    key = EventKey.STAT,
                    value = linkageFolderMainTypes
                        .map { it.toLogName() }
                        .distinct()
                        .joinToString(",")
                )
            }
            EventLogger.sendSingleValueEvent(
                actionCode = ErrorCode.DAILY_USE_SEASON_EVENT,
                key = EventKey.STAT,
                value = isUseSeasonEvent.booleanToInt().toString()
            )
            // エラーのあるイベント数
            val invalidCount = remoteConfigRepository
                .getSchedulesWithErrors(currentGuid, IgnoredErrorCodes.errorCodes, Unixtime.fromMillis(CalendarBounds.getMaxMillis()))
                .onErrorReturnItem(listOf())
                .blockingGet(listOf())
                .size
            EventLogger.sendSingleValueEvent(
                actionCode = ActionCode.DAILY_INVALID_EVENT_COUNT,
                key = EventKey.STAT,
                value = invalidCount.toString()
            )
            // 未同期イベント数
            val dirtyCount = remoteConfigRepository.getUnsyncedCount(currentGuid).blockingGet()
            EventLogger.sendSingleValueEvent(
                actionCode = ActionCode.DAILY_UNSYNCED_EVENT_COUNT,
                key = EventKey.STAT,
                value = dirtyCount.toString()
            )
            EventLogger.sendSingleValueEvent(
                actionCode = ActionCode.DAILY_HAS_OWNED_LINE_SHARED_CALENDAR,
                key = EventKey.STAT_EX,
                value = ownedLineFolders.size.toString()
            )
            EventLogger.sendSingleValueEvent(
                actionCode = ActionCode.DAILY_HAS_INVITED_LINE_SHARED_CALENDAR,
                key = EventKey.STAT_EX,
                value = invitedLineFolders.size.toString()
            )
        }
    }

    /**
     * Sends one event per known channel id that exists on the device. Ids for which
     * getNotificationChannel returns null are skipped silently.
     */
    private fun addNotificationChannelStats(context: Context) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val channelIds = listOf(
            "channel_id_1000_1000",
            "channel_id_1000_2000",
            "channel_id_1000_3000",
            "channel_id_2000_1000",
            "channel_id_2000_2000",
            "channel_id_2000_3000",
            "channel_id_3000_1000",
            "channel_id_4000_1000",
            "channel_id_4000_2000",
            "channel_id_5000_1000",
            "channel_id_5000_2000"
        )

        // Each value combines the channel id with importance, badge and lights flags. Importance 3
        // with badge on and lights off gives "channel_id_1000_1000:importance=3,badge=1,led=0"
        // when booleanToInt maps them so.
        channelIds.forEach { channelId ->
            notificationManager.getNotificationChannel(channelId)?.let { channel ->
                val stat = listOf(
                    "importance=${channel.importance}",
                    "badge=${channel.canShowBadge().booleanToInt()}",
                    "led=${channel.shouldShowLights().booleanToInt()}"
                ).joinToString(",")
                EventLogger.sendEvent(
                    eventCode = ErrorCode.DAILY_USE_NOTIFICATION_CHANNEL,
                    params = hashMapOf(
                        EventKey.STAT to "${channelId}:${stat}"
                    )
                )
            }
        }
    }

    /**
     * Any Exception in this method is caught and passed to ErrorReporter, so a failed name lookup
     * does not stop sendDailyStats from sending later events.
     */
    private fun addSubscribedEventNames(folders: List<Folder.InternalFolder>, scheduleRepository: ScheduleRepository) {
        // 購読中イベントカレンダーの名前を記録する
        try {
            // サービスごとに remoteId => カレンダー名 の表を作る
            val masters = scheduleRepository.getScheduleList()
                .subscribeOn(PresenterFactory.createDefaultClock().scheduler())
                .blockingGet()
            // Maps each ServiceId to a table from remoteId to calendar name. A repeated remoteId
            // within one service keeps the last name seen, and a repeated serviceId replaces the
            // earlier table.
            val masterFolderIds = HashMap<ServiceId, Map<Int, String>>()
            masters.forEach { master ->
                val folderNames = HashMap<Int, String>()
                master.groups.forEach { group ->
                    group.calendars.forEach { calendar ->
                        folderNames[calendar.remoteId] = calendar.name
                    }
                }
                masterFolderIds[master.serviceId] = folderNames
            }
            // 各イベントカレンダーの名前を表から引いて送信する
            folders.forEach { folderItem ->
                if (folderItem.mainType !is Folder.MainType.Event || folderItem.remoteId == null) {
                    // Skips folders that are not event folders or have no remoteId, since neither
                    // can be looked up.
                    return@forEach
                }
                // The subtype picks the service table, and the folder's remoteId id picks the
                // name. An NPB folder with remote id 5 reads the NPB table at 5. Unsupported
                // subtypes skip the folder.
                val folderName = masterFolderIds[
                    when (val subType = folderItem.mainType.subType) {
                        is Folder.MainType.Event.SubType.NPB           -> ServiceId.NPB
                        is Folder.MainType.Event.SubType.JLeague       -> ServiceId.JLEAGUE
                        is Folder.MainType.Event.SubType.WorldSoccer   -> ServiceId.WORLDSOCCER
                        is Folder.MainType.Event.SubType.Otoku         -> ServiceId.OTOKU
                        is Folder.MainType.Event.SubType.Unsupported   -> return@forEach
                    }
                ]?.get(folderItem.remoteId.id)

                // Folders whose service table or remote id is missing send nothing, so the number
                // of name events can be smaller than the subscribed count.
                if (folderName != null) {
                    EventLogger.sendSingleValueEvent(
                        actionCode = ActionCode.DAILY_SUBSCRIBED_EVENT_CALENDAR_NAME,
                        key = EventKey.STAT_EX,
                        value = folderName
                    )
                }
            }
        } catch (e: Exception) {
            // Only Exception is caught here. Other Throwables still propagate to sendDailyStats.
            ErrorReporter.report(e)
        }
    }
}
