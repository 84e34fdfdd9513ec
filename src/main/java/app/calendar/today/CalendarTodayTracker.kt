/*
 * Turns interactions with the today dialog into analytics events, using action codes that depend
 * on whether the dialog was opened from the monthly or the list calendar. The constructor picks
 * six action codes once for the instance's lifetime. Each log method then sends a checkpoint event
 * with a "tap" or "show" action, and most attach one extra parameter, either the ad's channel id
 * or the day row's label. Refresh failures go both to the error reporter and to the error event
 * log.
 */
package app.calendar.today

import ad.creative.AdCreative
import jp.co.weltalin.android.ycalendar.presentation.calendar.CalendarView2.ViewMode
import app.log2.ErrorReporter
import app.log2.EventCode
import app.log2.EventCode.ActionCode
import app.log2.EventCode.ActionCode.*
import app.log2.EventLogger
import app.log2.getChannelId

class CalendarTodayTracker(
        private val calendarType: ViewMode
) {
    private val sectionHeaderViewEvent: ActionCode
    private val weatherViewEvent: ActionCode
    private val fortuneViewEvent: ActionCode
    private val eventViewEvent: ActionCode
    private val adViewEvent: ActionCode
    private val adInfoButtonEvent: ActionCode

    /**
     * Each branch must assign all six vals, because they are final and set nowhere else. Any added
     * ViewMode value therefore needs its own branch here.
     */
    init {
        when (calendarType) {
            ViewMode.MONTHLY -> {
                sectionHeaderViewEvent = CALENDAR_MONTH_TODAY_VIEW_DIALOG_SECTION_HEADER_VIEW
                weatherViewEvent = CALENDAR_MONTH_TODAY_VIEW_DIALOG_WEATHER_VIEW
                fortuneViewEvent = CALENDAR_MONTH_TODAY_VIEW_DIALOG_FORTUNE_VIEW
                eventViewEvent = CALENDAR_MONTH_TODAY_VIEW_DIALOG_EVENT_VIEW
                adViewEvent = CALENDAR_MONTH_TODAY_VIEW_DIALOG_AD_VIEW
                adInfoButtonEvent = CALENDAR_MONTH_TODAY_VIEW_DIALOG_AD_INFO_BUTTON
            }
            ViewMode.LIST -> {
                sectionHeaderViewEvent = CALENDAR_LIST_TODAY_VIEW_DIALOG_SECTION_HEADER_VIEW
                weatherViewEvent = CALENDAR_LIST_TODAY_VIEW_DIALOG_WEATHER_VIEW
                fortuneViewEvent = CALENDAR_LIST_TODAY_VIEW_DIALOG_FORTUNE_VIEW
                eventViewEvent = CALENDAR_LIST_TODAY_VIEW_DIALOG_EVENT_VIEW
                adViewEvent = CALENDAR_LIST_TODAY_VIEW_DIALOG_AD_VIEW
                adInfoButtonEvent = CALENDAR_LIST_TODAY_VIEW_DIALOG_AD_INFO_BUTTON
            }
        }
    }

    /**
     * Sends the throwable twice: once to ErrorReporter, and once as the
     * TODAY_VIEW_DIALOG_REFRESH_FAILED error event under the "err" key.
     */
    fun logRefreshFailure(e: Throwable) {
        ErrorReporter.report(e)
        EventLogger.sendErrorEventOrDefault(EventCode.ErrorCode.TODAY_VIEW_DIALOG_REFRESH_FAILED, "err", e)
    }

    /**
     * Uses the same adViewEvent code as logAdShow; only the action differs ("tap" against "show").
     * design_code carries the creative's channel id.
     */
    fun logAdTap(adData: AdCreative) {
        EventLogger.sendCheckPointEventWithExtra(
                adViewEvent,
                "tap",
                EventLogger.formatParams(mutableMapOf(
                        "design_code" to adData.getChannelId()
                ))
        )
    }

    /**
     * Sends the same design_code payload as logAdTap, but under the ad info button's code.
     */
    fun logAdInfoButtonTap(adData: AdCreative) {
        EventLogger.sendCheckPointEventWithExtra(
                adInfoButtonEvent,
                "tap",
                EventLogger.formatParams(mutableMapOf(
                        "design_code" to adData.getChannelId()
                ))
        )
    }

    /**
     * target names the tapped day row. For example, DayLabel.TOMORROW is logged as "tomorrow".
     */
    fun logEventTap(dateLabelType: CalendarPageView.DayLabel) {
        EventLogger.sendCheckPointEventWithExtra(
                eventViewEvent,
                "tap",
                EventLogger.formatParams(mutableMapOf(
                        "target" to dateLabelType.getLoggingLabel()
                ))
        )
    }

    /**
     * The only tap event here that is sent without extra parameters.
     */
    fun logFortuneTap() {
        EventLogger.sendCheckPointEventOrDefault(fortuneViewEvent, "tap")
    }

    /**
     * Logs that an ad creative was shown, keyed by its channel id.
     */
    fun logAdShow(adData: AdCreative) {
        EventLogger.sendCheckPointEventWithExtra(
                adViewEvent,
                "show",
                EventLogger.formatParams(mutableMapOf(
                        "design_code" to adData.getChannelId()
                ))
        )
    }

    /**
     * Logs that the section header for the given day row was shown, with that row's label as
     * target.
     */
    fun logSectionHeaderShow(dateLabelType: CalendarPageView.DayLabel) {
        EventLogger.sendCheckPointEventWithExtra(
                sectionHeaderViewEvent,
                "show",
                EventLogger.formatParams(mutableMapOf(
                        "target" to dateLabelType.getLoggingLabel()
                ))
        )
    }

    /**
     * Logs a weather tap on the given day row, with that row's label as target.
     */
    fun logWeatherTap(dateLabelType: CalendarPageView.DayLabel) {
        EventLogger.sendCheckPointEventWithExtra(
                weatherViewEvent,
                "tap",
                EventLogger.formatParams(mutableMapOf(
                        "target" to dateLabelType.getLoggingLabel()
                ))
        )
    }
}

/**
 * The "target" value the tracker logs for a day row of the sheet.
 */
private fun CalendarPageView.DayLabel.getLoggingLabel(): String = when (this) {
    // These strings are the exact target values analytics receives, so renaming one changes the
    // logged data.
    CalendarPageView.DayLabel.TODAY -> "today"
    CalendarPageView.DayLabel.TOMORROW -> "tomorrow"
    CalendarPageView.DayLabel.AFTER_TOMORROW -> "after_tomorrow"
}
