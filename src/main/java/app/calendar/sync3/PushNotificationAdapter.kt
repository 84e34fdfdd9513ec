package app.calendar.sync3

import app.calendar.api.DeviceInfo
import jp.co.weltalin.android.ycalendar.PushManager

/**
 * Registration is forwarded to the push manager with no logic added.
 */
class PushNotificationAdapter(
    private val apppkgcalPushPFManager: PushManager
) : DeviceInfo {

    override fun registerTagListener() {
        apppkgcalPushPFManager.syncTags()
    }
}
