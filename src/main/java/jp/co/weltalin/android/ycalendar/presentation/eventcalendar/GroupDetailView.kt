/*
 * Screen contract the presenter calls into. showGroups takes the adapter rows, showLoginRequired
 * covers both sign-in and load failures, and the other two methods open a calendar's detail or a
 * folder's unsubscribe step.
 */
package jp.co.weltalin.android.ycalendar.presentation.eventcalendar

import jp.co.weltalin.android.ycalendar.DisposableReceiver
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.EventCalendarServiceMaster.Calendar2
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.EventCalendarServiceMaster.ServiceId

interface GroupDetailView : DisposableReceiver<EventCalendarGroupDetailListener> {
    fun showGroups(groups: List<EventCalendarGroupDetailAdapter.GroupDetailData>)

    fun showLoginRequired()

    fun showEventCalendarDetail(serviceId: ServiceId, eventCalendar: Calendar2)

    fun showUnsubscribeFolder(id: Int)
}
