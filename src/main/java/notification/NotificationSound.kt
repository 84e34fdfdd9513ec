/*
 * Models a notification sound choice: a given Uri, no sound, or the system default, whose Uri
 * Default looks up through RingtoneManager on each call.
 */
package notification

import android.media.RingtoneManager
import android.net.Uri

sealed class NotificationSound {
    data class Set2(val uri: Uri) : NotificationSound()
    object None : NotificationSound()
    object Default : NotificationSound() {
        fun getDefaultUri(): Uri {
            return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        }
    }
}
