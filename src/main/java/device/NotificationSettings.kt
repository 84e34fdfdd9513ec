package device

import android.content.Context
import android.media.RingtoneManager
import androidx.core.app.f0_2
import device2.NotificationChannels

class NotificationSettings(
    private val context: Context,
    private val notificationManagerCompat: f0_2
): NotificationChannels {

    override fun isEnabled(): Boolean {
        return notificationManagerCompat.a()
    }

    /**
     * Null when the channel does not exist or no ringtone resolves for it.
     */
    override fun getChannelName(channelId: String): String? {
        return RingtoneManager.getRingtone(
            context, notificationManagerCompat.f(channelId)?.b()
        )?.getTitle(context)
    }

    override fun isGroupEnabled(groupId: String): Boolean {
        return notificationManagerCompat.h(groupId) != null
    }

    override fun isGroupBlocked(groupId: String): Boolean {
        // A group that does not exist counts as not blocked.
        return notificationManagerCompat.h(groupId)?.b() ?: false
    }

    override fun isChannelEnabled(channelId: String): Boolean {
        return notificationManagerCompat.f(channelId)?.c() ?: false
    }

    override fun isChannelBlocked(channelId: String): Boolean {
        // For a missing channel the value is null, which is not 0, so the channel counts as
        // blocked.
        return notificationManagerCompat.f(channelId)?.a() != 0
    }
}
