package app.calendar.model

import dates.DateUtils
import java.util.Calendar
import java.util.Comparator
import java.util.TimeZone

object UnixtimeZoneComparator : Comparator<Pair<Unixtime, TimeZone>> {
    /**
     * Each instant is set in its own pair's zone and passed through DateUtils.clearTime;
     * compareTo then orders the resulting millisecond instants.
     */
    override fun compare(time1: Pair<Unixtime, TimeZone>, time2: Pair<Unixtime, TimeZone>): Int {
        val t1 = Calendar.getInstance(time1.second).apply {
            timeInMillis = time1.first.millis
            DateUtils.clearTime(this)
        }
        val t2 = Calendar.getInstance(time2.second).apply {
            timeInMillis = time2.first.millis
            DateUtils.clearTime(this)
        }
        return t1.compareTo(t2)
    }
}
