/*
 * Decides for each event-calendar service whether a link prompt applies, using a fixed show flag
 * and id per service and the id stored for it. isLinked is true only for shown services whose
 * stored id differs from their category id. connect writes that category id, so once the store
 * returns it, isLinked turns false for that service. logout runs connect for every shown service.
 */
package app.background

import jp.co.weltalin.android.ycalendar.domain.entity.schedule.EventCalendarServiceMaster
import app.calendar.api.ServiceIdStore
import schedule.service.ServiceLinkView

class EventCalendarServicePolicy(
    private val eventCalendarRepository: ServiceIdStore
) : ServiceLinkView {

    override fun isLinked(serviceId: EventCalendarServiceMaster.ServiceId): Boolean {
        return when (serviceId) {
            EventCalendarServiceMaster.ServiceId.NPB -> {
                // With the flags as set, NPB, JLEAGUE and WORLDSOCCER are false here, so only
                // OTOKU can return true, and only when its stored id is not 1.
                ServiceCategory.NPB.isShowFlag && eventCalendarRepository.getServiceId(serviceId) != ServiceCategory.NPB.id
            }
            EventCalendarServiceMaster.ServiceId.JLEAGUE -> {
                ServiceCategory.JLEAGUE.isShowFlag && eventCalendarRepository.getServiceId(serviceId) != ServiceCategory.JLEAGUE.id
            }
            EventCalendarServiceMaster.ServiceId.WORLDSOCCER -> {
                ServiceCategory.WORLDSOCCER.isShowFlag && eventCalendarRepository.getServiceId(serviceId) != ServiceCategory.WORLDSOCCER.id
            }
            EventCalendarServiceMaster.ServiceId.OTOKU -> {
                ServiceCategory.OTOKU.isShowFlag && eventCalendarRepository.getServiceId(serviceId) != ServiceCategory.OTOKU.id
            }
        }
    }

    override fun logout() {
        // This iterates every service id, but with the current flags it writes only OTOKU's id 1.
        for (serviceId in EventCalendarServiceMaster.ServiceId.values()) {
            if (isServiceVisible(serviceId)) {
                connect(serviceId)
            }
        }
    }

    override fun connect(serviceId: EventCalendarServiceMaster.ServiceId) {
        // Each branch writes the id of the matching category. The when has no else, so a new
        // ServiceId needs a case here, in isLinked and in fromServiceId.
        when (serviceId) {
            EventCalendarServiceMaster.ServiceId.NPB -> {
                eventCalendarRepository.setServiceId(serviceId, ServiceCategory.NPB.id)
                return
            }
            EventCalendarServiceMaster.ServiceId.JLEAGUE -> {
                eventCalendarRepository.setServiceId(serviceId, ServiceCategory.JLEAGUE.id)
                return
            }
            EventCalendarServiceMaster.ServiceId.WORLDSOCCER -> {
                eventCalendarRepository.setServiceId(serviceId, ServiceCategory.WORLDSOCCER.id)
                return
            }
            EventCalendarServiceMaster.ServiceId.OTOKU -> {
                eventCalendarRepository.setServiceId(serviceId, ServiceCategory.OTOKU.id)
                return
            }
        }
    }

    fun isServiceVisible(serviceId: EventCalendarServiceMaster.ServiceId): Boolean {
        return ServiceCategory.fromServiceId(serviceId).isShowFlag
    }

    /**
     * showFlag gates each service throughout this class; id is the value that connect writes and
     * isLinked compares against.
     */
    enum class ServiceCategory(private val showFlag: Boolean, val id: Int) {
        NPB(false, 0),
        JLEAGUE(false, 0),
        WORLDSOCCER(false, 0),
        OTOKU(true, 1);

        val isShowFlag: Boolean
            get() = showFlag

        companion object {
            fun fromServiceId(serviceId: EventCalendarServiceMaster.ServiceId): ServiceCategory {
                return when (serviceId) {
                    EventCalendarServiceMaster.ServiceId.NPB -> NPB
                    EventCalendarServiceMaster.ServiceId.JLEAGUE -> JLEAGUE
                    EventCalendarServiceMaster.ServiceId.WORLDSOCCER -> WORLDSOCCER
                    EventCalendarServiceMaster.ServiceId.OTOKU -> OTOKU
                }
            }
        }
    }
}
