/*
 * Calendar extensions that truncate times, convert dates to epoch millis in the local zone, the
 * receiver's zone or UTC, and map a date to recurrence day-of-week and week-of-month values. Some
 * mutate and return the receiver. Others build a fresh Calendar from the receiver's fields, so
 * those fields get reinterpreted in another zone.
 */
package app.util2

import app.calendar.model.Unixtime
import app.reminder.model.Recurrence
import java.util.Calendar
import java.util.TimeZone

/**
 * Mutates the receiver in place and returns it for chaining.
 */
fun Calendar.clearSeconds(): Calendar {
    this.set(Calendar.SECOND, 0)
    this.set(Calendar.MILLISECOND, 0)
    return this
}

/**
 * Calendar 型の時間フィールドからミリ秒のフィールドをクリアして返す
 */
fun Calendar.cloneWithoutMillis(): Calendar {
    // The new instance uses the default zone, so the receiver's field values are re-applied there;
    // milliseconds stay zero after clear().
    return Calendar.getInstance().apply {
        clear()
        set(this@cloneWithoutMillis.get(Calendar.YEAR),
                this@cloneWithoutMillis.get(Calendar.MONTH),
                this@cloneWithoutMillis.get(Calendar.DATE),
                this@cloneWithoutMillis.get(Calendar.HOUR_OF_DAY),
                this@cloneWithoutMillis.get(Calendar.MINUTE),
                this@cloneWithoutMillis.get(Calendar.SECOND)
        )
    }
}
/**
 * Calendar を Unixtime に変換する
 * @return [app.calendar.model.Unixtime]
 */
fun Calendar.toDateValue(): Unixtime {
    return Unixtime.fromMillis(timeInMillis)
}

/**
 * 日付のみを取得し、ローカルタイムゾーンのエポック時間（ミリ秒単位）に変換して返す
 * @return [Long]
 */
fun Calendar.toEpochMillisInLocalZone(): Long {
    // The receiver's zone is swapped before its fields are read, so year, month and date are those
    // of the same instant in the default zone. The result is local midnight of that date.
    return Calendar.getInstance().apply {
        clear()
        // レシーバのタイムゾーンもローカルに変更される
        this@toEpochMillisInLocalZone.timeZone = this.timeZone
        set(this@toEpochMillisInLocalZone.get(Calendar.YEAR),
                this@toEpochMillisInLocalZone.get(Calendar.MONTH),
                this@toEpochMillisInLocalZone.get(Calendar.DATE))
    }.timeInMillis
}

/**
 * 日付のみに変換した [Calendar] オブジェクトからDayOfWeekに変換する
 * @return [Recurrence.DayOfWeek]
 */
fun Calendar.toDayOfWeek(): Recurrence.DayOfWeek {
    return when (this.get(Calendar.DAY_OF_WEEK)) {
        Calendar.SUNDAY -> Recurrence.DayOfWeek.SUNDAY
        Calendar.MONDAY -> Recurrence.DayOfWeek.MONDAY
        Calendar.TUESDAY -> Recurrence.DayOfWeek.TUESDAY
        Calendar.WEDNESDAY -> Recurrence.DayOfWeek.WEDNESDAY
        Calendar.THURSDAY -> Recurrence.DayOfWeek.THURSDAY
        Calendar.FRIDAY -> Recurrence.DayOfWeek.FRIDAY
        Calendar.SATURDAY -> Recurrence.DayOfWeek.SATURDAY
        else -> error("Undefined day of week")
    }
}

/**
 * 日付のみに変換した [Calendar] オブジェクトから WeekOfMonth に変換する
 * @return [Recurrence.MonthlyPattern.WeekPosition]
 */
fun Calendar.toWeekOfMonth(): Recurrence.MonthlyPattern.WeekPosition {
    // Counts occurrences of this weekday so far in the month; for example, the 15th gives
    // (15-1)/7+1 = 3, which is THIRD, and days 29 to 31 give FIFTH.
    return when (this.get(Calendar.DAY_OF_WEEK_IN_MONTH)) {
        1 -> Recurrence.MonthlyPattern.WeekPosition.FIRST
        2 -> Recurrence.MonthlyPattern.WeekPosition.SECOND
        3 -> Recurrence.MonthlyPattern.WeekPosition.THIRD
        4 -> Recurrence.MonthlyPattern.WeekPosition.FORTH
        5 -> Recurrence.MonthlyPattern.WeekPosition.FIFTH
        else -> error("Undefined Week No")
    }
}

/**
 * 今日を基準として日数を計算します。
 * 引数で指定した日付の時刻は破棄して処理します。
 *
 * @return [Int] 日数
 */
fun Calendar.daysFromToday(): Int {
    // Only the receiver's date is kept while now keeps its time, and the division truncates. A
    // receiver of yesterday at any hour with now at 10:00 gives 34h/24 = 1. Tomorrow gives -14h/24
    // = 0.
    val startDate: Calendar = Calendar.getInstance()
    startDate.timeInMillis = this.timeInMillis
    val start_day: Calendar = Calendar.getInstance().apply { clear() }
    start_day[Calendar.YEAR] = startDate[Calendar.YEAR]
    start_day[Calendar.MONTH] = startDate[Calendar.MONTH]
    start_day[Calendar.DATE] = startDate[Calendar.DATE]
    val today: Calendar = Calendar.getInstance()
    today.timeInMillis = System.currentTimeMillis()
    return ((today.timeInMillis - start_day.timeInMillis) / (1000 * 60 * 60 * 24)).toInt()
}

/**
 * 該当 [Calendar] の日付をUTCエポック時間(日付のみ、時刻なし)に変換します。
 *
 * @return [Long]
 */
fun Calendar.toDateMillis(): Long {
    // Midnight of the receiver's date in the receiver's own zone.
    val c = Calendar.getInstance(this.timeZone)
    c.clear()
    c.set(this.get(Calendar.YEAR), this.get(Calendar.MONTH), this.get(Calendar.DATE))
    return c.timeInMillis
}

fun Calendar.toWeekOfMonthAndDay(): app.reminder.model.Recurrence.MonthlyPattern {
    return Recurrence.MonthlyPattern(toWeekOfMonth(), this.toDayOfWeek())
}

fun Calendar.toUtcDateMillis(): Long {
    // Reads the receiver's year, month and date as a UTC midnight, so 2019-04-28 in any zone gives
    // the millis of 2019-04-28T00:00Z.
    val utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
    utc.clear()
    utc.set(this.get(Calendar.YEAR), this.get(Calendar.MONTH), this.get(Calendar.DATE))
    return utc.timeInMillis
}

/**
 * UTCエポック時間(時分秒あり)を返す
 */
fun Calendar.toUtcDateTimeMillis(): Long {
    // Like toUtcDateMillis but keeps hour, minute and second; milliseconds are zero.
    val utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
    utc.clear()
    utc.set(this.get(Calendar.YEAR), this.get(Calendar.MONTH), this.get(Calendar.DATE), this.get(Calendar.HOUR_OF_DAY), this.get(Calendar.MINUTE), this.get(Calendar.SECOND))
    return utc.timeInMillis
}

/**
 * 月末までの残り日数が7日未満の場合 true を返す
 * ex)2019/04/28 -> true, 2019/04/24 -> true, 2019/04/23 -> false
 */
fun Calendar.isFinalDayOfWeek(): Boolean {
    val dayOfMonth = this.get(Calendar.DATE)
    // Calendar.DAY_OF_WEEK, a field constant whose value is 7, is compared here as a day count.
    return this.getActualMaximum(Calendar.DATE) - dayOfMonth < Calendar.DAY_OF_WEEK
}

fun Calendar.endOfDay(): Calendar {
    // Sets 23:59:59.000 on the receiver itself, so the last second's milliseconds fall outside the
    // range.
    this.set(Calendar.HOUR_OF_DAY, 23)
    this.set(Calendar.MINUTE, 59)
    this.set(Calendar.SECOND, 59)
    this.set(Calendar.MILLISECOND, 0)
    return this
}

fun Calendar.startOfDay(): Calendar {
    this.set(Calendar.HOUR_OF_DAY, 0)
    this.set(Calendar.MINUTE, 0)
    this.set(Calendar.SECOND, 0)
    this.set(Calendar.MILLISECOND, 0)
    return this
}
