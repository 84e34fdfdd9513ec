/*
 * Holds a start and end time in milliseconds with value equality on both fields, so headers built
 * from the same times count as the same item.
 */
package app.search2

class DateRange(val startTime: Long, val endTime: Long) {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is DateRange) {
            return false
        }
        if (startTime != other.startTime) {
            return false
        }
        if (endTime != other.endTime) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        return 31 * startTime.hashCode() + endTime.hashCode()
    }

    override fun toString(): String {
        return "SearchScheduleRecycleViewDateData(startTime=" + startTime + ", endTime=" + endTime + ")"
    }
}
