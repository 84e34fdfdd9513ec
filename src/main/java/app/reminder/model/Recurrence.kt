/*
 * Describes how a reminder repeats, as a serializable sealed hierarchy. The simple Daily, Weekly,
 * Monthly and Yearly forms carry an interval, an optional limit and a list of excluded occurrence
 * ids. The RuleBased forms add list fields named after rule parts, and Unsupported only wraps a
 * RecurrenceRule. clearExceptIds and withUntil rebuild the receiver's own variant through its
 * data-class copy, so they return a new value and leave the receiver unchanged. withUntilInUtc
 * reads the current limit and passes a converted time back through withUntil.
 */
package app.reminder.model

import app.calendar.model.Unixtime
import recurrence.RecurrenceRule
import app.util.DateUtils
import java.io.Serializable
import java.util.TimeZone
import net.fortuna.ical4j.model.WeekDay

sealed class Recurrence : Serializable {

  abstract val interval: Interval
  /**
   * A null limit means the recurrence has no end, which is also what Limit.none() returns and what
   * the simple forms default to.
   */
  abstract val limit: Limit?
  abstract val exceptIds: List<Unixtime>

  data class Daily(
    override val interval: Interval = Interval.one(),
    override val limit: Limit? = Limit.none(),
    override val exceptIds: List<Unixtime>
  ) : Recurrence()

  data class Weekly(
    override val interval: Interval = Interval.one(),
    override val limit: Limit? = Limit.none(),
    override val exceptIds: List<Unixtime>,
    val dayOfWeeks: List<DayOfWeek>
  ) : Recurrence()

  data class Monthly(
    override val interval: Interval = Interval.one(),
    override val limit: Limit? = Limit.none(),
    override val exceptIds: List<Unixtime>,
    val monthlyPattern: MonthlyPattern?
  ) : Recurrence() {

    // Works like copy for the four fields, so any argument left out keeps its current value in the
    // returned Monthly.
    fun update(
      interval: Interval = this.interval,
      limit: Limit? = this.limit,
      exceptIds: List<Unixtime> = this.exceptIds,
      monthlyPattern: MonthlyPattern? = this.monthlyPattern
    ): Monthly = Monthly(interval, limit, exceptIds, monthlyPattern)
  }

  data class Yearly(
    override val interval: Interval = Interval.one(),
    override val limit: Limit? = Limit.none(),
    override val exceptIds: List<Unixtime>
  ) : Recurrence()

  /**
   * Unlike the simple forms, interval and limit have no defaults here, so every constructor call
   * must supply them.
   */
  sealed class RuleBased : Recurrence() {

    data class Daily(
      override val interval: Interval,
      override val limit: Limit?,
      override val exceptIds: List<Unixtime>,
      val byDay: List<WeekDay>,
      val byMonth: List<Int>,
      val bySetPos: List<Int>,
      val byMonthDay: List<Int>
    ) : RuleBased()

    data class Monthly(
      override val interval: Interval,
      override val limit: Limit?,
      override val exceptIds: List<Unixtime>,
      val byDay: List<WeekDay>,
      val byMonth: List<Int>,
      val bySetPos: List<Int>,
      val byMonthDay: List<Int>
    ) : RuleBased()

    data class Weekly(
      override val interval: Interval,
      override val limit: Limit?,
      override val exceptIds: List<Unixtime>,
      val byDay: List<WeekDay>,
      val byMonth: List<Int>,
      val bySetPos: List<Int>,
      val wkst: String?
    ) : RuleBased()

    data class Yearly(
      override val interval: Interval,
      override val limit: Limit?,
      override val exceptIds: List<Unixtime>,
      val byDay: List<WeekDay>,
      val byMonth: List<Int>,
      val bySetPos: List<Int>,
      val byWeekNo: List<Int>,
      val byYearDay: List<Int>,
      val byMonthDay: List<Int>,
      val wkst: String?
    ) : RuleBased()
  }

  /**
   * Every property getter below throws, so code that reads interval, limit or exceptIds without
   * checking the variant must first rule out Unsupported. withUntilInUtc reads limit, so it throws
   * on this variant.
   */
  data class Unsupported(val rawData: RecurrenceRule) : Recurrence() {
    override val interval: Interval get() = throw UnsupportedOperationException("Cannot get interval from Recurrence.Unsupported.")
    override val limit: Limit? get() = throw UnsupportedOperationException("Cannot get limit from Recurrence.Unsupported.")
    override val exceptIds: List<Unixtime> get() = throw UnsupportedOperationException("Cannot get exceptIds from Recurrence.Unsupported.")
  }

  fun clearExceptIds(): Recurrence {
    // The when is exhaustive over the sealed leaves, and each branch calls its own class's copy
    // through the smart cast. A new subclass therefore needs a branch here and in withUntil.
    return when (this) {
      is Unsupported -> this
      is RuleBased.Daily -> copy(exceptIds = emptyList())
      is RuleBased.Monthly -> copy(exceptIds = emptyList())
      is RuleBased.Weekly -> copy(exceptIds = emptyList())
      is RuleBased.Yearly -> copy(exceptIds = emptyList())
      is Daily -> copy(exceptIds = emptyList())
      is Monthly -> copy(exceptIds = emptyList())
      is Weekly -> copy(exceptIds = emptyList())
      is Yearly -> copy(exceptIds = emptyList())
    }
  }

  /**
   * Replaces whatever limit was set, including a Count, with an UntilTime.
   */
  fun withUntil(unixTime: Unixtime): Recurrence {
    return when (this) {
      is Unsupported -> this
      is RuleBased.Daily -> copy(limit = Limit.UntilTime(unixTime))
      is RuleBased.Monthly -> copy(limit = Limit.UntilTime(unixTime))
      is RuleBased.Weekly -> copy(limit = Limit.UntilTime(unixTime))
      is RuleBased.Yearly -> copy(limit = Limit.UntilTime(unixTime))
      is Daily -> copy(limit = Limit.UntilTime(unixTime))
      is Monthly -> copy(limit = Limit.UntilTime(unixTime))
      is Weekly -> copy(limit = Limit.UntilTime(unixTime))
      is Yearly -> copy(limit = Limit.UntilTime(unixTime))
    }
  }

  // Re-expresses an until-time limit in UTC; other limits are left as they are.
  fun withUntilInUtc(timeZone: TimeZone): Recurrence {
    // With no limit or a count limit there is no time to convert, so the receiver is returned as
    // is.
    return when (val l = limit) {
      is Limit.Count, null -> this
      is Limit.UntilTime -> {
        // The stored time is read as a calendar in timeZone and converted by DateUtils.toUtc. It
        // is then turned back into a Unixtime and stored as a fresh UntilTime.
        val untilDateTime = l.value.toCalendar(timeZone)
        val untilDateTimeInUtc = DateUtils.toUtc(untilDateTime)
        withUntil(DateUtils.toUnixtime(untilDateTimeInUtc))
      }
    }
  }

  data class Interval(val value: Int) : Serializable {
    init {
      // Interval(0) or Interval(-2) throws IllegalStateException, so every interval held is at
      // least 1.
      if (value <= 0) throw IllegalStateException()
    }

    companion object {
      fun one() = Interval(1)
    }
  }

  enum class DayOfWeek(val raw: String) {
    SUNDAY("SU"),
    MONDAY("MO"),
    TUESDAY("TU"),
    WEDNESDAY("WE"),
    THURSDAY("TH"),
    FRIDAY("FR"),
    SATURDAY("SA");

    /**
     * Wraps around by declaration order: SATURDAY has ordinal 6, and (6 + 1) % 7 = 0 gives SUNDAY.
     */
    fun next(): DayOfWeek {
      val items = values()
      return items[(ordinal + 1) % items.size]
    }

    companion object {
      /**
       * Any WeekDay that is not equal to one of the seven constants gives null.
       */
      fun fromWeekDay(byDay: WeekDay): DayOfWeek? {
        return when (byDay) {
          WeekDay.SU -> SUNDAY
          WeekDay.MO -> MONDAY
          WeekDay.TU -> TUESDAY
          WeekDay.WE -> WEDNESDAY
          WeekDay.TH -> THURSDAY
          WeekDay.FR -> FRIDAY
          WeekDay.SA -> SATURDAY
          else -> null
        }
      }
    }
  }

  data class MonthlyPattern(
    val weekNo: WeekPosition,
    val dayOfWeek: DayOfWeek
  ) : Serializable {
    companion object {
      /**
       * An unmatched offset or day throws IllegalArgumentException, and the catch turns it into
       * null. Offset -1 with day MO gives FINAL and MONDAY, while offset 6 gives null.
       */
      fun fromWeekDay(weekDay: WeekDay): MonthlyPattern? {
        return try {
          MonthlyPattern(
            weekNo = when (weekDay.offset) {
              WeekPosition.FINAL.raw -> WeekPosition.FINAL
              WeekPosition.FIRST.raw -> WeekPosition.FIRST
              WeekPosition.SECOND.raw -> WeekPosition.SECOND
              WeekPosition.THIRD.raw -> WeekPosition.THIRD
              WeekPosition.FORTH.raw -> WeekPosition.FORTH
              WeekPosition.FIFTH.raw -> WeekPosition.FIFTH
              else -> throw IllegalArgumentException()
            },
            dayOfWeek = when (weekDay.day) {
              WeekDay.SU.day -> DayOfWeek.SUNDAY
              WeekDay.MO.day -> DayOfWeek.MONDAY
              WeekDay.TU.day -> DayOfWeek.TUESDAY
              WeekDay.WE.day -> DayOfWeek.WEDNESDAY
              WeekDay.TH.day -> DayOfWeek.THURSDAY
              WeekDay.FR.day -> DayOfWeek.FRIDAY
              WeekDay.SA.day -> DayOfWeek.SATURDAY
              else -> throw IllegalArgumentException()
            }
          )
        } catch (t: Throwable) {
          null
        }
      }
    }

    /**
     * Each raw value is compared against the WeekDay offset in fromWeekDay. FINAL uses -1, as
     * iCalendar does for counting back from the end of the month.
     */
    enum class WeekPosition(val raw: Int) {
      FIRST(1),
      SECOND(2),
      THIRD(3),
      FORTH(4),
      FIFTH(5),
      FINAL(-1)
    }
  }

  sealed class Limit : Serializable {
    data class Count(val value: Int) : Limit() {
      init {
        // Count(0) or any negative count throws, so a count limit always allows at least one
        // occurrence.
        if (value <= 0) throw IllegalStateException()
      }

      companion object {
        fun one() = Count(1)
      }
    }

    data class UntilTime(val value: Unixtime) : Limit()

    companion object {
      /**
       * No subclass stands for "no limit"; it is plain null, which is why withUntilInUtc lists
       * null next to Count.
       */
      fun none(): Limit? = null
    }
  }

}
