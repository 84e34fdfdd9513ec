/*
 * Keeps the app's shared settings in the private SharedPreferences file "preference" and serves
 * them through ScheduleSettingsStore using PreferenceStore's typed get and put helpers. Each
 * getter reads one key with its own default, and its setter writes that key back. Enums and
 * reminder hours are stored as Ints, and lists go in through putList and come back as strings.
 * Per-widget, per-event and per-folder keys are built from their ids. Members used by older
 * screens forward to CalendarPreferences through the application context kept at construction, and
 * getInstance returns one process-wide instance.
 */
package app.settings

import android.content.Context
import android.content.Intent
import app.calendar.model.Unixtime
import app.util.DateUtils
import java.util.TimeZone
import jp.co.weltalin.android.ycalendar.CalendarPreferences
import app.calendar.model.DayOfWeek
import app.normal.prefs.ScheduleSettingsStore
import app.place.TutorialStatus
import app.preferences.AppPreferenceKey
import app.preferences.EventSendKey
import app.preferences.FolderSendKey
import app.preferences.PreferenceStore
import app.theme.Zodiac
import alarm.BatchRemindTime
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder
import sync.state.FirstSyncStatus
import sync.status.SyncStatus
import weather4.ObservationTime

/**
 * shared_prefs/preference.xml に保存されるアプリ共通の設定ストア。
 */
class AppPreferences private constructor(
    context: Context,
) : PreferenceStore(
    sharedPreferences = context.getSharedPreferences("preference", Context.MODE_PRIVATE),
),
    ScheduleSettingsStore {
    /**
     * Pairs with isReminderVibrationEnabled, which reads the same key and returns true until this
     * is called with false.
     */
    override fun setReminderVibrationEnabled(value: Boolean) = putBoolean(AppPreferenceKey.IS_REMINDER_VIB_ENABLED.key, value)

    /**
     * Holidays are shown by default; this returns false only after setHolidayShown(false) has been
     * stored.
     */
    override fun isHolidayShown(): Boolean = getBoolean(AppPreferenceKey.IS_SHOW_HOLIDAY.key, true)

    /**
     * The zodiac is stored as its Int value. With nothing stored, ARIES's value is read and mapped
     * back through Zodiac.findByValue, so the fallback is ARIES.
     */
    override fun getZodiac(): Zodiac = Zodiac.findByValue(getInt(AppPreferenceKey.ASTERISM_CODE.key, Zodiac.ARIES.value))

    /**
     * Returns 0 until setJleagueNewIconId stores an id; the other new-icon getters below follow
     * the same pattern.
     */
    override fun getJleagueNewIconId(): Int = getInt(AppPreferenceKey.LAST_DISPLAYED_EVENT_CALENDAR_SERVICE_JLEAGUE_NEW_ICON_ID.key, 0)

    /**
     * Keys are built per widgetId, so each placed widget keeps its own alpha. This returns -1 when
     * nothing is stored for that id, including after clearWidget42Settings.
     */
    override fun getWidget42Alpha(widgetId: Int): Int = getInt(AppPreferenceKey.WidgetColorKey.WIDGET_42_ALPHA.buildKey(widgetId), -1)

    override fun setActionAssistBucketTestSecond(value: String?) = putString(AppPreferenceKey.ACTION_ASSIST_BUCKET_TEST_SECOND.key, value)

    override fun setZodiac(value: Zodiac) = putInt(AppPreferenceKey.ASTERISM_CODE.key, value.value)

    override fun setWidget42Alpha(
        widgetId: Int,
        alpha: Int,
    ) = putInt(AppPreferenceKey.WidgetColorKey.WIDGET_42_ALPHA.buildKey(widgetId), alpha)

    /**
     * Returns 0 until setAppStartTimeSec runs. getDayCount measures from this value, so it has to
     * be written at first launch for the day count to start there.
     */
    override fun getAppStartTimeSec(): Long = getLong(AppPreferenceKey.APP_START_TIME_SEC.key, 0L)

    /**
     * Same per-widget scheme as the 42 alpha, and also -1 when nothing is stored for the widgetId.
     */
    override fun getWidget44Alpha(widgetId: Int): Int = getInt(AppPreferenceKey.WidgetColorKey.WIDGET_44_ALPHA.buildKey(widgetId), -1)

    override fun isSixLabelShown(): Boolean = getBoolean(AppPreferenceKey.IS_SHOW_SIX_LABEL.key, false)

    /**
     * Stores the status's Int value, which getTutorialStatus maps back with
     * TutorialStatus.fromValue.
     */
    override fun setTutorialStatus(value: TutorialStatus) = putInt(AppPreferenceKey.TUTORIAL_STATUS.key, value.value)

    override fun setReminderRandomTime(value: Int) = putInt(AppPreferenceKey.REMINDER_RANDOM_TIME.key, value)

    override fun setHasDisplayedRecommendWidget(value: Boolean) = putBoolean(AppPreferenceKey.HAS_DISPLAYED_RECOMMEND_WIDGET.key, value)

    override fun setSecureDbRecoveryStatus(value: Int) = putInt(AppPreferenceKey.SECURE_DB_RECOVERY_STATUS.key, value)

    override fun getWorldSoccerNewIconId(): Int = getInt(AppPreferenceKey.LAST_DISPLAYED_EVENT_CALENDAR_SERVICE_WORLDSOCCER_NEW_ICON_ID.key, 0)

    /**
     * The reminder time is stored as a plain hour-of-day Int and turned back into an enum with
     * fromHourOfDay. With nothing stored, TODAY_8's hour is used.
     */
    override fun getReminderAlarmAmTime(): BatchRemindTime.TodayRemindTime =
        BatchRemindTime.TodayRemindTime.fromHourOfDay(getInt(AppPreferenceKey.REMINDER_ALARM_AM_TIME.key, BatchRemindTime.TodayRemindTime.TODAY_8.hourOfDay))

    override fun setWidget42TextColorId(
        widgetId: Int,
        colorId: Int,
    ) = putInt(AppPreferenceKey.WidgetColorKey.WIDGET_42_TEXT_COLOR_ID.buildKey(widgetId), colorId)

    /**
     * Null is written as 0, and getAppStartTimeSecAfterAddStampUpdate turns 0 back into null.
     * Saving null and saving 0 therefore read back the same way.
     */
    override fun setAppStartTimeSecAfterAddStampUpdate(value: Long?) =
        putLong(AppPreferenceKey.APP_START_TIME_SEC_AFTER_ADD_STAMP_UPDATE.key, value ?: 0L)

    override fun getActionAssistBucketTestSecond(): String? = getString(AppPreferenceKey.ACTION_ASSIST_BUCKET_TEST_SECOND.key, null)

    /**
     * Returns -1 when nothing has been stored.
     */
    override fun getReminderRandomTime(): Int = getInt(AppPreferenceKey.REMINDER_RANDOM_TIME.key, -1)

    override fun setAppFirstSyncStatus(value: Int) = putInt(AppPreferenceKey.APP_FIRST_SYNC_STATUS.key, value)

    override fun setSyncCompletionTime(value: Long) = putLong(AppPreferenceKey.SYNC_COMPLETION_TIME.key, value)

    override fun setWidget44TextColorId(
        widgetId: Int,
        colorId: Int,
    ) = putInt(AppPreferenceKey.WidgetColorKey.WIDGET_44_TEXT_COLOR_ID.buildKey(widgetId), colorId)

    /**
     * Same hour-of-day scheme as the AM time, with PREVIOUS_DAY_20's hour as the default.
     */
    override fun getReminderAlarmPmTime(): BatchRemindTime.PreviousDayRemindTime =
        BatchRemindTime.PreviousDayRemindTime.fromHourOfDay(getInt(AppPreferenceKey.REMINDER_ALARM_PM_TIME.key, BatchRemindTime.PreviousDayRemindTime.PREVIOUS_DAY_20.hourOfDay))

    /**
     * setHolidays stores each day's Int value, and the values come back here as strings. Each
     * entry is parsed with toInt, so a non-numeric entry throws NumberFormatException instead of
     * being skipped. A stored list of two numeric strings gives two DayOfWeek values in the stored
     * order.
     */
    override fun getHolidays(): List<DayOfWeek> {
        val list = getStringList(AppPreferenceKey.HOLIDAY_LIST.key)
        // 未保存時は日曜・土曜を休日とする
        if (list.isEmpty()) {
            return listOf(DayOfWeek.SUNDAY, DayOfWeek.SATURDAY)
        }
        // 空文字 1 件のみは「休日なし」として保存されたもの
        if (list.size == 1 && list[0].isEmpty()) {
            return emptyList()
        }
        return list.map { DayOfWeek.fromValue(it.toInt()) }
    }

    /**
     * Returns the raw Int, or FirstSyncStatus.NOT_EXECUTED's value when nothing has been stored.
     */
    override fun getAppFirstSyncStatus(): Int = getInt(AppPreferenceKey.APP_FIRST_SYNC_STATUS.key, FirstSyncStatus.NOT_EXECUTED.value)

    /**
     * Removes all three colour keys of one widget in a single call. After that, that widgetId's
     * getters fall back to their defaults: -1 for alpha, 1 for background and 32 for text.
     */
    override fun clearWidget42Settings(widgetId: Int) =
        removeKeys(
            listOf(
                AppPreferenceKey.WidgetColorKey.WIDGET_42_ALPHA.buildKey(widgetId),
                AppPreferenceKey.WidgetColorKey.WIDGET_42_BG_COLOR_ID.buildKey(widgetId),
                AppPreferenceKey.WidgetColorKey.WIDGET_42_TEXT_COLOR_ID.buildKey(widgetId),
            ),
        )

    /**
     * Written through putList and read back unchanged by getHiddenMonthlyEventListRecommendAppIds
     * through getStringList.
     */
    override fun setHiddenMonthlyEventListRecommendAppIds(value: List<String>) =
        putList(AppPreferenceKey.HIDDEN_MONTHLY_EVENT_LIST_RECOMMEND_APP_IDS.key, value)

    /** 単一イベント送信時刻を保存します。 */
    override fun setLastEventSendTime(
        eventName: String,
        eventId: String,
        time: Long,
    ) = putLong(EventSendKey.LAST_TIME_SEND_EVENT.buildKey(eventName, eventId), time)

    override fun isFortuneShown(): Boolean = getBoolean(AppPreferenceKey.IS_SHOW_FORTUNE.key, false)

    override fun setWeatherNoticeTime(value: Int) = putInt(AppPreferenceKey.WEATHER_NOTICE_TIME.key, value)

    override fun setLegacySyncMigrationErrorCount(value: Int) = putInt(AppPreferenceKey.MIGRATE_LEGACY_SYNC_ERROR_COUNT.key, value)

    override fun setAlarmEnabled(value: Boolean) = putBoolean(AppPreferenceKey.IS_ALARM_ENABLED.key, value)

    override fun setSixLabelShown(value: Boolean) = putBoolean(AppPreferenceKey.IS_SHOW_SIX_LABEL.key, value)

    override fun setWidget44BgColorId(
        widgetId: Int,
        colorId: Int,
    ) = putInt(AppPreferenceKey.WidgetColorKey.WIDGET_44_BG_COLOR_ID.buildKey(widgetId), colorId)

    override fun getReviewPromoteDialogTime(): Long = getLong(AppPreferenceKey.REVIEW_PROMOTE_DIALOG_TIME.key, 0L)

    override fun getWidget44BgColorId(widgetId: Int): Int = getInt(AppPreferenceKey.WidgetColorKey.WIDGET_44_BG_COLOR_ID.buildKey(widgetId), 1)

    override fun setReminderAlarmAmTime(value: BatchRemindTime.TodayRemindTime) = putInt(AppPreferenceKey.REMINDER_ALARM_AM_TIME.key, value.hourOfDay)

    override fun setUserInfoLastUpdatedTime(value: Long) = putLong(AppPreferenceKey.USER_INFO_LAST_UPDATED_TIME.key, value)

    /**
     * Stores each day's Int value. getHolidays parses these back with DayOfWeek.fromValue, so
     * every value written here must be one it accepts.
     */
    override fun setHolidays(value: List<DayOfWeek>) = putList(AppPreferenceKey.HOLIDAY_LIST.key, value.map { it.value })

    override fun setHasDisplayedRecommendDay1(value: Boolean) = putBoolean(AppPreferenceKey.HAS_DISPLAYED_RECOMMEND_DAY1.key, value)

    override fun getOtokuNewIconId(): Int = getInt(AppPreferenceKey.LAST_DISPLAYED_EVENT_CALENDAR_SERVICE_OTOKU_NEW_ICON_ID.key, 0)

    override fun setHasDisplayedRecommendDay7(value: Boolean) = putBoolean(AppPreferenceKey.HAS_DISPLAYED_RECOMMEND_DAY7.key, value)

    override fun setLastDisplayedFunctionalAppealId(value: Long) = putLong(AppPreferenceKey.LAST_DISPLAYED_FUNCTIONAL_APPEAL_ID.key, value)

    override fun setServicePushEnabled(value: Boolean) = putBoolean(AppPreferenceKey.IS_SERVICE_PUSH_ENABLED.key, value)

    /**
     * Null is written as 0.
     */
    override fun setTutorialFinishTime(value: Long?) = putLong(AppPreferenceKey.TUTORIAL_FINISH_TIME.key, value ?: 0L)

    override fun setHasDisplayedRecommendTheme(value: Boolean) = putBoolean(AppPreferenceKey.HAS_DISPLAYED_RECOMMEND_THEME.key, value)

    /**
     * Longs go in through putList but come back through getStringList, which is why
     * getExceptExternalFolderIds parses each entry.
     */
    override fun setExceptExternalFolderIds(value: List<Long>) = putList(AppPreferenceKey.EXCEPT_EXTERNAL_FOLDER_IDS.key, value)

    override fun getSecureDbRecoveryStatus(): Int = getInt(AppPreferenceKey.SECURE_DB_RECOVERY_STATUS.key, 0)

    override fun setReminderSoundUri(value: String?) = putString(AppPreferenceKey.REMINDER_SOUND_URI.key, value)

    override fun getNpbNewIconId(): Int = getInt(AppPreferenceKey.LAST_DISPLAYED_EVENT_CALENDAR_SERVICE_NPB_NEW_ICON_ID.key, 0)

    override fun isFirstSidebarUser(): Boolean = getBoolean(AppPreferenceKey.IS_FIRST_SIDEBAR_USER.key, true)

    /** フォルダ ID 単位のイベント送信時刻を取得します。 */
    override fun getLastFolderEventSendTime(
        eventName: String,
        folderId: Folder.FolderId,
    ): Long {
        // Internal and external ids get different prefixes, so equal numbers don't share a key:
        // internal id 5 gives "in-5" and external id 5 gives "ex-5". Any other FolderId subtype
        // throws IllegalArgumentException. setLastFolderEventSendTime builds the suffix the same
        // way, and the two must stay in step.
        val value =
            when (folderId) {
                is Folder.InternalFolder.InternalId -> "in-${folderId.id}"
                is Folder.ExternalFolder.ExternalId -> "ex-${folderId.id}"
                else -> throw IllegalArgumentException("Invalid Folder Id")
            }
        // Returns 0 when no send time is stored for this event and folder.
        return getLong(FolderSendKey.LAST_TIME_SEND_EVENT.buildKey(eventName, value), 0L)
    }

    override fun getAppStartCount(): Long = getLong(AppPreferenceKey.APP_START_COUNT.key, 0L)

    /**
     * Returns the raw stored Int, or ObservationTime.NONE's hourOfDay when nothing has been
     * stored.
     */
    override fun getWeatherNoticeTime(): Int = getInt(AppPreferenceKey.WEATHER_NOTICE_TIME.key, ObservationTime.NONE.hourOfDay)

    override fun getLastDisplayedFunctionalAppealId(): Long = getLong(AppPreferenceKey.LAST_DISPLAYED_FUNCTIONAL_APPEAL_ID.key, 0L)

    override fun setFortuneShown(value: Boolean) = putBoolean(AppPreferenceKey.IS_SHOW_FORTUNE.key, value)

    /**
     * A stored 0 comes back as null, matching the setter's null-to-0 write.
     */
    override fun getAppStartTimeSecAfterAddStampUpdate(): Long? =
        getLong(AppPreferenceKey.APP_START_TIME_SEC_AFTER_ADD_STAMP_UPDATE.key, 0L).takeIf { it != 0L }

    override fun isWeatherShown(): Boolean = getBoolean(AppPreferenceKey.IS_SHOW_WEATHER.key, false)

    /**
     * Service push defaults to on until it is turned off.
     */
    override fun isServicePushEnabled(): Boolean = getBoolean(AppPreferenceKey.IS_SERVICE_PUSH_ENABLED.key, true)

    /**
     * Entries that don't parse as Long are dropped instead of failing the whole read, so a list
     * with one bad entry returns the rest.
     */
    override fun getExceptExternalFolderIds(): List<Long> =
        getStringList(AppPreferenceKey.EXCEPT_EXTERNAL_FOLDER_IDS.key)
            .mapNotNull { it.toLongOrNull() }

    override fun getSyncCompletionTime(): Long = getLong(AppPreferenceKey.SYNC_COMPLETION_TIME.key, 0L)

    override fun setHolidayShown(value: Boolean) = putBoolean(AppPreferenceKey.IS_SHOW_HOLIDAY.key, value)

    override fun getLegacySyncMigrationErrorCount(): Int = getInt(AppPreferenceKey.MIGRATE_LEGACY_SYNC_ERROR_COUNT.key, 0)

    /**
     * Same as the folder ids: entries that don't parse as Int are skipped.
     */
    override fun getRegisteredAlarmIds(): List<Int> =
        getStringList(AppPreferenceKey.REGISTERED_ALARM_IDS.key)
            .mapNotNull { it.toIntOrNull() }

    override fun setRegisteredAlarmIds(value: List<Int>) = putList(AppPreferenceKey.REGISTERED_ALARM_IDS.key, value)

    /**
     * Returns null when nothing is stored, or when setTodayViewLastDisplayedTime saved null or 0.
     */
    override fun getTodayViewLastDisplayedTime(): Long? =
        getLong(AppPreferenceKey.TODAY_VIEW_LAST_DISPLAYED_TIME.key, 0L).takeIf { it != 0L }

    override fun getUserInfoLastUpdatedTime(): Long = getLong(AppPreferenceKey.USER_INFO_LAST_UPDATED_TIME.key, 0L)

    override fun setAppStartTimeSec(value: Long) = putLong(AppPreferenceKey.APP_START_TIME_SEC.key, value)

    override fun isReloginNeeded(): Boolean = getBoolean(AppPreferenceKey.IS_RELOGIN_NEEDED.key, false)

    override fun getWidget42TextColorId(widgetId: Int): Int = getInt(AppPreferenceKey.WidgetColorKey.WIDGET_42_TEXT_COLOR_ID.buildKey(widgetId), 32)

    override fun setReloginNeeded(value: Boolean) = putBoolean(AppPreferenceKey.IS_RELOGIN_NEEDED.key, value)

    override fun isMigratedNewDb(): Boolean = getBoolean(AppPreferenceKey.IS_MIGRATED_NEW_DB.key, false)

    override fun getEventCalendarLastUpdatedTime(): Long = getLong(AppPreferenceKey.EVENT_CALENDAR_LAST_UPDATED_TIME.key, 0L)

    override fun getHiddenMonthlyEventListRecommendAppIds(): List<String> =
        getStringList(AppPreferenceKey.HIDDEN_MONTHLY_EVENT_LIST_RECOMMEND_APP_IDS.key)

    override fun setYjAppCalendarMigrationLastDisplayedTime(value: Long?) =
        putLong(AppPreferenceKey.YJ_APP_CALENDAR_MIGRATION_LAST_DISPLAYED_TIME.key, value ?: 0L)

    override fun getWidget42BgColorId(widgetId: Int): Int = getInt(AppPreferenceKey.WidgetColorKey.WIDGET_42_BG_COLOR_ID.buildKey(widgetId), 1)

    /**
     * The status is stored as its Int value. With nothing stored, NOT_EXECUTED's value goes
     * through SyncStatus.fromValue.
     */
    override fun getRecoveryLostEventStatus(): SyncStatus =
        SyncStatus.fromValue(getInt(AppPreferenceKey.RECOVERY_LOST_EVENT_STATUS.key, SyncStatus.NOT_EXECUTED.value))

    override fun setOtokuNewIconId(value: Int) = putInt(AppPreferenceKey.LAST_DISPLAYED_EVENT_CALENDAR_SERVICE_OTOKU_NEW_ICON_ID.key, value)

    override fun getL2lMigrationErrorCount(): Int = getInt(AppPreferenceKey.MIGRATE_L2L_ERROR_COUNT.key, 0)

    override fun setL2lMigrationErrorCount(value: Int) = putInt(AppPreferenceKey.MIGRATE_L2L_ERROR_COUNT.key, value)

    /**
     * With nothing stored, TutorialStatus.DEFAULT's value is read and mapped back through
     * TutorialStatus.fromValue.
     */
    override fun getTutorialStatus(): TutorialStatus =
        TutorialStatus.fromValue(getInt(AppPreferenceKey.TUTORIAL_STATUS.key, TutorialStatus.DEFAULT.value))

    override fun setEventCalendarLastUpdatedTime(value: Long) = putLong(AppPreferenceKey.EVENT_CALENDAR_LAST_UPDATED_TIME.key, value)

    override fun hasDisplayedRecommendWeather(): Boolean = getBoolean(AppPreferenceKey.HAS_DISPLAYED_RECOMMEND_WEATHER.key, false)

    /**
     * Same null-for-0 rule as the other nullable timestamps.
     */
    override fun getYjAppCalendarMigrationLastDisplayedTime(): Long? =
        getLong(AppPreferenceKey.YJ_APP_CALENDAR_MIGRATION_LAST_DISPLAYED_TIME.key, 0L).takeIf { it != 0L }

    override fun setReminderAlarmPmTime(value: BatchRemindTime.PreviousDayRemindTime) = putInt(AppPreferenceKey.REMINDER_ALARM_PM_TIME.key, value.hourOfDay)

    override fun hasDisplayedRecommendTheme(): Boolean = getBoolean(AppPreferenceKey.HAS_DISPLAYED_RECOMMEND_THEME.key, false)

    override fun getWidget44TextColorId(widgetId: Int): Int = getInt(AppPreferenceKey.WidgetColorKey.WIDGET_44_TEXT_COLOR_ID.buildKey(widgetId), 32)

    override fun setWidget44Alpha(
        widgetId: Int,
        alpha: Int,
    ) = putInt(AppPreferenceKey.WidgetColorKey.WIDGET_44_ALPHA.buildKey(widgetId), alpha)

    /**
     * Vibration is on by default.
     */
    override fun isReminderVibrationEnabled(): Boolean = getBoolean(AppPreferenceKey.IS_REMINDER_VIB_ENABLED.key, true)

    override fun setNpbNewIconId(value: Int) = putInt(AppPreferenceKey.LAST_DISPLAYED_EVENT_CALENDAR_SERVICE_NPB_NEW_ICON_ID.key, value)

    /**
     * Defaults to true, so the badge shows until setShouldShowSharedCalendarNewBadge(false) is
     * stored.
     */
    override fun shouldShowSharedCalendarNewBadge(): Boolean =
        getBoolean(AppPreferenceKey.SHOULD_SHOW_MENU_TOP_LINE_SHARED_CALENDAR_NEW_BADGE.key, true)

    override fun setReviewPromoteDialogTime(value: Long) = putLong(AppPreferenceKey.REVIEW_PROMOTE_DIALOG_TIME.key, value)

    override fun getReminderSoundUri(): String? = getString(AppPreferenceKey.REMINDER_SOUND_URI.key, null)

    override fun setShouldShowSharedCalendarNewBadge(value: Boolean) =
        putBoolean(AppPreferenceKey.SHOULD_SHOW_MENU_TOP_LINE_SHARED_CALENDAR_NEW_BADGE.key, value)

    override fun setAppStartCount(value: Long) = putLong(AppPreferenceKey.APP_START_COUNT.key, value)

    override fun setRecoveryLostEventStatus(value: SyncStatus) = putInt(AppPreferenceKey.RECOVERY_LOST_EVENT_STATUS.key, value.value)

    override fun setJleagueNewIconId(value: Int) = putInt(AppPreferenceKey.LAST_DISPLAYED_EVENT_CALENDAR_SERVICE_JLEAGUE_NEW_ICON_ID.key, value)

    override fun setHasDisplayedRecommendWeather(value: Boolean) = putBoolean(AppPreferenceKey.HAS_DISPLAYED_RECOMMEND_WEATHER.key, value)

    override fun hasDisplayedRecommendWidget(): Boolean = getBoolean(AppPreferenceKey.HAS_DISPLAYED_RECOMMEND_WIDGET.key, false)

    override fun setFirstSidebarUser(value: Boolean) = putBoolean(AppPreferenceKey.IS_FIRST_SIDEBAR_USER.key, value)

    override fun setHasDisplayedRecommendFortune(value: Boolean) = putBoolean(AppPreferenceKey.HAS_DISPLAYED_RECOMMEND_FORTUNE.key, value)

    /**
     * Null is written as 0, which getTodayViewLastDisplayedTime reports as null.
     */
    override fun setTodayViewLastDisplayedTime(value: Long?) = putLong(AppPreferenceKey.TODAY_VIEW_LAST_DISPLAYED_TIME.key, value ?: 0L)

    override fun setWorldSoccerNewIconId(value: Int) =
        putInt(AppPreferenceKey.LAST_DISPLAYED_EVENT_CALENDAR_SERVICE_WORLDSOCCER_NEW_ICON_ID.key, value)

    /**
     * Same as clearWidget42Settings, for the three 44-widget colour keys of one widgetId.
     */
    override fun clearWidget44Settings(widgetId: Int) =
        removeKeys(
            listOf(
                AppPreferenceKey.WidgetColorKey.WIDGET_44_ALPHA.buildKey(widgetId),
                AppPreferenceKey.WidgetColorKey.WIDGET_44_BG_COLOR_ID.buildKey(widgetId),
                AppPreferenceKey.WidgetColorKey.WIDGET_44_TEXT_COLOR_ID.buildKey(widgetId),
            ),
        )

    override fun setHasDisplayedRecommendDay3(value: Boolean) = putBoolean(AppPreferenceKey.HAS_DISPLAYED_RECOMMEND_DAY3.key, value)

    /**
     * Alarms default to enabled until setAlarmEnabled(false) is stored.
     */
    override fun isAlarmEnabled(): Boolean = getBoolean(AppPreferenceKey.IS_ALARM_ENABLED.key, true)

    override fun setWidget42BgColorId(
        widgetId: Int,
        colorId: Int,
    ) = putInt(AppPreferenceKey.WidgetColorKey.WIDGET_42_BG_COLOR_ID.buildKey(widgetId), colorId)

    override fun setWeatherShown(value: Boolean) = putBoolean(AppPreferenceKey.IS_SHOW_WEATHER.key, value)

    /** 単一イベント送信時刻を取得します。 */
    override fun getLastEventSendTime(
        eventName: String,
        eventId: String,
    ): Long = getLong(EventSendKey.LAST_TIME_SEND_EVENT.buildKey(eventName, eventId), 0L)

    override fun setMigratedNewDb(value: Boolean) = putBoolean(AppPreferenceKey.IS_MIGRATED_NEW_DB.key, value)

    /** フォルダ ID 単位のイベント送信時刻を保存します。 */
    override fun setLastFolderEventSendTime(
        eventName: String,
        folderId: Folder.FolderId,
        time: Long,
    ) {
        // Must build the same prefixed suffix as getLastFolderEventSendTime, or a later read with
        // the same id will not find this time.
        val value =
            when (folderId) {
                is Folder.InternalFolder.InternalId -> "in-${folderId.id}"
                is Folder.ExternalFolder.ExternalId -> "ex-${folderId.id}"
                else -> throw IllegalArgumentException("Invalid Folder Id")
            }
        putLong(FolderSendKey.LAST_TIME_SEND_EVENT.buildKey(eventName, value), time)
    }


    /** Kept for the calendar settings file below; the application context, so no screen is held. */
    private val context: Context = context.applicationContext

    // The older screens (setting/*.java, alarm/*.java, BootLockActivity, SyncTutorialActivity)
    // call the members below. The week start, the "new" flags and the referrer live in the
    // calendar settings file (CalendarPreferences), where the newer screens read them too.

    /** The first day of the week, as a Calendar day constant (SUNDAY until changed). */
    fun getWeekStart(): Int = CalendarPreferences.getInstance(context).getStartDay()

    /**
     * Writes to the CalendarPreferences file that getWeekStart reads, not to this class's file.
     */
    fun setWeekStart(day: Int) = CalendarPreferences.getInstance(context).setStartDay(day)

    fun getFontSize(): Int = CalendarPreferences.getInstance(context).getFontSize()

    /** A menu's "new" mark is on while its flag holds 1. */
    fun isNewFlagOn(flagId: String): Boolean = CalendarPreferences.getInstance(context).getInt(flagId, 0) == 1

    /**
     * Writes 0 instead of removing the key; isNewFlagOn treats 0 as off, the same as a missing
     * key.
     */
    fun clearNewFlag(flagId: String) {
        CalendarPreferences.getInstance(context).commitInt(flagId, 0)
    }

    /** Stores a value in the calendar settings file (the install referrer, KEY_REFERRER). */
    fun put(key: String, value: String?) {
        CalendarPreferences.getInstance(context).commitString(key, value)
    }

    /**
     * Overload that defaults to false for callers passing only a key. It reads this class's file,
     * not CalendarPreferences.
     */
    fun getBoolean(key: String): Boolean = getBoolean(key, false)

    /**
     * Removes one key from this class's file by way of removeKeys.
     */
    fun remove(key: String) = removeKeys(listOf(key))

    /**
     * These three flag writers use this class's file under the private keys in the companion
     * object; the two tutorial ones only ever write true.
     */
    fun markSyncTutorialShown() = putBoolean(KEY_SYNC_TUTORIAL_SHOWN, true)

    fun disableSyncTutorial() = putBoolean(KEY_SYNC_TUTORIAL_DISABLED, true)

    fun setImportPending(value: Boolean) = putBoolean(KEY_IMPORT_PENDING, value)

    companion object {
        // Volatile, so a thread that finds instance non-null outside the lock sees a fully
        // constructed object.
        @Volatile
        private var instance: AppPreferences? = null

        /** The long id StartActivity reads (the date, or the event of a detail or edit screen). */
        const val KEY_EVENT_ID = "select_date_millis"

        /** The install referrer text, read by the daily statistics. */
        const val KEY_REFERRER = "APP_REFERRER_TEXT"

        /** StartActivity's "start_with" extra and the values the older notification screens send. */
        const val EXTRA_KEY = "start_with"
        const val EXTRA_VALUE = "start_with_alarm"
        const val EXTRA_START_MODE = "start_with"
        const val MODE_DEFAULT = "start_with_reminder"
        const val MODE_ALT = "start_with_reminder_weather"

        // Plain string keys in this class's file, used by the flag writers above and by
        // getWeatherFirstShowCount.
        private const val KEY_SYNC_TUTORIAL_SHOWN = "SYNC_TUTORIAL_SHOWN"
        private const val KEY_SYNC_TUTORIAL_DISABLED = "SYNC_TUTORIAL_DISABLED"
        private const val KEY_IMPORT_PENDING = "IMPORT_PENDING"
        private const val KEY_WEATHER_FIRST_SHOW_COUNT = "WEATHER_FIRST_SHOW_COUNT"

        /**
         * The intent that opens StartActivity at the screen of [activityId] with the id it needs;
         * [openDialogNo] is passed along as "appOpenDialogNo".
         */
        @JvmStatic
        fun createStartIntent(context: Context, activityId: Int, eventId: Long, openDialogNo: Int): Intent =
            Intent().setClassName(context, "jp.co.weltalin.android.ycalendar.StartActivity")
                .putExtra("APP_ACTIVITY_ID", activityId)
                .putExtra(KEY_EVENT_ID, eventId)
                .putExtra("appOpenDialogNo", openDialogNo)

        /** Whole days since the first launch: 0 on that day. */
        @JvmStatic
        fun getDayCount(context: Context): Int {
            // The start is stored in seconds while the current time comes in millis. Each is
            // wrapped with the matching Unixtime factory before calcDayOfUse compares them in the
            // default time zone.
            val start = getInstance(context).getAppStartTimeSec()
            return DateUtils.calcDayOfUse(Unixtime.fromSeconds(start), Unixtime.fromMillis(System.currentTimeMillis()), TimeZone.getDefault())
        }

        /** How often the weather has been shown for the first time; 0 until counted. */
        @JvmStatic
        fun getWeatherFirstShowCount(context: Context): Int = getInstance(context).getInt(KEY_WEATHER_FIRST_SHOW_COUNT, 0)

        /**
         * インスタンスを取得する。同一プロセス内では同一インスタンスを返す。
         */
        @JvmStatic
        fun getInstance(context: Context): AppPreferences =
            instance ?: synchronized(this) {
                // Checked again inside the lock because two threads can pass the first check
                // together; only the first to lock creates the instance. The context of that first
                // call builds it, and later contexts are not used.
                instance ?: AppPreferences(context).also { instance = it }
            }
    }
}
