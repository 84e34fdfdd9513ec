/*
 * Turns the month calendar view's callbacks into analytics and error records, with no logic beyond
 * choosing a code and formatting its values. Each callback reaches one or more sinks. The first is
 * the optional per-instance SensBeaconLogger for TapAction and click records. Others are the
 * static SensBeaconLogger.sendExecuteEvent, EventLogger for action and stat events, and
 * ErrorReporter for throwables. Apart from the two constructor values no state is kept, so the
 * callbacks do not depend on one another or on call order.
 */
package app.calendar.listener

import app.calendar.api.AppLifecycleHandler
import app.calendar.time.booleanToInt
import app.log2.ErrorReporter
import app.log2.EventCode
import app.log2.EventKey
import app.log2.EventLogger
import app.log2.getChannelId
import app.tracking.LogPage
import app.tracking.SensBeaconLogger
import app.tracking.TapAction
import ad.creative.AdCreative
import jp.co.weltalin.android.ycalendar.util.log.customlogger.CustomLoggerEventManager

/**
 * Logs user actions and errors of the month calendar view.
 */
class CalendarMonthTracker(
    private var customLoggerClient: SensBeaconLogger?,
    private val adjustRepository: AppLifecycleHandler,
) : CalendarViewCallbacks {

    /**
     * Calls on customLoggerClient use the safe-call operator, so while it is null the TapAction is
     * dropped without error; the same holds for every customLoggerClient call below.
     */
    override fun onResumed()                                           { customLoggerClient?.logEventSafe(TapAction.SC_STMP_0) }
    override fun onScrollToToday()                                     { customLoggerClient?.logEventSafe(TapAction.SC_ONETAP_1) }
    /**
     * Unlike its neighbours this callback logs nothing and only forwards the pause to
     * adjustRepository.
     */
    override fun onPaused()                                            { adjustRepository.onPause() }
    /**
     * Sends two records in order: a TapAction through the instance client when present, then an
     * execute event through the static SensBeaconLogger, which goes out even when
     * customLoggerClient is null.
     */
    override fun onStopped()                                           {
        customLoggerClient?.logEventSafe(TapAction.SC_HIST_1)
        SensBeaconLogger.sendExecuteEvent(CustomLoggerEventManager.EXECUTE_HISTORY.MONTH_HISTORY_USE)
    }
    override fun onOpenRequested()                                     { customLoggerClient?.logEventSafe(TapAction.SC_COPY_1) }
    /**
     * Goes through the static sender, so it does not depend on customLoggerClient.
     */
    override fun onCloseRequested() { SensBeaconLogger.sendExecuteEvent(CustomLoggerEventManager.EXECUTE_POINT_COUNT.WEATHER_WEBVIEW_FROM_MONTH_VIEW) }
    override fun onReloadRequested()                                   { customLoggerClient?.logEventSafe(TapAction.SC_HIST_0) }
    override fun onRetry()                                             { customLoggerClient?.logEventSafe(TapAction.SC_STMP_1) }
    override fun onLoadStarted()                                       { customLoggerClient?.logEventSafe(TapAction.SC_COPY_0) }
    override fun onLoadFinished()                                      { customLoggerClient?.logEventSafe(TapAction.SC_ONETAP_0) }
    override fun onStarted()                                           { customLoggerClient?.logEventSafe(TapAction.YWEATHER_INTENT) }

    /**
     * Records the tap twice, as a click on LogPage.CELL through the instance client and as a "tap"
     * checkpoint through EventLogger; only the second is sent when customLoggerClient is null.
     */
    override fun onDialogDismissed() {
        customLoggerClient?.logClick(LogPage.CELL)
        EventLogger.sendCheckPointEventWithExtra(
            eventCode = EventCode.ActionCode.CALENDAR_MONTH_CALENDAR_CELL, checkPoint = "tap",
        )
    }

    /**
     * Passes stampIdLogString through unchanged as the EventKey.STAT value; onTitleQ, onTitleR and
     * onTitleZ do the same and differ only in the event code.
     */
    override fun onMessageN(stampIdLogString: String) {
        EventLogger.sendSingleValueEvent(
            actionCode = EventCode.ErrorCode.TOP_CREATE_EVENT_STAMP_ID_DAY0, key = EventKey.STAT, value = stampIdLogString
        )
    }

    override fun onEmptyState() { SensBeaconLogger.sendExecuteEvent(CustomLoggerEventManager.EXECUTE_POINT_COUNT.APPROACH_WEATHER_FROM_MONTH_VIEW) }

    override fun onRefreshStarted() {
        customLoggerClient?.logEventSafe(TapAction.SH_ADDLTAP)
    }

    /**
     * Shares its event code with onNameChangedWithFlag; the checkpoint ("tap" versus "show") and
     * the flag key (is_installed versus is_today) tell the two records apart.
     */
    override fun onEventTitleChanged(eventId: String, isInstalled: Boolean) {
        EventLogger.sendCheckPointEventWithExtra(
            eventCode = EventCode.ActionCode.CALENDAR_MONTH_EVENT_LIST_RECOMMEND_APP_CELL,
            checkPoint = "tap",
            extra = "id=${eventId},is_installed=${isInstalled.booleanToInt()}",
        )
    }

    override fun onTitleQ(stampIdLogString: String) {
        EventLogger.sendSingleValueEvent(
            actionCode = EventCode.ErrorCode.TOP_CREATE_EVENT_STAMP_ID_DAY6, key = EventKey.STAT, value = stampIdLogString
        )
    }

    override fun onTitleR(stampIdLogString: String) {
        EventLogger.sendSingleValueEvent(
            actionCode = EventCode.ErrorCode.TOP_CREATE_EVENT_STAMP_ID, key = EventKey.STAT, value = stampIdLogString
        )
    }

    /**
     * Uses the same "tap" checkpoint but a separate hide-button code, and its extra carries only
     * the id.
     */
    override fun onTitleY(eventId: String) {
        EventLogger.sendCheckPointEventWithExtra(
            eventCode = EventCode.ActionCode.CALENDAR_MONTH_EVENT_LIST_RECOMMEND_APP_CELL_HIDE_BUTTON, checkPoint = "tap",
            extra = "id=${eventId}",
        )
    }

    override fun onTitleZ(stampIdLogString: String) {
        EventLogger.sendSingleValueEvent(
            actionCode = EventCode.ErrorCode.TOP_CREATE_EVENT_STAMP_ID_DAY29, key = EventKey.STAT, value = stampIdLogString
        )
    }

    override fun onSwipeStarted() {
        SensBeaconLogger.sendExecuteEvent(CustomLoggerEventManager.EXECUTE_POINT_COUNT.FORTUNE_WEBVIEW_FROM_MONTH_VIEW)
    }

    /**
     * This and every error callback below hand the throwable to ErrorReporter.report unchanged,
     * adding nothing that says which observer failed.
     */
    override fun sendChangeSelectDateObserveErrorLog(e: Throwable) { ErrorReporter.report(e) }

    override fun sendEventUpdateObserveErrorLog(t: Throwable) { ErrorReporter.report(t) }

    override fun sendFetchCalendarInfoObserveErrorLog(t: Throwable) { ErrorReporter.report(t) }

    override fun sendMoveToDatePositionObserveErrorLog(t: Throwable) { ErrorReporter.report(t) }

    override fun sendRefreshCalendarViewObserveErrorLog(t: Throwable) { ErrorReporter.report(t) }

    override fun sendSheetStatusObserveErrorLog(t: Throwable) { ErrorReporter.report(t) }

    override fun sendLoadMonthlyPageErrorLogByWeatherAndSixLabel(t: Throwable) { ErrorReporter.report(t) }

    override fun onErrorS(e: Throwable) { ErrorReporter.report(e) }

    /**
     * Built with EventLogger.sendEvent and an explicit params map instead of
     * sendCheckPointEventWithExtra; the EXTRA value reports getChannelId(adData) as design_code.
     */
    override fun onDateChangedWithFlag(adData: AdCreative, isToday: Boolean) {
        EventLogger.sendEvent(
            eventCode = EventCode.ActionCode.CALENDAR_MONTH_AD_INFO_BUTTON,
            params = hashMapOf(
                EventKey.CHECK_POINT to "tap",
                EventKey.EXTRA       to "design_code=${getChannelId(adData)},is_today=${isToday.booleanToInt()}",
            )
        )
    }

    override fun onSwipeError(e: Throwable) { ErrorReporter.report(e) }

    /**
     * Same event code and extra format as onDateSelectedWithFlag; only the checkpoint differs,
     * "show" here and "tap" there.
     */
    override fun onDateSelectedFlagV(adData: AdCreative, isToday: Boolean) {
        EventLogger.sendEvent(
            eventCode = EventCode.ActionCode.CALENDAR_MONTH_AD_CELL,
            params = hashMapOf(
                EventKey.CHECK_POINT to "show",
                EventKey.EXTRA       to "design_code=${getChannelId(adData)},is_today=${isToday.booleanToInt()}",
            )
        )
    }

    override fun onDateSelectedWithFlag(adData: AdCreative, isToday: Boolean) {
        EventLogger.sendEvent(
            eventCode = EventCode.ActionCode.CALENDAR_MONTH_AD_CELL,
            params = hashMapOf(
                EventKey.CHECK_POINT to "tap",
                EventKey.EXTRA       to "design_code=${getChannelId(adData)},is_today=${isToday.booleanToInt()}",
            )
        )
    }

    override fun onRefreshError(e: Throwable) { ErrorReporter.report(e) }

    /**
     * The "show" counterpart of onEventTitleChanged's record, but its extra carries is_today
     * rather than is_installed.
     */
    override fun onNameChangedWithFlag(eventId: String, isToday: Boolean) {
        EventLogger.sendCheckPointEventWithExtra(
            eventCode = EventCode.ActionCode.CALENDAR_MONTH_EVENT_LIST_RECOMMEND_APP_CELL,
            checkPoint = "show",
            extra = "id=${eventId},is_today=${isToday.booleanToInt()}",
        )
    }

    /**
     * Summarises the loaded cells into one "show" event. For example, one FortuneCellData plus
     * three Schedule cells, one of them in an event calendar, gives hasFortune true, schedule=2
     * and event_calendar=1. An empty list gives false with both counts 0.
     */
    override fun onItemsLoaded(list: List<CalendarView.CellData>) {
        val hasFortune = list.any { (it is CalendarView.CellData.FortuneCellData) }

        // isEventCalendar is true only when the schedule's folder is an InternalFolder whose
        // mainType is Event. Any other folder, including a non-internal one, counts here as a
        // plain schedule, so the two counts always sum to the number of Schedule cells.
        val scheduleCount = list.filterIsInstance<CalendarView.CellData.Schedule>()
            .count { cell -> !cell.event.isEventCalendar() }

        val eventCalendarCount = list.filterIsInstance<CalendarView.CellData.Schedule>()
            .count { cell -> cell.event.isEventCalendar() }

        // Cells that are neither FortuneCellData nor Schedule affect none of the three reported
        // values.
        EventLogger.sendEvent(
            eventCode = EventCode.ActionCode.CALENDAR_MONTH_TODAY_EVENT_LIST_VIEW,
            params = hashMapOf(
                EventKey.CHECK_POINT to "show",
                EventKey.EXTRA       to "fortune=${hasFortune.booleanToInt()},schedule=${scheduleCount},event_calendar=${eventCalendarCount}",
            ),
        )
    }
}

/**
 * A schedule of a subscribed event calendar: its folder is an internal folder of the Event main type.
 */
private fun jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule.isEventCalendar(): Boolean =
    (folder as? jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder.InternalFolder)?.mainType is
        jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder.MainType.Event
