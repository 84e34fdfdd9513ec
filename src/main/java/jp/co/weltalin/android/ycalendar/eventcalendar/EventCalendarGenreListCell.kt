/*
 * Holds one row of the genre list: a view type plus subscribed-calendar data, which only event
 * rows carry, built through the companion factories.
 */
package jp.co.weltalin.android.ycalendar.eventcalendar

import jp.co.weltalin.android.ycalendar.domain.entity.schedule.SubscribedEventCalendarInfo
import app.calendar.ui.ItemViewType

/**
 * data is null for the three header kinds and set only by ofEvent, so code that reads data should
 * first check type.
 */
data class EventCalendarGenreListCell(val type: ItemViewType, val data: SubscribedEventCalendarInfo? = null) {
    companion object {

        fun ofHeaderTop(): EventCalendarGenreListCell {
            return EventCalendarGenreListCell(ItemViewType.HeaderTop)
        }

        fun ofHeaderItem(): EventCalendarGenreListCell {
            return EventCalendarGenreListCell(ItemViewType.HeaderItem)
        }

        /**
         * Only this factory takes data, so an EventItem cell built here always has non-null data.
         */
        fun ofEvent(data: SubscribedEventCalendarInfo): EventCalendarGenreListCell {
            return EventCalendarGenreListCell(ItemViewType.EventItem, data)
        }

        fun ofHeaderBottom(): EventCalendarGenreListCell {
            return EventCalendarGenreListCell(ItemViewType.HeaderBottom)
        }
    }
}
