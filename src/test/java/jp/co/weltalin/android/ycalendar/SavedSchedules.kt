package jp.co.weltalin.android.ycalendar

import app.calendar.model.Rgb
import app.calendar.model.Unixtime
import io.reactivex.schedulers.Schedulers
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.ScheduleColor
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.folder
import org.robolectric.RuntimeEnvironment
import java.util.TimeZone

/**
 * Saves a one-hour schedule starting at [start] in folder 3 ("Work") of [guid], through the app's
 * own schedule store (the one a sync or the editor writes), in colour 5 of the app's colour
 * master, or in its own [color]. With [newFolder] the folder is saved first; only once a test, since
 * saving it again drops its schedules.
 */
fun saveWorkSchedule(guid: String, title: String, start: Long, newFolder: Boolean,
                     color: Schedule.ColorState = Schedule.ColorState.DefaultColor) {
    val folder = folder(guid, color = ScheduleColor(ScheduleColor.Id(5), Rgb("#FFEB8A"), Rgb("#FFEB8A"), Rgb("#333333")))
    val store = AppComponentFactory.createRemoteConfigRepository(RuntimeEnvironment.getApplication())
    if (newFolder) store.deleteFolderAll(folder).subscribeOn(Schedulers.io()).blockingAwait()
    val zone = TimeZone.getDefault()
    val begin = Unixtime.fromMillis(start)
    val draft = Schedule.Internal.InternalDraft(
        folder, Schedule.Summary2(title), null, null,
        Schedule.Time(begin, begin.plusSeconds(3600), zone, zone, false), emptyList(), null,
        Schedule.AccessLevel.DEFAULT, null, color, null, null, begin,
    )
    store.createSchedule(draft, zone).subscribeOn(Schedulers.io()).blockingGet()
}
