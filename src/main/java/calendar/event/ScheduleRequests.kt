/*
 * Builds Schedule values filled with fixed placeholder data: a saved external event, an unsaved
 * draft, and the external folder both of them point to. createEvent and createDraft each call
 * createFolder, so every schedule gets its own new but equal folder. When isRecurring is true,
 * both also attach the weekly recurrence from createRecurrence. Each call builds fresh objects,
 * and nothing is shared between calls except the constant values.
 */
package calendar.event

import app.calendar.model.Rgb
import app.calendar.model.Unixtime
import app.location.Location2
import app.reminder.model.Recurrence
import app.reminder.model.Reminder
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.ScheduleColor
import java.util.Calendar
import java.util.TimeZone

object ScheduleRequests {
    /**
     * The default startTime is read from the clock on each call, not once. The end is always 30
     * minutes after the start, since 30 * 60 * 1000 = 1,800,000 ms; with startTime = 0 the end is
     * 1,800,000. Both ends use the Asia/Tokyo zone, and there is a single reminder with offset 5.
     */
    fun createEvent(eventId: Long = 1, startTime: Long = System.currentTimeMillis(), title: String = "title", isRecurring: Boolean = false): Schedule.External {
        return Schedule.External(
            id = Schedule.External.ExternalId(value = eventId),
            folder = createFolder(),
            summary = Schedule.Summary2(value = title),
            location = Location2(
                name = "eventLocation",
                address = null,
                coordinate = null,
                gid = null
            ),
            comment = Schedule.Comment(value = "description"),
            time = Schedule.Time(
                startTime = Unixtime.fromMillis(millis = startTime),
                endTime = Unixtime.fromMillis(millis = startTime + 30 * 60 * 1000),
                startTimeZone = TimeZone.getTimeZone(/* ID = */"Asia/Tokyo"),
                endTimeZone = TimeZone.getTimeZone(/* ID = */"Asia/Tokyo"),
                isAllDay = false
            ),
            reminds = listOf(Reminder(setting = Reminder.Offset(5))),
            recurrence = if (isRecurring) createRecurrence() else null
        )
    }

    /**
     * Unlike createEvent, the caller cannot set the time. The start is five minutes and the end
     * fifteen minutes after the moment of the call. Each end makes its own Calendar.getInstance()
     * call, so the gap is ten minutes plus the few milliseconds between those two calls.
     */
    fun createDraft(title: String = "title", isRecurring: Boolean = false): Schedule.External.ExternalDraft {
        return Schedule.External.ExternalDraft(
            folder = createFolder(),
            summary = Schedule.Summary2(title),
            location = Location2(
                name = "eventLocation",
                address = null,
                coordinate = null,
                gid = null
            ),
            comment = Schedule.Comment("description"),
            time = Schedule.Time(
                startTime = Unixtime.fromMillis(millis = Calendar.getInstance().apply { add(Calendar.MINUTE, 5) }.timeInMillis),
                endTime = Unixtime.fromMillis(millis = Calendar.getInstance().apply { add(Calendar.MINUTE, 15) }.timeInMillis),
                startTimeZone = TimeZone.getTimeZone(/* ID = */"Asia/Tokyo"),
                endTimeZone = TimeZone.getTimeZone(/* ID = */"Asia/Tokyo"),
                isAllDay = false
            ),
            reminds = listOf(Reminder(setting = Reminder.Offset(minute = 5))),
            recurrence = if (isRecurring) createRecurrence() else null
        )
    }

    /**
     * Uses fixed id 9, colour id 0, Owner permission and a visible default-type account, so
     * folders from separate calls hold equal values.
     */
    fun createFolder(): Folder.ExternalFolder {
        return Folder.ExternalFolder(
            id = Folder.ExternalFolder.ExternalId(9),
            name = Folder.FolderName("name"),
            color = ScheduleColor(
                id = ScheduleColor.Id(0),
                bgRgb = Rgb("bgRgb"),
                frameRgb = Rgb("frameRgb"),
                textRgb = Rgb("textRgb")
            ),
            grantedPermission = Folder.GrantedPermission.Owner,
            isVisible = true,
            account = Folder.ExternalFolder.Account(
                accountType = Folder.ExternalFolder.Account.AccountType.Default,
                accountName = "test@account.example"
            )
        )
    }

    /**
     * Weekly recurrence with no excluded dates and no weekdays.
     */
    private fun createRecurrence() = Recurrence.Weekly(
        exceptIds = emptyList(),
        dayOfWeeks = emptyList()
    )
}
