/*
 * Flattens one internal schedule, the day it is listed under and a MelleRex layout decision into
 * an immutable row record for search results. The companion create reads text, stamp, colour,
 * start and end millis, all-day and recurrence flags, and UX detail and genre from the event.
 * Optional parts of the event stay null here, and the view holder decides how to show them.
 */
package app.search2

import app.display.toEndTime
import app.display.toStartTime
import app.display.toColorInt
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import jp.co.weltalin.android.ycalendar.schedule.mellerex.DetermineMelleRexLayout
import jp.co.weltalin.android.ycalendar.schedule.mellerex.Genre
import jp.co.weltalin.android.ycalendar.schedule.mellerex.UxDetail

/**
 * targetDate is read by SearchScheduleViewHolder.bind as the start of the shown day. startTime and
 * endTime are compared against it and against the same instant one day later, so all three must
 * share the same epoch-millisecond base.
 */
data class SearchScheduleItem2 (
    val targetDate : Long,
    val subject: String,
    /* nullable */
    val stampResource: Schedule.Image?,
    /* nullable */
    val locale: String?,
    /* nullable */
    val memo: String?,
    val displayEventLineColor: Int,
    val startTime: Long,
    val endTime: Long,
    val isAllDay: Boolean,
    val isRepeatSchedule: Boolean,
    /* nullable */
    val uxDetail: UxDetail?,
    /* nullable */
    val uxGenre: Genre?,
    val determineMelleRexLayoutResult: DetermineMelleRexLayout.Result
) {

    companion object {
        /**
         * uxGenre sits two levels deep, so it is null when either uxData or its meta is null,
         * while uxDetail needs only uxData. The line colour is the frame RGB converted to a colour
         * Int.
         */
        fun create(
            targetDate: Long,
            event: Schedule.Internal,
            determineMelleRexLayoutResult: DetermineMelleRexLayout.Result
        ) = SearchScheduleItem2(
            targetDate = targetDate,
            subject = event.summary.value,
            stampResource = event.stampResource,
            locale = event.location?.name,
            memo = event.comment?.value,
            displayEventLineColor = event.scheduleColor.frameRgb.toColorInt(),
            startTime = event.time.toStartTime().millis,
            endTime = event.time.toEndTime().millis,
            isAllDay = event.time.isAllDay,
            isRepeatSchedule = event.isRecurring,
            uxDetail = event.uxData?.detail,
            uxGenre = event.uxData?.meta?.genre,
            determineMelleRexLayoutResult = determineMelleRexLayoutResult
        )
    }

    /**
     * Lists every constructor field in declaration order. A field added to the constructor must
     * also be added here, or it will not appear in logs.
     */
    override fun toString(): String =
        "SearchScheduleRecycleViewScheduleData(targetDate=$targetDate, subject=$subject, stampResource=$stampResource" +
            ", locale=$locale, memo=$memo, displayEventLineColor=$displayEventLineColor, startTime=$startTime, endTime=" +
            "$endTime, isAllDay=$isAllDay, isRepeatSchedule=$isRepeatSchedule, uxDetail=$uxDetail, uxGenre=$uxGenre" +
            ", determineMelleRexLayoutResult=$determineMelleRexLayoutResult)"
}
