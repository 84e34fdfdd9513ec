package externalcalendar

import app.calendar.model.Rgb
import app.calendar.model.Unixtime
import app.location.Location2
import app.reminder.model.Recurrence
import app.reminder.model.Reminder
import java.util.Calendar
import java.util.TimeZone
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.ScheduleColor

/**
 * Requests for the device calendar (external schedules) built by the developer menu: a new event,
 * the event an edit or delete works on, and the new content of an edit. All of them live in the
 * device calendar with id 1; times are 15-minute slots starting a minute from now (or at baseTime,
 * in seconds, when one is given).
 */
object ScheduleRequests {
    private const val CALENDAR_ID = 1L
    private val TOKYO: TimeZone = TimeZone.getTimeZone("Asia/Tokyo")

    private fun folder(): Folder.ExternalFolder = Folder.ExternalFolder(
        Folder.ExternalFolder.ExternalId(CALENDAR_ID),
        Folder.FolderName("external"),
        ScheduleColor(ScheduleColor.Id(2), Rgb("bgRgb"), Rgb("frameRgb"), Rgb("textRgb")),
        Folder.GrantedPermission.Owner,
        true,
        Folder.ExternalFolder.Account(Folder.ExternalFolder.Account.AccountType.Default, "local")
    )

    private fun time(baseTime: Long?): Schedule.Time {
        val start = baseTime?.let { Unixtime.fromSeconds(it) }
            ?: Unixtime.fromMillis(Calendar.getInstance().apply { add(Calendar.MINUTE, 1) }.timeInMillis)
        return Schedule.Time(start, start.plusSeconds(15 * 60), TOKYO, TOKYO, false)
    }

    private fun recurrence(isRecurrence: Boolean): Recurrence? =
        if (isRecurrence) Recurrence.Daily(Recurrence.Interval(1), null, emptyList()) else null

    /** A new event (a daily repeat when isRecurrence). */
    fun createContent(isRecurrence: Boolean = false): Schedule.External.ExternalDraft =
        Schedule.External.ExternalDraft(
            folder(), Schedule.Summary2("summary"), Location2("eventLocation", null, null, null),
            Schedule.Comment("comment"), time(null), listOf(Reminder(Reminder.Offset(0))), recurrence(isRecurrence)
        )

    /** The stored event with this id (the occurrence at baseTime for a repeat). */
    fun externalSchedule(
        eventId: Long,
        title: String = "summary",
        baseTime: Long? = null,
        isRecurrence: Boolean
    ): Schedule.External = Schedule.External(
        Schedule.External.ExternalId(eventId), folder(), Schedule.Summary2(title), null, null,
        time(baseTime), emptyList(), recurrence(isRecurrence)
    )

    /** The new content of an edit: the title; isNext keeps the repeat (this and the following). */
    fun updateContent(title: String, isNext: Boolean): Schedule.External.ExternalDraft =
        Schedule.External.ExternalDraft(
            folder(), Schedule.Summary2(title), null, null, time(null), emptyList(), recurrence(isNext)
        )
}
