/*
 * Sorts subscribed event calendars by the order value of their service id and breaks ties with the
 * calendar's remote id, using two selector classes as the compareBy keys.
 */
package app.schedule.sort

import jp.co.weltalin.android.ycalendar.domain.entity.schedule.SubscribedEventCalendarInfo

class EventSorter {
    companion object {
        // Orders by service id first, then by calendar.
        fun sortEvents(input: List<SubscribedEventCalendarInfo>): List<SubscribedEventCalendarInfo> {
            // sortedWith is stable and returns a new list, so entries with equal keys keep their
            // input order.
            return input.sortedWith(compareBy(FirstKeySelector(), SecondKeySelector()))
        }

        class FirstKeySelector : (SubscribedEventCalendarInfo) -> Comparable<*> {
            override fun invoke(it: SubscribedEventCalendarInfo): Comparable<*> = it.serviceId.order
        }

        class SecondKeySelector : (SubscribedEventCalendarInfo) -> Comparable<*> {
            override fun invoke(it: SubscribedEventCalendarInfo): Comparable<*> = it.calendar.remoteId
        }
    }
}
