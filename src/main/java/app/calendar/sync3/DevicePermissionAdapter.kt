/*
 * Adapts the device permission source to the calendar API's PermissionChecker. Each override makes
 * one call to devicePermissionSource and returns its Boolean unchanged. No state is kept, so the
 * calls can be made in any order.
 */
package app.calendar.sync3

import app.calendar.api.PermissionChecker
import device2.PermissionChecker as DevicePermissionSource

class DevicePermissionAdapter(
    private val devicePermissionSource: DevicePermissionSource
) : PermissionChecker {

    override fun onRequestResult(grantResults: IntArray): Boolean {
        return devicePermissionSource.isGranted(grantResults)
    }

    override fun isPermissionGranted(): Boolean {
        return devicePermissionSource.shouldShowRationale()
    }

    override fun shouldShowRationale(): Boolean {
        return devicePermissionSource.isPermissionGranted()
    }

    override fun requestPermission(): Boolean {
        return devicePermissionSource.isNotificationEnabled()
    }
}
