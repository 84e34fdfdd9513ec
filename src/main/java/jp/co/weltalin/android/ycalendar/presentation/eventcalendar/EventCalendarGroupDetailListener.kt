/*
 * Screen events of the group detail page, from page display and sync to row taps, help and
 * tracking; GroupDetailPresenter implements all of them.
 */
package jp.co.weltalin.android.ycalendar.presentation.eventcalendar

import jp.co.weltalin.android.ycalendar.domain.entity.schedule.EventCalendarServiceMaster.Calendar2

interface EventCalendarGroupDetailListener {
    fun onSyncRequested()

    fun onPageShown()

    fun onHelpClick()

    fun onEventCalendarClick(eventCalendar: Calendar2)

    fun onItemClick(item: EventCalendarGroupDetailAdapter.GroupDetailData.Item)

    fun onFolderUnsubscribe(id: Int)

    fun onAdjustTrack()
}
