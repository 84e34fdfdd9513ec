/*
 * Turns each schedule-detail log event into one or two SensBeaconLogger calls. send matches the
 * event's subclass and forwards it to a private helper. The helper records either an execute count
 * under a fixed key or a setting count carrying a string taken from the event. The class holds no
 * state, so calls may come in any order.
 */
package app.schedule.log

import jp.co.weltalin.android.ycalendar.util.log.customlogger.CustomLoggerEventManager
import app.tracking.SensBeaconLogger

class EventLogSender {

    fun send(log: ScheduleDetailLogEvent) {
        when (log) {
            is ScheduleDetailLogEvent.MemoUrlClick -> logMemoUrlClick()
            is ScheduleDetailLogEvent.LinkageScheduleMemoUrlClick -> logLinkageMemoUrlClick(log.linkageType)
            is ScheduleDetailLogEvent.UrlClick -> logUrlClick()
            is ScheduleDetailLogEvent.EventCalendarUrlCategoryClick -> logDebugUrlClick(log.url)
            is ScheduleDetailLogEvent.AllUrlClick -> logAllUrlClick()
            is ScheduleDetailLogEvent.EventCalendarUrlOwnerClick -> logOwnerUrlClick(log.owner)
        }
    }

    // イベントのUrlクリック（ExecuteCount用）
    private fun logUrlClick() {
        SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.EXECUTE_POINT_COUNT.SCHEDULE_DETAIL_URL_CLICK)
    }

    // イベントのメモ内URLクリック（ExecuteCount用）
    private fun logMemoUrlClick() {
        SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.EXECUTE_POINT_COUNT.SCHEDULE_DETAIL_MEMO_URL_CLICK)
    }

    // イベントのオーナーURLクリック
    private fun logOwnerUrlClick(owner: String) {
        SensBeaconLogger.logSettingsCountValue(CustomLoggerEventManager.SETTING_EVENT.EVENT_CAL_DETAIL_CLICK_URL_OWNER, owner)
    }

    //  リンクメモURLクリック（リンクメモ種別)
    private fun logLinkageMemoUrlClick(linkageType: String) {
        // This sends the linkage type as the value, then also bumps the memo URL execute count.
        SensBeaconLogger.logSettingsCountValue(CustomLoggerEventManager.SETTING_EVENT.LINKAGE_SCHEDULE_MEMO_URL_CLICK, linkageType)
        // This is the same execute count as logMemoUrlClick, so that count includes both plain and
        // linkage memo URL clicks.
        SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.EXECUTE_POINT_COUNT.SCHEDULE_DETAIL_MEMO_URL_CLICK)
    }

    // デバッグ用 イベントURL（カテゴリ)
    private fun logDebugUrlClick(category: String) {
        // The event's url field arrives here as category and is sent as the value of the debug
        // setting event.
        SensBeaconLogger.logSettingsCountValue(CustomLoggerEventManager.DEBUG_SETTING_EVENT.EVENT_CAL_DETAIL_CLICK_URL, category)
    }

    // イベントの全URLクリック
    private fun logAllUrlClick() {
        SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.EXECUTE_EVENT_CAL.EVENT_CAL_DETAIL_ALL_URL_CLICK)
    }
}
