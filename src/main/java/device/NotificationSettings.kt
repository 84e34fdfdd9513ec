/*
 * Reads notification state from NotificationManagerCompat: whether the app may post notifications
 * at all, and what is known about individual channels and channel groups looked up by id.
 */
package device

import android.content.Context
import android.media.RingtoneManager
import androidx.core.app.NotificationManagerCompat
import device2.NotificationChannels

class NotificationSettings(
    private val context: Context,
    private val notificationManagerCompat: NotificationManagerCompat
): NotificationChannels {

    /**
     * Reflects the app-wide notification switch only, not any single channel.
     */
    override fun isEnabled(): Boolean {
        return notificationManagerCompat.areNotificationsEnabled()
    }

    override fun getChannelName(channelId: String): String? {
        return RingtoneManager.getRingtone(
            context, notificationManagerCompat.getNotificationChannelCompat(channelId)?.sound
        )?.getTitle(context)
    }

    /**
     * True whenever a group with this id exists, whether or not it is blocked.
     */
    override fun isGroupEnabled(groupId: String): Boolean {
        return notificationManagerCompat.getNotificationChannelGroupCompat(groupId) != null
    }

    override fun isGroupBlocked(groupId: String): Boolean {
        // An unknown group id counts as not blocked.
        return notificationManagerCompat.getNotificationChannelGroupCompat(groupId)?.isBlocked ?: false
    }

    override fun isChannelEnabled(channelId: String): Boolean {
        return notificationManagerCompat.getNotificationChannelCompat(channelId)?.shouldVibrate() ?: false
    }

    override fun isChannelBlocked(channelId: String): Boolean {
        return notificationManagerCompat.getNotificationChannelCompat(channelId)?.importance != 0
    }
}
