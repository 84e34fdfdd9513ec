/*
 * Classifies Recurrence values: whether their kind is supported, and whether a simple recurrence
 * differs from interval one, no limit, and only the given weekday.
 */
package app.display

import app.reminder.model.Recurrence

fun Recurrence.isRestrictedFor(currentDayOfWeek: Recurrence.DayOfWeek): Boolean {
    // RuleBased and Unsupported are never reported as restricted here; isSupported handles them.
    return if (this is Recurrence.RuleBased || this is Recurrence.Unsupported) {
        false
    } else {
        // E.g. a Weekly on [MON, WED] checked against MON is restricted, while a Weekly on [MON]
        // with interval one and no limit is not.
        interval != Recurrence.Interval.one() ||
                limit != Recurrence.Limit.none() ||
                (this is Recurrence.Weekly && dayOfWeeks != listOf(currentDayOfWeek)) ||
                (this is Recurrence.Monthly && monthlyPattern != null)
    }
}

fun Recurrence?.isSupported(): Boolean {
    return when (this) {
        // A null recurrence counts as supported.
        null,
        is Recurrence.Daily,
        is Recurrence.Weekly,
        is Recurrence.Monthly,
        is Recurrence.Yearly -> true

        is Recurrence.RuleBased,
        is Recurrence.Unsupported -> false
    }
}
