/*
 * Turns search results into a flat list of rows and finds a row to scroll to. buildItems groups
 * events by their start and adjusted end, then orders the groups by start and then end. It emits
 * each group as a header followed by its events in compareEvents order, and adds a footer for
 * keyword searches. findNearestItem then picks a row near a target day from that list.
 */
package app.search2

import app.date.DateUtils
import app.util.DateUtil
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import jp.co.weltalin.android.ycalendar.schedule.mellerex.DetermineMelleRexLayout
import java.util.Calendar

object SearchScheduleItemBuilder {

    private fun compareDateRange(a: Pair<Long, Long>, b: Pair<Long, Long>): Int {
        val startResult = a.first.compareTo(b.first)
        if (startResult == 0) {
            return a.second.compareTo(b.second)
        }
        return startResult
    }

    /**
     * Within a group, all-day events come first, then earlier ends, then non-Event folder types
     * before Event ones, then lower folder ids, then the most recently updated.
     */
    private fun compareEvents(a: Schedule.Internal, b: Schedule.Internal): Int {
        val allDay = b.time.isAllDay.compareTo(a.time.isAllDay)
        if (allDay != 0) {
            return allDay
        }
        val endTime = a.time.endTime.seconds.compareTo(b.time.endTime.seconds)
        if (endTime != 0) {
            return endTime
        }
        val isEvent = (a.folder.mainType is Folder.MainType.Event).compareTo(b.folder.mainType is Folder.MainType.Event)
        if (isEvent != 0) {
            return isEvent
        }
        val folderId = a.folder.id.id.compareTo(b.folder.id.id)
        if (folderId != 0) {
            return folderId
        }
        return b.updateTime.seconds.compareTo(a.updateTime.seconds)
    }

    /**
     * Returns the item after the chosen header. If that group holds one event, it returns the next
     * header instead. Returns null on an empty list.
     */
    fun findNearestItem(dataList: List<SearchScheduleItem>, targetTime: Long): SearchScheduleItem? {
        val targetDateTime = DateUtil.getStartOfDay(targetTime)
        val list = dataList.toList()

        // position of the first date header not before the target day, or the last header if all are earlier
        var datePos = 0
        for ((index, searchScheduleItem) in list.withIndex()) {
            if (searchScheduleItem is SearchScheduleItem.DateHeaderItem) {
                datePos = index
                if (searchScheduleItem.displayData.startTime >= targetDateTime) {
                    break
                }
            }
        }
        // With the target day matching the header at index 2, [H, E, H, E, E] yields index 3,
        // while [H, E, H, E, H] yields the header at index 4.
        var item = list.getOrNull(datePos + 1)
        if (list.getOrNull(datePos + 2) is SearchScheduleItem.DateHeaderItem) {
            item = list.getOrNull(datePos + 2)
        }
        return item ?: list.getOrNull(datePos)
    }

    fun buildItems(searchType: SearchType, eventList: List<Schedule.Internal>, determineMelleRexLayout: DetermineMelleRexLayout): List<SearchScheduleItem> {
        // Events with equal start and end values share one key, and so share one header.
        val dateList = eventList.groupBy { event ->
            val startTime = DateUtils.toMillis(event.time.startTime)
            val end = event.time.endCalendar
            // an end exactly at the start of a day belongs to the previous day
            val endTime = if (end.timeInMillis == DateUtils.toMillis(end)) {
                end.add(Calendar.DATE, -1)
                // coerceAtLeast keeps the adjusted end from falling before the start, so a
                // header's range never runs backwards.
                DateUtils.toMillis(end).coerceAtLeast(startTime)
            } else {
                DateUtils.toMillis(end)
            }
            Pair(startTime, endTime)
        }.toSortedMap(Comparator { a, b -> compareDateRange(a, b) }).flatMap { event ->
            val (range, list) = event
            val headerItem = SearchScheduleItem.DateHeaderItem(DateRange(range.first, range.second))
            val eventItems = list.sortedWith(Comparator { a, b -> compareEvents(a, b) }).map {
                SearchScheduleItem.EventItem(it, SearchScheduleItem2.create(range.first, it, determineMelleRexLayout.execute(it.uxData)))
            }
            val items = ArrayList<SearchScheduleItem>(1 + eventItems.size)
            items.add(headerItem)
            items.addAll(eventItems)
            items
        }.toMutableList()
        if (searchType == SearchType.Keyword) {
            dateList.add(SearchScheduleItem.KeywordFooterItem)
        }
        return dateList
    }
}
