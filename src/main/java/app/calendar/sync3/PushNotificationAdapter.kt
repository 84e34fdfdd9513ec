/*
 * Implements DeviceInfo by passing tag registration on to PushManager.syncTags.
 */
package app.calendar.sync3

import app.calendar.api.DeviceInfo
import jp.co.weltalin.android.ycalendar.PushManager

class PushNotificationAdapter(
    private val pushManager: PushManager
) : DeviceInfo {

    override fun registerTagListener() {
        pushManager.syncTags()
    }
}
