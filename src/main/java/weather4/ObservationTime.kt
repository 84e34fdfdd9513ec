/*
 * Maps an hour of day to a fixed set of observation slots, with NONE as the fallback for hours
 * that are not listed.
 */
package weather4

enum class ObservationTime(val hourOfDay: Int) {
    NONE(0),
    TODAY_10H(10),
    TODAY_9H(9),
    TODAY_8H(8),
    TODAY_7H(7),
    TODAY_6H(6),
    TODAY_5H(5),
    PREVIOUS_DAY_23H(23),
    PREVIOUS_DAY_22H(22),
    PREVIOUS_DAY_21H(21),
    PREVIOUS_DAY_20H(20),
    PREVIOUS_DAY_19H(19);

    fun isPreviousDay(): Boolean {
        return when (this) {
            PREVIOUS_DAY_23H, PREVIOUS_DAY_22H, PREVIOUS_DAY_21H, PREVIOUS_DAY_20H, PREVIOUS_DAY_19H -> true
            else -> false
        }
    }

    fun hasForecast(): Boolean = this != NONE

    companion object {
        fun fromHourOfDay(hourOfDay: Int): ObservationTime {
            // Hours 19 to 23 resolve to previous-day slots, while hour 0 or an unlisted hour such
            // as 12 yields NONE.
            return values().firstOrNull { it.hourOfDay == hourOfDay } ?: NONE
        }
    }
}
