/*
 * Declares a link check and a connect call keyed by EventCalendarServiceMaster.ServiceId, and a
 * logout that takes no service id.
 */
package schedule.service

import jp.co.weltalin.android.ycalendar.domain.entity.schedule.EventCalendarServiceMaster

interface ServiceLinkView {
  fun isLinked(serviceId: EventCalendarServiceMaster.ServiceId): Boolean
  fun connect(serviceId: EventCalendarServiceMaster.ServiceId)
  fun logout()
}
