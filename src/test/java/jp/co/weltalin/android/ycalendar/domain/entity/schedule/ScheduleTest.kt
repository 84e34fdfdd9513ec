package jp.co.weltalin.android.ycalendar.domain.entity.schedule

import app.calendar.model.Guid
import app.calendar.model.Rgb
import app.calendar.model.Unixtime
import app.reminder.model.Recurrence
import org.junit.Assert.assertEquals
import org.junit.Test
import sync.state.ItemAction
import java.util.TimeZone

class ScheduleTest {
    private val tokyo = TimeZone.getTimeZone("Asia/Tokyo")
    private val color = ScheduleColor(ScheduleColor.Id(5), Rgb("#FF0000"), Rgb("#AA0000"), Rgb("#FFFFFF"))
    private val folder = Folder.InternalFolder(
        Folder.InternalFolder.InternalId(3, Guid("user")), Folder.FolderName("Work"), color,
        Folder.GrantedPermission.Owner, true, Folder.MainType.Normal(Folder.MainType.Normal.SubType.NotSet),
        ItemAction.SYNCED, Unixtime.fromSeconds(1_714_000_000L), false, null, null,
    )
    // 2024-05-01 10:00 in Tokyo, one hour long.
    private val start = Unixtime.fromSeconds(1_714_525_200L)
    private val day = 86_400L

    private fun daily(exceptIds: List<Unixtime>) = Schedule.Internal(
        Schedule.Internal.InternalId(Schedule.Internal.InternalId.ParentId("e", Guid("user"), Guid("user")), null),
        folder, Schedule.Summary2("Standup"), null, null,
        Schedule.Time(start, start.plusSeconds(3600), tokyo, tokyo, false), emptyList(),
        Recurrence.Daily(exceptIds = exceptIds), Schedule.AccessLevel.DEFAULT, null,
        Schedule.ColorState.DefaultColor, null, null, ItemAction.SYNCED, start, null,
    )

    @Test
    fun dailyOccurrencesInTheWindowLeaveOutExceptionsAndChildren() {
        val errors = mutableListOf<Throwable>()
        val occurrences = daily(exceptIds = listOf(start.plusSeconds(day)))
            .expandOccurrencesSafely(start, start.plusSeconds(4 * day - 1), listOf(start.plusSeconds(3 * day))) { errors += it }
        assertEquals(emptyList<Throwable>(), errors)
        assertEquals(listOf(0L, 2 * day), occurrences.map { it.time.startTime.seconds - start.seconds }.sorted())
    }
}
