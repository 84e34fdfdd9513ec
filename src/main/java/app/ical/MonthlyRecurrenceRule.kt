/*
 * Expands a MONTHLY recurrence into concrete dates by stepping a Calendar by the rule's interval
 * and asking getCandidates for the occurrences of each step. advanceMonth moves the cursor and
 * clamps the day of month to the day captured by getBaseDay from the seed. getDates filters each
 * step's candidates against the seed, the requested period, UNTIL and COUNT. The year, week and
 * second expansions pass dates through unchanged; only expandMonths adds dates, from BYMONTH
 * values.
 */
package app.ical

import extensions.orDefault
import java.io.Serializable
import java.util.Calendar
import net.fortuna.ical4j.model.Date
import net.fortuna.ical4j.model.DateList
import net.fortuna.ical4j.model.DateTime
import net.fortuna.ical4j.model.parameter.Value
import net.fortuna.ical4j.util.Dates
import recur.BaseRecur

/**
 * Recurrence rule with a MONTHLY frequency.
 */
class MonthlyRecurrenceRule(aValue: String) : BaseRecur(aValue), Serializable {
    // Day of month kept when advancing by months or years; -1 for other fields.
    private fun getBaseDay(cal: Calendar) = when (calendarField) {
        Calendar.MONTH -> cal[Calendar.DATE]
        Calendar.YEAR -> cal[Calendar.DATE]
        else -> -1
    }

    /**
     * Clamping always starts again from baseDay, so a short month does not shrink later months.
     * With base day 31, Jan 31 goes to Feb 28 (min of 28 and 31), then to Mar 31 (min of 31 and
     * 31) rather than Mar 28.
     */
    private fun advanceMonth(calendar: Calendar, baseDay: Int) {
        val interval = orDefault(this.interval, 1)
        calendar.add(calendarField, interval)

        // check day boundaries
        when (calendarField) {
            Calendar.MONTH -> calendar[Calendar.DATE] =
                    Math.min(calendar.getActualMaximum(Calendar.DAY_OF_MONTH), baseDay)
            Calendar.YEAR -> calendar[Calendar.DATE] =
                    Math.min(calendar.getActualMaximum(Calendar.DAY_OF_MONTH), baseDay)
        }
    }

    override fun expandYears(dates: DateList): DateList {
        return dates
    }

    override fun expandWeeks(dates: DateList): DateList {
        return dates
    }

    /**
     * With no BYMONTH values the input is returned as is; otherwise each seed yields one date per
     * listed month in the seed's year.
     */
    override fun expandMonths(dates: DateList): DateList {
        if (months.isEmpty()) {
            return dates
        }

        val result = copyDates(dates)

        for (seed in dates) {
            val cal = getCalendar(seed, false)
            // The seed's day is kept apart because the calendar is reused across months. With seed
            // Jan 31 and months 2 and 4, this gives Feb 28 (Feb 29 in a leap year) and then Apr
            // 30, not Apr 28.
            val day = cal[Calendar.DAY_OF_MONTH]

            for (mval in months) {
                try {
                    // BYMONTH values are 1-based while Calendar.MONTH is 0-based, hence the minus
                    // one; roll leaves the year unchanged.
                    cal.roll(Calendar.MONTH, mval - 1 - cal[Calendar.MONTH])
                    // ensure the day is valid before adding..
                    cal[Calendar.DAY_OF_MONTH] = day.coerceAtMost(cal.getActualMaximum(Calendar.DAY_OF_MONTH))
                    result.add(Dates.getInstance(cal.time, result.type))
                } catch (e: IllegalArgumentException) {
                    if (log.isTraceEnabled()) {
                        log.warn("Invalid day of month: " + Dates.getAbsMonthDay(cal.time, mval))
                    }
                }
            }
        }

        return result
    }

    override fun expandSeconds(dates: DateList): DateList {
        return dates
    }

    /**
     * Returns dates at or after seed, inside periodStart to periodEnd, and limited by UNTIL, COUNT
     * and maxCount (negative means no limit), sorted ascending.
     */
    override fun getDates(seed: Date, periodStart: Date, periodEnd: Date, value: Value, maxCount: Int): DateList {
        val dates = DateList(value)

        // The result list takes its UTC flag or time zone from a timed seed, and each candidate is
        // later aligned to it.
        if (seed is DateTime) {
            if (seed.isUtc) {
                dates.isUtc = true
            } else {
                dates.timeZone = seed.timeZone
            }
        }
        val cal: Calendar = getCalendar(seed, true)
        val baseDay = getBaseDay(cal)

        var invalidRecurCount = 0

        // Without COUNT, the cursor is fast-forwarded to the last step before periodStart instead
        // of starting at the seed. With COUNT, every step from the seed has to be walked, because
        // occurrences before the period still count.
        if (getCount() < 1) {
            // optimize the start time for selecting seed dates..
            val cloneCal = cal.clone() as Calendar
            // cal trails cloneCal by one step, so it stops on the last step before periodStart.
            // That step's candidates can still fall inside the period.
            while (cloneCal.time.before(periodStart)) {
                cal.time = cloneCal.time
                advanceMonth(cloneCal, baseDay)
            }
        }

        var nextDate: Date? = null

        var invalidIterations = 0

        while (maxCount < 0 || dates.size < maxCount) {
            // construct a list of possible dates from the recurrence rule values..
            val currentDate = Dates.getInstance(cal.time, value)

            // The stop tests use the last candidate seen in the previous step. A step is therefore
            // only abandoned once a candidate has already passed UNTIL or periodEnd, or once COUNT
            // is used up.
            if ((getUntil() != null && nextDate != null && nextDate.after(getUntil()))
                || (nextDate != null && nextDate.after(periodEnd))
                || (getCount() >= 1
                        && (dates.size + invalidRecurCount) >= getCount())
            ) {
                break
            }

            if (currentDate is DateTime) {
                if (dates.isUtc) {
                    currentDate.isUtc = true
                } else {
                    currentDate.timeZone = dates.timeZone
                }
            }

            val currentDateList = getCandidates(currentDate, value)

            if (!currentDateList.isEmpty()) {
                invalidIterations = 0

                // sort candidates to make sure dates are in the correct order..
                currentDateList.sort()

                for (available in currentDateList) {
                    nextDate = available

                    // we can't return dates outside our period
                    // before our start
                    if (nextDate.before(seed)) {
                        continue
                    }
                    // skip dates outside our range..
                    if (nextDate.before(periodStart) || nextDate.after(periodEnd)) {
                        // Candidates outside the period still use up COUNT. With COUNT 5 and two
                        // occurrences before periodStart, at most three dates are returned.
                        invalidRecurCount++
                        continue
                    }
                    if (getCount() >= 1
                        && (dates.size + invalidRecurCount) >= getCount()
                    ) {
                        break
                    }
                    // Dates past UNTIL are skipped rather than ending the loop; the check at the
                    // top of the next step ends it.
                    if (getUntil() != null && nextDate.after(getUntil())) {
                        continue
                    }
                    dates.add(nextDate)
                }
            } else {
                // invalid iteration
                ++invalidIterations

                // True only when MAX_EMPTY_ITERATIONS is positive and the run of consecutive empty
                // steps exceeds it. With a limit of 3, the fourth empty step in a row ends the
                // loop, and a limit of 0 or less never does.
                if (MAX_EMPTY_ITERATIONS in 1 until invalidIterations) {
                    break
                }
            }
            advanceMonth(cal, baseDay)
        }

        dates.sort()
        return dates
    }
}
