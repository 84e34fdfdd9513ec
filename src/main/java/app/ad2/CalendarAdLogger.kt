/*
 * Turns callbacks from the event dialog into analytics events. Each callback picks the monthly or
 * list variant of an event code from the calendar view mode and sends it through EventLogger. The
 * three callbacks that take adType (onShare, onCopy, onMove) send a checkpoint plus adType under
 * "design_code". The other four send only a "tap" checkpoint through sendCheckPointEventOrDefault.
 * The class holds no state, so callbacks may arrive in any order.
 */
package app.ad2

import app.log2.EventCode
import app.log2.EventKey
import app.log2.EventLogger
import jp.co.weltalin.android.ycalendar.presentation.calendar.CalendarView2

class CalendarAdLogger : EventMenuListener {
    override fun onEdit(calendarType: CalendarView2.ViewMode) {
        // The when is used as a value with no else, so its MONTHLY and LIST branches must cover
        // every ViewMode for this to compile; the same holds in every method below.
        EventLogger.sendCheckPointEventOrDefault(when (calendarType) {
            CalendarView2.ViewMode.MONTHLY -> EventCode.ActionCode.CALENDAR_MONTH_SCHEDULE_ADD_COMPLETION_DIALOG_EVENT_VIEW
            CalendarView2.ViewMode.LIST -> EventCode.ActionCode.CALENDAR_LIST_SCHEDULE_ADD_COMPLETION_DIALOG_EVENT_VIEW
        }, "tap")
    }

    override fun onShare(calendarType: CalendarView2.ViewMode, adType: String) {
        // onShare sends the same AD_VIEW codes as onMove; the two differ only in checkpoint, "tap"
        // here and "show" there.
        EventLogger.sendEvent(when (calendarType) {
            CalendarView2.ViewMode.MONTHLY -> EventCode.ActionCode.CALENDAR_MONTH_SCHEDULE_ADD_COMPLETION_DIALOG_AD_VIEW
            CalendarView2.ViewMode.LIST -> EventCode.ActionCode.CALENDAR_LIST_SCHEDULE_ADD_COMPLETION_DIALOG_AD_VIEW
        }, hashMapOf(EventKey.CHECK_POINT to "tap",
                EventKey.EXTRA to EventLogger.formatParams(mapOf("design_code" to adType))))
    }

    override fun onCopy(calendarType: CalendarView2.ViewMode, adType: String) {
        EventLogger.sendEvent(when (calendarType) {
            CalendarView2.ViewMode.MONTHLY -> EventCode.ActionCode.CALENDAR_MONTH_SCHEDULE_ADD_COMPLETION_DIALOG_AD_INFO_BUTTON
            CalendarView2.ViewMode.LIST -> EventCode.ActionCode.CALENDAR_LIST_SCHEDULE_ADD_COMPLETION_DIALOG_AD_INFO_BUTTON
        }, hashMapOf(EventKey.CHECK_POINT to "tap",
                EventKey.EXTRA to EventLogger.formatParams(mapOf("design_code" to adType))))
    }

    override fun onMove(calendarType: CalendarView2.ViewMode, adType: String) {
        EventLogger.sendEvent(when (calendarType) {
            CalendarView2.ViewMode.MONTHLY -> EventCode.ActionCode.CALENDAR_MONTH_SCHEDULE_ADD_COMPLETION_DIALOG_AD_VIEW
            CalendarView2.ViewMode.LIST -> EventCode.ActionCode.CALENDAR_LIST_SCHEDULE_ADD_COMPLETION_DIALOG_AD_VIEW
        }, hashMapOf(EventKey.CHECK_POINT to "show",
                EventKey.EXTRA to EventLogger.formatParams(mapOf("design_code" to adType))))
    }

    override fun onDelete(calendarType: CalendarView2.ViewMode) {
        EventLogger.sendCheckPointEventOrDefault(when (calendarType) {
            CalendarView2.ViewMode.MONTHLY -> EventCode.ActionCode.CALENDAR_MONTH_SCHEDULE_ADD_COMPLETION_DIALOG_EVENT_NEW_BUTTON
            CalendarView2.ViewMode.LIST -> EventCode.ActionCode.CALENDAR_LIST_SCHEDULE_ADD_COMPLETION_DIALOG_EVENT_NEW_BUTTON
        }, "tap")
    }

    override fun onComplete(calendarType: CalendarView2.ViewMode) {
        EventLogger.sendCheckPointEventOrDefault(when (calendarType) {
            CalendarView2.ViewMode.MONTHLY -> EventCode.ActionCode.CALENDAR_MONTH_SCHEDULE_ADD_COMPLETION_DIALOG_EVENT_DETAIL_BUTTON
            CalendarView2.ViewMode.LIST -> EventCode.ActionCode.CALENDAR_LIST_SCHEDULE_ADD_COMPLETION_DIALOG_EVENT_DETAIL_BUTTON
        }, "tap")
    }

    override fun onMarkDone(calendarType: CalendarView2.ViewMode) {
        EventLogger.sendCheckPointEventOrDefault(when (calendarType) {
            CalendarView2.ViewMode.MONTHLY -> EventCode.ActionCode.CALENDAR_MONTH_SCHEDULE_ADD_COMPLETION_DIALOG_EVENT_COPY_BUTTON
            CalendarView2.ViewMode.LIST -> EventCode.ActionCode.CALENDAR_LIST_SCHEDULE_ADD_COMPLETION_DIALOG_EVENT_COPY_BUTTON
        }, "tap")
    }
}
