/*
 * Builds Japanese display text for a recurrence rule. formatRecurrence dispatches on the rule's
 * subtype and joins three pieces: a frequency phrase from formatFrequency, a day part (a weekday
 * list for weekly rules, a day of month or nth weekday for monthly rules), and a limit suffix from
 * formatLimit. Dates are read in the caller's time zone. A null rule yields a fixed "none" label.
 */
package app.recurrence2

import app.calendar.model.Unixtime
import app.reminder.model.Recurrence
import app.util.DateUtil
import java.util.Calendar
import java.util.TimeZone

object RecurrenceFormatter {

    /**
     * Maps each weekday to its single-kanji label; the when is exhaustive, so it has no else
     * branch.
     */
    private fun dayOfWeekLabel(dayOfWeek: Recurrence.DayOfWeek): String {
        return when (dayOfWeek) {

            Recurrence.DayOfWeek.SUNDAY -> "日"
            Recurrence.DayOfWeek.MONDAY -> "月"
            Recurrence.DayOfWeek.TUESDAY -> "火"
            Recurrence.DayOfWeek.WEDNESDAY -> "水"
            Recurrence.DayOfWeek.THURSDAY -> "木"
            Recurrence.DayOfWeek.FRIDAY -> "金"
            Recurrence.DayOfWeek.SATURDAY -> "土"

        }
    }

    /**
     * Ordinal prefix for the week position within a month; FINAL gives the "last" label instead of
     * a number.
     */
    private fun weekNumberLabel(weekNumber: Recurrence.MonthlyPattern.WeekPosition): String {
        return when (weekNumber) {
            Recurrence.MonthlyPattern.WeekPosition.FIRST -> "第1"
            Recurrence.MonthlyPattern.WeekPosition.SECOND -> "第2"
            Recurrence.MonthlyPattern.WeekPosition.THIRD -> "第3"
            Recurrence.MonthlyPattern.WeekPosition.FORTH -> "第4"
            Recurrence.MonthlyPattern.WeekPosition.FIFTH -> "第5"
            Recurrence.MonthlyPattern.WeekPosition.FINAL -> "最終"
        }
    }

    /**
     * An interval of one selects the fixed "every" word; any other interval prints its value. For
     * example, a weekly interval of 2 gives "2週ごとの", and its trailing particle lets a weekday list
     * follow.
     */
    fun formatFrequency(recurrence: Recurrence): String {
        return when (recurrence) {

            is Recurrence.Daily -> {
                when (recurrence.interval) {
                    Recurrence.Interval.one() -> "毎日"
                    else -> "${recurrence.interval.value}日ごと"
                }
            }

            is Recurrence.Weekly -> {
                when (recurrence.interval) {
                    Recurrence.Interval.one() -> "毎週"
                    else -> "${recurrence.interval.value}週ごとの"
                }
            }

            is Recurrence.Monthly -> {
                when (recurrence.interval) {
                    Recurrence.Interval.one() -> "毎月"
                    else -> "${recurrence.interval.value}ヶ月ごとの"
                }
            }

            is Recurrence.Yearly -> {
                when (recurrence.interval) {
                    Recurrence.Interval.one() -> "毎年"
                    else -> "${recurrence.interval.value}年ごと"
                }
            }

            is Recurrence.RuleBased, is Recurrence.Unsupported -> {
                "非対応形式"
            }

        }
    }

    /**
     * Joins the selected weekdays with a middle dot and adds the weekday suffix once, so Monday
     * and Wednesday give "月・水曜日"; the order follows the dayOfWeeks collection.
     */
    private fun formatWeekly(weekly: Recurrence.Weekly): String {
        return buildString {
            append(weekly.dayOfWeeks.joinToString("・") { dayOfWeekLabel(it) } + "曜日")
        }
    }

    /**
     * Frequency phrase followed by the day part, e.g. interval 2 with a second-Tuesday pattern
     * gives "2ヶ月ごとの第2火曜日".
     */
    private fun formatMonthly(
        monthly: Recurrence.Monthly,
        eventUnixTime: Unixtime,
        timeZone: TimeZone
    ): String {
        return buildString {
            append(formatFrequency(monthly))
            append(monthlyPattern(monthly.monthlyPattern, eventUnixTime, timeZone))
        }
    }

    private fun monthlyPattern(
        monthly: Recurrence.MonthlyPattern?,
        eventUnixTime: Unixtime,
        timeZone: TimeZone
    ): String {
        // With no pattern, the day of month comes from the event's start instant in the given
        // zone, so the same instant can show a different day in another time zone.
        return if (monthly == null) {

            // 何日の場合
            val cal = Calendar.getInstance(timeZone).also {
                it.timeInMillis = eventUnixTime.millis
            }
            val day = cal.get(Calendar.DAY_OF_MONTH)
            "${day}日"

        } else {

            // 第n[X]の場合
            "${weekNumberLabel(monthly.weekNo)}${dayOfWeekLabel(monthly.dayOfWeek)}曜日"

        }
    }

    /**
     * The suffix starts with a comma: a count of 5 gives "、5回", an end time is converted in the
     * given zone and formatted by DateUtil, and no limit adds an empty string.
     */
    private fun formatLimit(recurrenceLimit: Recurrence.Limit?, timeZone: TimeZone): String {
        return when (recurrenceLimit) {
            is Recurrence.Limit.Count -> {
                "、${recurrenceLimit.value}回"
            }
            is Recurrence.Limit.UntilTime -> {
                val calendar = Calendar.getInstance(timeZone).also {
                    it.timeInMillis = recurrenceLimit.value.millis
                }
                val until = DateUtil.formatJapaneseDate(calendar)
                "、${until}まで"
            }
            null -> ""
        }
    }

    /**
     * Example: a weekly rule with interval one, Monday and a count of 10 renders as "毎週月曜日、10回".
     */
    fun formatRecurrence(
        recurrence: Recurrence?,
        eventUnixTime: Unixtime,
        timeZone: TimeZone): String {

        return when (recurrence) {
            // 毎日型
            is Recurrence.Daily -> {
                formatFrequency(recurrence) + formatLimit(recurrence.limit, timeZone)
            }

            // 毎週型
            is Recurrence.Weekly -> {
                formatFrequency(recurrence) +
                        formatWeekly(recurrence) +
                        formatLimit(recurrence.limit, timeZone)
            }

            // 毎月型
            is Recurrence.Monthly -> {
                formatMonthly(recurrence, eventUnixTime, timeZone) +
                        formatLimit(recurrence.limit, timeZone)
            }

            // 1年に1回型
            is Recurrence.Yearly -> {
                formatFrequency(recurrence) + formatLimit(recurrence.limit, timeZone)
            }

            // 非対応形式
            is Recurrence.RuleBased,
            is Recurrence.Unsupported -> {
                // Unsupported rule kinds get only the fixed label, with no limit suffix.
                formatFrequency(recurrence)
            }

            // 繰り返しなし
            null -> {
                "なし"
            }
        }
    }

}
