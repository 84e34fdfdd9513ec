/*
 * Declares queries on notification state overall, per channel id and per group id, plus channel
 * name lookup.
 */
package device2

interface NotificationChannels {
    fun isEnabled(): Boolean
    fun getChannelName(channelId: String): String?
    fun isGroupEnabled(groupId: String): Boolean
    fun isGroupBlocked(groupId: String): Boolean
    fun isChannelEnabled(channelId: String): Boolean
    fun isChannelBlocked(channelId: String): Boolean
}
