/*
 * Models the search list's rows as a closed set of date headers, event rows and one keyword
 * footer. isSameItem matches headers by equal ranges, events by equal display data, and the footer
 * only with itself.
 */
package app.search2

import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule

sealed class SearchScheduleItem {

    abstract fun isSameItem(other: SearchScheduleItem): Boolean

    class DateHeaderItem(val displayData: DateRange) : SearchScheduleItem() {
        override fun isSameItem(other: SearchScheduleItem): Boolean {
            return other is DateHeaderItem && displayData == other.displayData
        }
    }

    class EventItem(val event: Schedule.Internal, val displayData: SearchScheduleItem2) : SearchScheduleItem() {
        override fun isSameItem(other: SearchScheduleItem): Boolean {
            return other is EventItem && displayData == other.displayData
        }
    }

    object KeywordFooterItem : SearchScheduleItem() {
        override fun isSameItem(other: SearchScheduleItem): Boolean {
            return this === other
        }
    }
}
