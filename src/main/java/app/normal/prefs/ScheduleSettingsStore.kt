/*
 * Declares the settings an implementation must read and write, mostly as get/set or is/set pairs
 * that share one value type: flags, counters, times, ids, lists and domain values such as Zodiac,
 * TutorialStatus, BatchRemindTime and SyncStatus. Per-widget values take a widgetId, and the two
 * send-time pairs take an event name plus an event id or folder id, so a caller must pass the same
 * keys to write a value and to read it back. Lists are only set whole, and the Long? members
 * accept and return null. The interface itself requires no call order.
 */
package app.normal.prefs

import app.calendar.model.DayOfWeek
import app.place.TutorialStatus
import alarm.BatchRemindTime
import app.theme.Zodiac
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder
import sync.status.SyncStatus

/**
 * Every member is abstract, so adding a setting here means adding its getter and setter to each
 * implementation as well.
 */
interface ScheduleSettingsStore {
    fun setReminderVibrationEnabled(value: Boolean)
    fun isHolidayShown(): Boolean
    fun getZodiac(): Zodiac
    fun getJleagueNewIconId(): Int
    /**
     * Widget settings take a widgetId, so alpha, background and text colour are held separately
     * for each widget.
     */
    fun getWidget42Alpha(widgetId: Int): Int
    fun setActionAssistBucketTestSecond(value: String?)
    fun setZodiac(value: Zodiac)
    /**
     * The widget id comes first and the alpha second; both are Int, so swapping them still
     * compiles and the order has to be checked by hand.
     */
    fun setWidget42Alpha(widgetId: Int, alpha: Int)
    fun getAppStartTimeSec(): Long
    fun getWidget44Alpha(widgetId: Int): Int
    fun isSixLabelShown(): Boolean
    fun setTutorialStatus(value: TutorialStatus)
    fun setReminderRandomTime(value: Int)
    fun setHasDisplayedRecommendWidget(value: Boolean)
    fun setSecureDbRecoveryStatus(value: Int)
    fun getWorldSoccerNewIconId(): Int
    /**
     * The AM slot is typed BatchRemindTime.TodayRemindTime, while the PM getter returns
     * PreviousDayRemindTime; each setter takes the same type that its getter returns.
     */
    fun getReminderAlarmAmTime(): BatchRemindTime.TodayRemindTime
    fun setWidget42TextColorId(widgetId: Int, colorId: Int)
    fun setAppStartTimeSecAfterAddStampUpdate(value: Long?)
    fun getActionAssistBucketTestSecond(): String?
    fun getReminderRandomTime(): Int
    fun setAppFirstSyncStatus(value: Int)
    fun setSyncCompletionTime(value: Long)
    fun setWidget44TextColorId(widgetId: Int, colorId: Int)
    fun getReminderAlarmPmTime(): BatchRemindTime.PreviousDayRemindTime
    fun getHolidays(): List<DayOfWeek>
    fun getAppFirstSyncStatus(): Int
    /**
     * Takes only a widget id, so each call is scoped to that single widget.
     */
    fun clearWidget42Settings(widgetId: Int)
    /**
     * There are no add or remove methods for this list, so changing one id means reading the list,
     * editing a copy and passing the whole list back.
     */
    fun setHiddenMonthlyEventListRecommendAppIds(value: List<String>)
    // Time recorded for an event, keyed by event name and event id
    fun setLastEventSendTime(eventName: String, eventId: String, time: Long)
    fun isFortuneShown(): Boolean
    fun setWeatherNoticeTime(value: Int)
    fun setLegacySyncMigrationErrorCount(value: Int)
    fun setAlarmEnabled(value: Boolean)
    fun setSixLabelShown(value: Boolean)
    fun setWidget44BgColorId(widgetId: Int, colorId: Int)
    fun getReviewPromoteDialogTime(): Long
    fun getWidget44BgColorId(widgetId: Int): Int
    fun setReminderAlarmAmTime(value: BatchRemindTime.TodayRemindTime)
    fun setUserInfoLastUpdatedTime(value: Long)
    fun setHolidays(value: List<DayOfWeek>)
    fun setHasDisplayedRecommendDay1(value: Boolean)
    fun getOtokuNewIconId(): Int
    fun setHasDisplayedRecommendDay7(value: Boolean)
    fun setLastDisplayedFunctionalAppealId(value: Long)
    fun setServicePushEnabled(value: Boolean)
    fun setTutorialFinishTime(value: Long?)
    fun setHasDisplayedRecommendTheme(value: Boolean)
    fun setExceptExternalFolderIds(value: List<Long>)
    fun getSecureDbRecoveryStatus(): Int
    fun setReminderSoundUri(value: String?)
    fun getNpbNewIconId(): Int
    fun isFirstSidebarUser(): Boolean
    // Time recorded for an event, keyed by event name and folder id
    fun getLastFolderEventSendTime(eventName: String, folderId: Folder.FolderId): Long
    fun getAppStartCount(): Long
    fun getWeatherNoticeTime(): Int
    fun getLastDisplayedFunctionalAppealId(): Long
    fun setFortuneShown(value: Boolean)
    fun getAppStartTimeSecAfterAddStampUpdate(): Long?
    fun isWeatherShown(): Boolean
    fun isServicePushEnabled(): Boolean
    fun getExceptExternalFolderIds(): List<Long>
    fun getSyncCompletionTime(): Long
    fun setHolidayShown(value: Boolean)
    fun getLegacySyncMigrationErrorCount(): Int
    fun getRegisteredAlarmIds(): List<Int>
    fun setRegisteredAlarmIds(value: List<Int>)
    /**
     * Both this getter and its setter use Long?, so callers must handle a null result.
     */
    fun getTodayViewLastDisplayedTime(): Long?
    fun getUserInfoLastUpdatedTime(): Long
    fun setAppStartTimeSec(value: Long)
    fun isReloginNeeded(): Boolean
    fun getWidget42TextColorId(widgetId: Int): Int
    fun setReloginNeeded(value: Boolean)
    fun isMigratedNewDb(): Boolean
    fun getEventCalendarLastUpdatedTime(): Long
    fun getHiddenMonthlyEventListRecommendAppIds(): List<String>
    fun setYjAppCalendarMigrationLastDisplayedTime(value: Long?)
    fun getWidget42BgColorId(widgetId: Int): Int
    /**
     * Unlike getAppFirstSyncStatus and getSecureDbRecoveryStatus, which use a raw Int, this status
     * is typed as SyncStatus.
     */
    fun getRecoveryLostEventStatus(): SyncStatus
    fun setOtokuNewIconId(value: Int)
    fun getL2lMigrationErrorCount(): Int
    fun setL2lMigrationErrorCount(value: Int)
    fun getTutorialStatus(): TutorialStatus
    fun setEventCalendarLastUpdatedTime(value: Long)
    fun hasDisplayedRecommendWeather(): Boolean
    fun getYjAppCalendarMigrationLastDisplayedTime(): Long?
    fun setReminderAlarmPmTime(value: BatchRemindTime.PreviousDayRemindTime)
    fun hasDisplayedRecommendTheme(): Boolean
    fun getWidget44TextColorId(widgetId: Int): Int
    fun setWidget44Alpha(widgetId: Int, alpha: Int)
    fun isReminderVibrationEnabled(): Boolean
    fun setNpbNewIconId(value: Int)
    fun shouldShowSharedCalendarNewBadge(): Boolean
    fun setReviewPromoteDialogTime(value: Long)
    fun getReminderSoundUri(): String?
    fun setShouldShowSharedCalendarNewBadge(value: Boolean)
    fun setAppStartCount(value: Long)
    fun setRecoveryLostEventStatus(value: SyncStatus)
    fun setJleagueNewIconId(value: Int)
    fun setHasDisplayedRecommendWeather(value: Boolean)
    fun hasDisplayedRecommendWidget(): Boolean
    fun setFirstSidebarUser(value: Boolean)
    fun setHasDisplayedRecommendFortune(value: Boolean)
    fun setTodayViewLastDisplayedTime(value: Long?)
    fun setWorldSoccerNewIconId(value: Int)
    fun clearWidget44Settings(widgetId: Int)
    fun setHasDisplayedRecommendDay3(value: Boolean)
    fun isAlarmEnabled(): Boolean
    fun setWidget42BgColorId(widgetId: Int, colorId: Int)
    fun setWeatherShown(value: Boolean)
    fun getLastEventSendTime(eventName: String, eventId: String): Long
    fun setMigratedNewDb(value: Boolean)
    /**
     * This is the folder counterpart of setLastEventSendTime: it takes a typed Folder.FolderId
     * where the event variant takes a String id.
     */
    fun setLastFolderEventSendTime(eventName: String, folderId: Folder.FolderId, time: Long)
}
