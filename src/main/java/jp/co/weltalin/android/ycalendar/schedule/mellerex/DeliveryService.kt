/*
 * Maps a service name to a constant by exact, case-sensitive match, returning Undefined when no
 * constant matches.
 */
package jp.co.weltalin.android.ycalendar.schedule.mellerex

enum class DeliveryService(val serviceName: String) {
    Yamato("yamato"),
    Sagawa("sagawa"),
    Undefined("undefined");

    companion object {
        fun of(serviceName: String): DeliveryService {
            return values().firstOrNull { it.serviceName == serviceName } ?: Undefined
        }
    }
}
