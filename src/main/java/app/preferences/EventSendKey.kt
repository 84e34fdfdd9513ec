/*
 * Builds keys such as LAST_TIME_SEND_EVENT_open_42 from an event name and id.
 */
package app.preferences

enum class EventSendKey {
    LAST_TIME_SEND_EVENT;

    fun buildKey(eventName: String, eventId: String): String {
        return "${name}_${eventName}_$eventId"
    }
}
