/*
 * Click events from the schedule detail screen, consumed by EventLogSender.send. The objects carry
 * no data, while each data class carries the one string that gets logged.
 */
package app.schedule.log

sealed class ScheduleDetailLogEvent {

    object MemoUrlClick : ScheduleDetailLogEvent()

    data class LinkageScheduleMemoUrlClick(val linkageType: String) : ScheduleDetailLogEvent()

    object UrlClick : ScheduleDetailLogEvent()

    data class EventCalendarUrlCategoryClick(val url: String) : ScheduleDetailLogEvent()

    object AllUrlClick : ScheduleDetailLogEvent()

    data class EventCalendarUrlOwnerClick(val owner: String) : ScheduleDetailLogEvent()
}
