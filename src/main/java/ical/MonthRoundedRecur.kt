package ical

import net.fortuna.ical4j.model.Date
import net.fortuna.ical4j.model.Recur
import net.fortuna.ical4j.model.parameter.Value
import java.util.Calendar

/**
 * Expands a recurrence rule like [Recur.getDates], except that a monthly rule on a day some
 * months lack (the 29th to 31st) falls on the last day of those months instead of skipping them.
 * Rules with a COUNT are expanded as they are, since moving a date would change which ones count.
 */
class MonthRoundedRecur(private val recur: Recur) {

    fun calculateDates(seed: Date, periodStart: Date, periodEnd: Date, value: Value): List<Date> {
        val dates = recur.getDates(seed, periodStart, periodEnd, value).filterIsInstance<Date>()
        val monthDays = recur.monthDayList.filterIsInstance<Int>()
        val day = monthDays.singleOrNull() ?: return dates
        if (recur.frequency != Recur.MONTHLY || day <= 28 || recur.count > 0) {
            return dates
        }
        // The same rule on the last day of each month gives the months that lack the day.
        val lastDayRecur = Recur(recur.toString()).apply {
            monthDayList.clear()
            monthDayList.add(-1)
        }
        val rounded = lastDayRecur.getDates(seed, periodStart, periodEnd, value).filterIsInstance<Date>()
            .filter { date ->
                Calendar.getInstance().apply { time = date }.get(Calendar.DAY_OF_MONTH) < day
            }
        return (dates + rounded).distinctBy { it.time }.sortedBy { it.time }
    }
}
