/*
 * Extension functions that derive new Schedule values from existing ones: moving an event onto
 * another calendar date while keeping its time of day and length, building unsaved drafts,
 * stamping update times and sync states, and counting the days a time span covers. Each function
 * that needs the current time or time zone is handed a TimeProvider rather than reading a clock
 * itself. Rescheduling always runs alignToTargetDate first and then passes the aligned start to a
 * per-subtype helper that rebuilds startTime, endTime and both time zones. The functions that
 * return schedules build new values through copy or constructors instead of changing the receiver.
 */
package jp.co.weltalin.android.ycalendar.domain.entity.schedule

import app.calendar.model.Unixtime
import dateutil.DateUtils
import app.calendar.api.TimeProvider
import app.display.toStartTime
import java.util.Calendar
import java.util.TimeZone
import jp.co.weltalin.android.ycalendar.schedule.mellerex.UxData
import app.location.Location2
import app.reminder.model.Recurrence
import app.reminder.model.Reminder
import sync.state.ItemAction

// Keeps the schedule's time of day but moves it onto the calendar date of targetDate.
fun Schedule.alignToTargetDate(targetDate: Unixtime, targetTimeZone: TimeZone): Unixtime {
    // Only the year, month and day of targetCal are read, and they are taken in targetTimeZone, so
    // a target instant near midnight may fall on a different date than it would in UTC.
    val targetCal = Calendar.getInstance(targetTimeZone).apply { timeInMillis = targetDate.millis }
    // The time of day is taken from time.toStartTime(), read in targetTimeZone.
    val endCal = Calendar.getInstance(targetTimeZone).apply { timeInMillis = this@alignToTargetDate.time.toStartTime().millis }
    // Calendar.set only recomputes fields when a value is read back. So with a start on the 31st
    // and a target of February 28, the date never passes through "February 31".
    endCal.set(Calendar.YEAR, targetCal.get(Calendar.YEAR))
    endCal.set(Calendar.MONTH, targetCal.get(Calendar.MONTH))
    endCal.set(Calendar.DAY_OF_MONTH, targetCal.get(Calendar.DAY_OF_MONTH))
    // Example: a start at 09:30 on March 31 with a target on June 5 gives 09:30 on June 5, and a
    // target of February 28 gives 09:30 on February 28.
    return Unixtime.fromMillis(endCal.timeInMillis)
}

/**
 * Produces a new unsaved draft rather than changing the stored event, so the result carries no id
 * of its own.
 */
fun Schedule.rescheduleEvent(targetDate: Unixtime, deviceTimeRepository: TimeProvider): Schedule.Draft {
    // The zone is read once and used for both the date alignment and the draft's start and end
    // zones, so the two always agree.
    val targetTimeZone = deviceTimeRepository.getTimeZone()
    val newStartTime = alignToTargetDate(targetDate, targetTimeZone)
    // Internal drafts also get a creation time from the provider, while External drafts get none,
    // and any other Schedule subtype throws IllegalStateException.
    return when (this) {
        is Schedule.Internal -> withNewStartTimeAndCreated(
            newStartTime = newStartTime,
            newTimeZone = targetTimeZone,
            createdTime = deviceTimeRepository.getCurrentTime()
        )
        is Schedule.External -> withNewStartTime(
            newStartTime = newStartTime,
            newTimeZone = targetTimeZone
        )
        else -> throw IllegalStateException("Unsupported Event type.")
    }
}

/**
 * Copies the text, location and reminders into an ExternalDraft and clears recurrence, so the
 * draft never carries a repeat rule.
 */
fun Schedule.External.withNewStartTime(
    newStartTime: Unixtime,
    newTimeZone: TimeZone
): Schedule.External.ExternalDraft {
    // endTime is newStartTime plus time.duration, read as seconds, which keeps the length: an
    // event from 10:00 to 11:30 has duration 5400 and moves to 10:00–11:30 on the target date.
    return Schedule.External.ExternalDraft(
        folder = folder,
        summary = summary,
        location = location,
        comment = comment,
        time = time.copy(
            startTime = newStartTime,
            endTime = newStartTime.plusSeconds(time.duration),
            startTimeZone = newTimeZone,
            endTimeZone = newTimeZone
        ),
        reminds = reminds,
        recurrence = null
    )
}

/**
 * Works like withNewStartTime and also carries over accessLevel, url, color, stampResource and
 * uxData, with creationTime taken from the argument.
 */
fun Schedule.Internal.withNewStartTimeAndCreated(
    newStartTime: Unixtime,
    newTimeZone: TimeZone,
    createdTime: Unixtime
): Schedule.Internal.InternalDraft {
    return Schedule.Internal.InternalDraft(
        folder = folder,
        summary = summary,
        location = location,
        comment = comment,
        time = time.copy(
            startTime = newStartTime,
            endTime = newStartTime.plusSeconds(time.duration),
            startTimeZone = newTimeZone,
            endTimeZone = newTimeZone
        ),
        reminds = reminds,
        recurrence = null,
        accessLevel = accessLevel,
        url = url,
        color = color,
        stampResource = stampResource,
        uxData = uxData,
        creationTime = createdTime
    )
}

/**
 * A master event is marked for deletion, while any other event keeps its sync status and only gets
 * a fresh updateTime.
 */
fun Schedule.Internal.resetOrDelete(deviceTimeRepository: TimeProvider): Schedule.Internal {
    return if (isMasterEvent) {
        markAsDeleted(deviceTimeRepository)
    } else {
        resetToDefaults(deviceTimeRepository)
    }
}

/**
 * Only updateTime changes; syncStatus, time and every other field are copied from the receiver as
 * they stand.
 */
private fun Schedule.Internal.resetToDefaults(deviceTimeRepository: TimeProvider): Schedule.Internal {
    return copy(updateTime = deviceTimeRepository.getCurrentTime())
}

/**
 * Setting ItemAction.DELETE leaves the record in place with a deletion state, and the new
 * updateTime records when that happened.
 */
fun Schedule.Internal.markAsDeleted(deviceTimeRepository: TimeProvider): Schedule.Internal {
    return copy(
        syncStatus = ItemAction.DELETE,
        updateTime = deviceTimeRepository.getCurrentTime()
    )
}

/**
 * A SYNCED master becomes UPDATE (effectiveSyncStatus), so the change is uploaded; updateTime is
 * the current time.
 */
fun Schedule.Internal.refreshUpdateTime(deviceTimeRepository: TimeProvider): Schedule.Internal =
    copy(syncStatus = effectiveSyncStatus, updateTime = deviceTimeRepository.getCurrentTime())

/**
 * The same as refreshUpdateTime; no separate sync time is written.
 */
fun Schedule.Internal.refreshSyncTime(deviceTimeRepository: TimeProvider): Schedule.Internal =
    copy(syncStatus = effectiveSyncStatus, updateTime = deviceTimeRepository.getCurrentTime())

/**
 * The id, folder and content come from the arguments, while syncStatus and errorCode are always
 * taken from the receiver and updateTime from the provider.
 */
private fun Schedule.Internal.createEventFromParts(
    id: Schedule.Internal.InternalId,
    folder: Folder.InternalFolder,
    summary: Schedule.Summary2,
    location: Location2?,
    comment: Schedule.Comment?,
    time: Schedule.Time,
    reminds: List<Reminder>,
    recurrence: Recurrence?,
    accessLevel: Schedule.AccessLevel,
    url: Schedule.Url2?,
    color: Schedule.ColorState,
    stampResource: Schedule.Image?,
    uxData: UxData?,
    deviceTimeRepository: TimeProvider
): Schedule.Internal {
    return Schedule.Internal(
        id = id,
        folder = folder,
        summary = summary,
        location = location,
        comment = comment,
        time = time,
        reminds = reminds,
        recurrence = recurrence,
        accessLevel = accessLevel,
        url = url,
        color = color,
        stampResource = stampResource,
        uxData = uxData,
        syncStatus = syncStatus,
        updateTime = deviceTimeRepository.getCurrentTime(),
        errorCode = errorCode
    )
}

/**
 * Every field defaults to the receiver's value and the id is always kept, so a call naming only
 * summary gives the same event with a new summary and a fresh updateTime.
 */
fun Schedule.Internal.copyEvent(
    folder: Folder.InternalFolder = this.folder,
    summary: Schedule.Summary2 = this.summary,
    location: Location2? = this.location,
    comment: Schedule.Comment? = this.comment,
    time: Schedule.Time = this.time,
    reminds: List<Reminder> = this.reminds,
    recurrence: Recurrence? = this.recurrence,
    accessLevel: Schedule.AccessLevel = this.accessLevel,
    url: Schedule.Url2? = this.url,
    color: Schedule.ColorState = this.color,
    stampResource: Schedule.Image? = this.stampResource,
    uxData: UxData? = this.uxData,
    deviceTimeRepository: TimeProvider
): Schedule.Internal {
    return createEventFromParts(
        id = id,
        folder = folder,
        summary = summary,
        location = location,
        comment = comment,
        time = time,
        reminds = reminds,
        recurrence = recurrence,
        accessLevel = accessLevel,
        url = url,
        color = color,
        stampResource = stampResource,
        uxData = uxData,
        deviceTimeRepository = deviceTimeRepository
    )
}

/**
 * Builds an InternalDraft from the receiver's fields or the given overrides, dropping id,
 * syncStatus and errorCode and setting creationTime to the current time.
 */
fun Schedule.Internal.buildDetachedEvent(
    folder: Folder.InternalFolder = this.folder,
    summary: Schedule.Summary2 = this.summary,
    location: Location2? = this.location,
    comment: Schedule.Comment? = this.comment,
    time: Schedule.Time = this.time,
    reminds: List<Reminder> = this.reminds,
    recurrence: Recurrence? = this.recurrence,
    accessLevel: Schedule.AccessLevel = this.accessLevel,
    url: Schedule.Url2? = this.url,
    color: Schedule.ColorState = this.color,
    stampResource: Schedule.Image? = this.stampResource,
    uxData: UxData? = this.uxData,
    deviceTimeRepository: TimeProvider
): Schedule.Internal.InternalDraft {
    return Schedule.Internal.InternalDraft(
        folder = folder,
        summary = summary,
        location = location,
        comment = comment,
        time = time,
        reminds = reminds,
        recurrence = recurrence,
        accessLevel = accessLevel,
        url = url,
        color = color,
        stampResource = stampResource,
        uxData = uxData,
        creationTime = deviceTimeRepository.getCurrentTime()
    )
}

/**
 * Builds exactly the same InternalDraft as buildDetachedEvent from the same arguments.
 */
fun Schedule.Internal.buildDetachedEventCopy(
    folder: Folder.InternalFolder = this.folder,
    summary: Schedule.Summary2 = this.summary,
    location: Location2? = this.location,
    comment: Schedule.Comment? = this.comment,
    time: Schedule.Time = this.time,
    reminds: List<Reminder> = this.reminds,
    recurrence: Recurrence? = this.recurrence,
    accessLevel: Schedule.AccessLevel = this.accessLevel,
    url: Schedule.Url2? = this.url,
    color: Schedule.ColorState = this.color,
    stampResource: Schedule.Image? = this.stampResource,
    uxData: UxData? = this.uxData,
    deviceTimeRepository: TimeProvider
): Schedule.Internal.InternalDraft {
    return Schedule.Internal.InternalDraft(
        folder = folder,
        summary = summary,
        location = location,
        comment = comment,
        time = time,
        reminds = reminds,
        recurrence = recurrence,
        accessLevel = accessLevel,
        url = url,
        color = color,
        stampResource = stampResource,
        uxData = uxData,
        creationTime = deviceTimeRepository.getCurrentTime()
    )
}

/**
 * Integer division truncates, so 36 hours (129,600,000 ms) gives 1 and anything under a full day
 * gives 0.
 */
private fun millisToDays(duration: Long): Int =
    (duration / (24 * 60 * 60 * 1000L)).toInt()

/**
 * Unlike rescheduleEvent, this keeps the existing entity with its id and recurrence and changes
 * only its time fields, plus updateTime for Internal events.
 */
fun Schedule.rescheduleAny(targetDate: Unixtime, deviceTimeRepository: TimeProvider): Schedule {
    val targetTimeZone = deviceTimeRepository.getTimeZone()
    val newStartTime = alignToTargetDate(targetDate, targetTimeZone)
    return when (this) {
        is Schedule.Internal -> this.shiftEvent(newStartTime, targetTimeZone, deviceTimeRepository.getCurrentTime())
        is Schedule.External -> this.shiftTask(newStartTime, targetTimeZone)
        else -> throw IllegalStateException("Unsupported Event type.")
    }
}

/**
 * Only time is replaced, so syncStatus and every other field of the External schedule stay as they
 * were.
 */
fun Schedule.External.shiftTask(newStartTime: Unixtime, newTimeZone: TimeZone): Schedule.External =
    copy(
        time = time.copy(
            startTime = newStartTime,
            endTime = newStartTime.plusSeconds(time.duration),
            startTimeZone = newTimeZone,
            endTimeZone = newTimeZone
        )
    )

/**
 * syncStatus is copied unchanged here, unlike refreshUpdateTime, which switches it to
 * effectiveSyncStatus.
 */
fun Schedule.Internal.shiftEvent(newStartTime: Unixtime, newTimeZone: TimeZone, updateTime: Unixtime): Schedule.Internal =
    copy(
        time = time.copy(
            startTime = newStartTime,
            endTime = newStartTime.plusSeconds(time.duration),
            startTimeZone = newTimeZone,
            endTimeZone = newTimeZone
        ),
        syncStatus = syncStatus,
        updateTime = updateTime
    )

// An end exactly at midnight does not count as another day.
fun Schedule.Time.daysSpanned(): Int =
    if (isAllDay) {
        // All-day spans are counted from raw milliseconds: an event from 00:00 on one day to 00:00
        // two days later is 172,800,000 ms, which gives 2.
        millisToDays(endTime.millis - startTime.millis)
    } else {
        // Calendar.getInstance() uses the device's default time zone, not startTimeZone or
        // endTimeZone, so the date boundaries follow the device setting.
        val startCal = Calendar.getInstance().apply { timeInMillis = startTime.millis }
        val startDay = DateUtils.toEpochDay(startCal)
        val endCal = Calendar.getInstance().apply { timeInMillis = endTime.millis }
        val endDay = DateUtils.toEpochDay(endCal)

        // Seconds and milliseconds are ignored, so an end at 00:00:30 still counts as midnight.
        val endsAtMidnight = endCal.get(Calendar.HOUR_OF_DAY) == 0 &&
                endCal.get(Calendar.MINUTE) == 0

        millisToDays(endDay - startDay).let {
            // The it > 0 guard keeps the midnight adjustment from making the count negative when
            // the raw count is already zero.
            if (endsAtMidnight && it > 0) it - 1 else it
        }
    }
