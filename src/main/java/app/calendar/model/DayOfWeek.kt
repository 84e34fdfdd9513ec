/*
 * Maps day-of-week values 0 to 6, Sunday first, to constants; fromValue throws
 * IllegalArgumentException for any other value.
 */
package app.calendar.model

enum class DayOfWeek constructor(val value: Int) {
    SUNDAY(0),
    MONDAY(1),
    TUESDAY(2),
    WEDNESDAY(3),
    THURSDAY(4),
    FRIDAY(5),
    SATURDAY(6);

    companion object {
        fun fromValue(value: Int): DayOfWeek {
            return values().firstOrNull { it.value == value }
                    ?: throw IllegalArgumentException("Invalid day of week value")
        }
    }
}
