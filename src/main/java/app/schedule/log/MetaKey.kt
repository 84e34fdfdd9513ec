/*
 * Holds the parameter keys MetaParamsBuilder uses for source, genre and service.
 */
package app.schedule.log

enum class MetaKey(val key: String) {
    Source("s_src"),
    Genre("s_genre"),
    Service("s_serv");
}
