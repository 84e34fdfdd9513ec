package jp.co.weltalin.android.ycalendar.domain.entity.schedule

import app.calendar.api.TimeProvider
import app.reminder.model.Recurrence

/**
 * The parent of a repeat, ended just before this occurrence: the occurrences from this one on are
 * dropped, the earlier ones stay. A one-off event keeps its (null) recurrence.
 */
fun Schedule.Internal.markFollowingDeleted(deviceTimeRepository: TimeProvider): Schedule.Internal =
    copy(
        recurrence = recurrence?.withUntil(time.startTime.minusSeconds(1)),
        updateTime = deviceTimeRepository.getCurrentTime()
    )

/**
 * The parent of a repeat with this occurrence's start added to its exceptions, so only this one
 * occurrence is dropped.
 */
fun Schedule.Internal.markOccurrenceDeleted(deviceTimeRepository: TimeProvider): Schedule.Internal =
    copy(
        recurrence = recurrence?.let { r ->
            val ids = r.exceptIds + time.startTime
            when (r) {
                is Recurrence.Unsupported -> r
                is Recurrence.RuleBased.Daily -> r.copy(exceptIds = ids)
                is Recurrence.RuleBased.Monthly -> r.copy(exceptIds = ids)
                is Recurrence.RuleBased.Weekly -> r.copy(exceptIds = ids)
                is Recurrence.RuleBased.Yearly -> r.copy(exceptIds = ids)
                is Recurrence.Daily -> r.copy(exceptIds = ids)
                is Recurrence.Monthly -> r.copy(exceptIds = ids)
                is Recurrence.Weekly -> r.copy(exceptIds = ids)
                is Recurrence.Yearly -> r.copy(exceptIds = ids)
            }
        },
        updateTime = deviceTimeRepository.getCurrentTime()
    )

/**
 * The draft of the repeat that goes on from this occurrence under a new title; the original keeps
 * the occurrences before it.
 */
fun Schedule.Internal.splitFollowing(
    title: Schedule.Summary2,
    deviceTimeRepository: TimeProvider
): Schedule.Internal.InternalDraft = buildDetachedEventCopy(summary = title, deviceTimeRepository = deviceTimeRepository)
