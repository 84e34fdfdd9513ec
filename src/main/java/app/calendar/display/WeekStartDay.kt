/*
 * Week start days carry codes 1 (Sunday) to 7 (Saturday), with conversions to and from those
 * stored integers.
 */
package app.calendar.display

enum class WeekStartDay(val value: Int) {
    Sunday(1),
    Monday(2),
    Tuesday(3),
    Wednesday(4),
    Thursday(5),
    Friday(6),
    Saturday(7);

    companion object {
        /**
         * Unknown codes, such as 0 or 8, fall back to Sunday, so decoding never fails.
         */
        fun fromLegacyValue(legacyValue: Int): WeekStartDay = when (legacyValue) {
            1 -> Sunday
            2 -> Monday
            3 -> Tuesday
            4 -> Wednesday
            5 -> Thursday
            6 -> Friday
            7 -> Saturday
            else -> Sunday
        }

        /**
         * Returns the same number as value; the exhaustive when stops compiling until any new
         * entry is mapped here.
         */
        fun toLegacyValue(startDayOfWeek: WeekStartDay): Int = when (startDayOfWeek) {
            Sunday -> 1
            Monday -> 2
            Tuesday -> 3
            Wednesday -> 4
            Thursday -> 5
            Friday -> 6
            Saturday -> 7
        }
    }
}
