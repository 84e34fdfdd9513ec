package wrapper

import android.content.Context
import app.util.DateUtil

/**
 * The date texts of the schedule detail, from DateUtil, bound to a context.
 */
class DateUtilWrapper(private val context: Context) {

    /** The date, e.g. for an all-day schedule on one day. */
    fun formatDate(millis: Long): String = DateUtil.getDateTitle(context, millis)

    /** From one date to another. */
    fun formatDateRange(start: Long, end: Long): String = DateUtil.getDateRangeTitle(context, start, end)

    /** The date with a time range within it. */
    fun formatTimeRange(start: Long, end: Long): String = DateUtil.getTimeRangeTitle(context, start, end)

    /** From a date and time to another date and time. */
    fun formatDateTimeRange(start: Long, end: Long): String = DateUtil.formatTimeRange(context, start, end)

    /** Whole days between the two dates, 0 on the same day. */
    fun compareDays(start: Long, end: Long): Int = DateUtil.getDaysBetweenDates(start, end)
}
