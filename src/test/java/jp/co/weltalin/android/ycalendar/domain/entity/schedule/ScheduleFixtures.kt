package jp.co.weltalin.android.ycalendar.domain.entity.schedule

import app.calendar.model.Guid
import app.calendar.model.Rgb
import app.calendar.model.Unixtime
import app.reminder.model.Recurrence
import sync.state.ItemAction
import java.util.TimeZone

/** A synced, shown folder [id] of [guid] that the user owns (the tests' "Work" by default). */
fun folder(guid: String = "user", id: Int = 3, name: String = "Work",
           color: ScheduleColor = ScheduleColor(ScheduleColor.Id(5), Rgb("#FF0000"), Rgb("#AA0000"), Rgb("#FFFFFF"))) = Folder.InternalFolder(
    Folder.InternalFolder.InternalId(id, Guid(guid)), Folder.FolderName(name), color,
    Folder.GrantedPermission.Owner, true, Folder.MainType.Normal(Folder.MainType.Normal.SubType.NotSet),
    ItemAction.SYNCED, Unixtime.fromSeconds(1_714_000_000L), false, null, null,
)

/** 2024-05-01 10:00 in Tokyo. */
val MAY_1_AT_10: Unixtime = Unixtime.fromSeconds(1_714_525_200L)

/** The synced "Standup" of the "Work" [folder], one hour from [MAY_1_AT_10] in Tokyo, repeated by [recurrence]. */
fun standup(recurrence: Recurrence?): Schedule.Internal {
    val tokyo = TimeZone.getTimeZone("Asia/Tokyo")
    return Schedule.Internal(
        Schedule.Internal.InternalId(Schedule.Internal.InternalId.ParentId("e", Guid("user"), Guid("user")), null),
        folder(), Schedule.Summary2("Standup"), null, null,
        Schedule.Time(MAY_1_AT_10, MAY_1_AT_10.plusSeconds(3600), tokyo, tokyo, false), emptyList(),
        recurrence, Schedule.AccessLevel.DEFAULT, null,
        Schedule.ColorState.DefaultColor, null, null, ItemAction.SYNCED, MAY_1_AT_10, null,
    )
}

/** 10:00 of the given day in the device's zone, in milliseconds. */
fun millis(year: Int, month: Int, day: Int) =
    java.util.Calendar.getInstance().apply { clear(); set(year, month - 1, day, 10, 0) }.timeInMillis
