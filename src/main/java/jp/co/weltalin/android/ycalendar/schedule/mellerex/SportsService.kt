/*
 * Maps UxMeta.service to a sports league; Undefined sends the schedule to the basic layout.
 */
package jp.co.weltalin.android.ycalendar.schedule.mellerex

/**
 * The sports leagues of sports schedules, by UxMeta.service.
 */
enum class SportsService(val serviceName: String) {
    NPB("npb"),
    JLeague("jleague"),
    WorldSoccer("worldsoccer"),
    Undefined("undefined");

    companion object {
        fun of(serviceName: String): SportsService {
            // Exact, case-sensitive match on serviceName; an unknown value such as "nba" gives
            // Undefined.
            return values().firstOrNull { it.serviceName == serviceName } ?: Undefined
        }
    }
}
