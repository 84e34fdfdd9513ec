/*
 * Converts between a duration string of the form P<n>D or P<n>S and a count of seconds.
 * parseSeconds multiplies days by 86400 or reads seconds directly, and gives 0 for null,
 * unsupported or malformed text. formatDuration writes whole days for all-day items and seconds
 * otherwise, so its output parses back.
 */
package app.calendar.time

import app.util.DebugLog

import java.util.Locale

class DurationFormatter {
    companion object {
        private val TAG = DurationFormatter::class.simpleName

        fun parseSeconds(duration: String?): Long {
            try {
                if (duration == null) {
                    return 0L
                }
                if (duration.startsWith("P")) {
                    // D is checked before S, so "P2D" gives 2 * 86400 = 172800, and text holding
                    // both letters uses only the digits between P and D.
                    val days = if (duration.contains("D")) {
                        val p = duration.indexOf("P")
                        val d = duration.indexOf("D")
                        duration.substring(p + 1, d)
                    } else if (duration.contains("S")) {
                        val p = duration.indexOf("P")
                        val s = duration.indexOf("S")
                        val seconds = duration.substring(p + 1, s)
                        return if (seconds != "") seconds.toLong() else 0
                    } else {
                        return 0 // If duration is like PT1H, ignore parsing
                    }
                    when {
                        // Empty digits, as in "PD", give 0 rather than an error.
                        days != "" -> return days.toLong() * 86400
                        else -> return 0
                    }

                } else {
                    return 0
                }
            } catch (t: Throwable) {
                // Non-numeric digits make toLong throw, so the error is logged and 0 returned.
                DebugLog.error(TAG, "" + t)
            }
            return 0
        }

        fun formatDuration(seconds: Long, isAllDay: Boolean): String {
            return when (isAllDay) {
                true -> {
                    // Integer division drops partial days: 90000 seconds becomes P1D.
                    val days = seconds / (60 * 60 * 24)
                    String.format(Locale.JAPAN, "P%dD", days)
                }

                false -> {
                    String.format(Locale.JAPAN, "P%dS", seconds)
                }
            }
        }
    }
}
