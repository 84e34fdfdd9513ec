/*
 * Catalog entry for one event calendar service: its id, its display name and groups of remote
 * calendars, each group and calendar with an optional image URL.
 */
package jp.co.weltalin.android.ycalendar.domain.entity.schedule

import java.io.Serializable
import java.net.URL

data class EventCalendarServiceMaster(
    val serviceId: ServiceId,
    val serviceName: String,
    val groups: List<Group>
) {

    /**
     * order is separate from declaration order: OTOKU is declared last but has order 1.
     */
    enum class ServiceId(val id: String, val order: Int): Serializable {
        NPB("npb", 2),
        JLEAGUE("jleague", 3),
        WORLDSOCCER("worldsoccer", 4),
        OTOKU("otoku", 1);

        companion object {
            fun getAll(): List<ServiceId> {
                return listOf(NPB, JLEAGUE, WORLDSOCCER, OTOKU)
            }

            /**
             * Matches id exactly and case-sensitively, so "npb" gives NPB and any other string
             * throws IllegalArgumentException.
             */
            fun fromId(id: String): ServiceId = ServiceId.values().firstOrNull { serviceId ->
                serviceId.id == id
            } ?: throw IllegalArgumentException("Unsupported ID")
        }
    }

    data class Group(
        val groupName: String,
        val imageUrl: URL?,
        val calendars: List<Calendar2>
    ) : Serializable

    data class Calendar2(
        val remoteId: Int,
        val name: String,
        val imageUrl: URL?
    ) : Serializable
}
