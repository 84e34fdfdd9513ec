/*
 * Orders stamp view data by ascending order value, comparing them through compareValues.
 */
package app.calendar.listener

import app.calendar.listener.CalendarView.CalendarGrid.StampViewData

class HeaderDateComparator : Comparator<StampViewData> {
    override fun compare(o1: StampViewData, o2: StampViewData) = compareValues(o1.order, o2.order)
}
