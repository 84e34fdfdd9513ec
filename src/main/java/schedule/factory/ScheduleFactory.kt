/*
 * Builds domain and data-model objects filled with placeholder values. createEvent returns an
 * internal schedule draft, createFolder an internal folder, and createRecurrence wraps a
 * RecurrenceDataModel in an event aggregate. Start and end times come from the system Calendar at
 * call time and use the Asia/Tokyo zone. Only the last-updated time comes from the passed
 * TimeProvider.
 */
package schedule.factory

import app.calendar.api.TimeProvider
import app.calendar.model.Guid
import app.calendar.model.Rgb
import app.calendar.model.Unixtime
import app.datamodel.EventAggregateDataModel
import app.datamodel.EventDataModel
import app.datamodel.RecurrenceDataModel
import app.location.Location2
import app.reminder.model.Recurrence
import app.reminder.model.Reminder
import sync.SyncStatus
import com.google.gson.Gson
import java.util.Calendar
import java.util.TimeZone
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.ScheduleColor
import jp.co.weltalin.android.ycalendar.schedule.mellerex.UxData
import jp.co.weltalin.android.ycalendar.schedule.mellerex.UxDataGson
import sync.state.ItemAction

object ScheduleFactory {
    // Builds a schedule draft filled with dummy values, starting in one minute and lasting 15 minutes.
    fun createEvent(folder: Folder.InternalFolder, isRecurrenceEvent: Boolean, deviceTimeRepository: TimeProvider, summary: String = "summary", uxDataJson: String? = null): Schedule.Internal.InternalDraft {
        // Start and end each read the clock through a separate Calendar, so a call at 10:00:00
        // gives 10:01:00 to 10:16:00. The draft gets one reminder with offset 0 and color id 2.
        // uxDataJson is parsed with Gson only when non-null, so malformed JSON throws from
        // fromJson.
        return Schedule.Internal.InternalDraft(folder, Schedule.Summary2(summary), Location2("eventLocation", null, null, null), Schedule.Comment("comment"), Schedule.Time(Unixtime.Companion.fromMillis(Calendar.getInstance().apply { add(Calendar.MINUTE, 1) }.timeInMillis), Unixtime.Companion.fromMillis(Calendar.getInstance().apply { add(Calendar.MINUTE, 16) }.timeInMillis), TimeZone.getTimeZone("Asia/Tokyo"), TimeZone.getTimeZone("Asia/Tokyo"), false), listOf(Reminder(Reminder.Offset(0))),
                if (isRecurrenceEvent) {
                    // Daily recurrence every 1 day, with a one-entry list built from 1000 epoch
                    // seconds.
                    val interval = Recurrence.Interval(1)
                    Recurrence.Daily(interval, null, listOf(Unixtime.Companion.fromSeconds(1000L)))
                } else {
                    null
                }, Schedule.AccessLevel.PUBLIC, Schedule.Url2("https://portal.example"), Schedule.ColorState.SetColor(ScheduleColor(ScheduleColor.Id(2), Rgb("bgRgb"), Rgb("frameRgb"), Rgb("textRgb"))), null, uxDataJson?.let { UxData.Companion.convertFrom(Gson().fromJson(it, UxDataGson::class.java)) }, deviceTimeRepository.getCurrentTime())
    }

    fun createFolder(guid: Guid, name: Folder.FolderName, grantedPermission: Folder.GrantedPermission, mainType: Folder.MainType): Folder.InternalFolder {
        // (0..1000).random() picks an inclusive value from 0 to 1000, so repeated calls can yield
        // equal local ids. The remote id is fixed at 0, the action is SYNCED, and the timestamp is
        // epoch 0.
        return Folder.InternalFolder(Folder.InternalFolder.InternalId((0..1000).random(), guid), name, ScheduleColor(ScheduleColor.Id(2), Rgb("bgRgb"), Rgb("frameRgb"), Rgb("textRgb")), grantedPermission, false, mainType, ItemAction.SYNCED, Unixtime.Companion.fromSeconds(0L), false, Folder.InternalFolder.InternalId(0, Guid("remoteGuid")), "errorCode")
    }

    fun createRecurrence(id: Schedule.Internal.InternalId, folderId: Folder.InternalFolder.InternalId, recurrenceDataModel: RecurrenceDataModel, deviceTimeRepository: TimeProvider): EventAggregateDataModel {
        // The ids are unpacked from the nested InternalId, and the title is a fixed prefix plus
        // the frequency. Times are converted from milliseconds to seconds by integer division,
        // which drops the remainder, so 1_060_123 ms becomes 1_060 s. The status is NEW and the
        // last list is empty.
        return EventAggregateDataModel(EventDataModel(id.parentId.guid.value, id.parentId.ownerGuid.value, id.parentId.eventId, EventDataModel.Companion.extractChildId(id.childId), folderId.id, "ダミー:" + recurrenceDataModel.frequency, "", null, null, null, null, recurrenceDataModel.toString(), 0, Calendar.getInstance().apply { add(Calendar.MINUTE, 1) }.timeInMillis / 1000L, Calendar.getInstance().apply { add(Calendar.MINUTE, 16) }.timeInMillis / 1000L, TimeZone.getTimeZone("Asia/Tokyo"), TimeZone.getTimeZone("Asia/Tokyo"), false, EventDataModel.AccessLevel.PUBLIC, "", "", null, true, SyncStatus.NEW, false, deviceTimeRepository.getCurrentTime().seconds, null), recurrenceDataModel, listOf())
    }
}
