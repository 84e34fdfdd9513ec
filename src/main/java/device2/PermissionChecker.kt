/*
 * Declares checks for a permission, its grant results, rationale and notifications.
 */
package device2

interface PermissionChecker {
    fun isPermissionGranted(): Boolean

    fun isGranted(grantResults: IntArray): Boolean

    fun shouldShowRationale(): Boolean

    fun isNotificationEnabled(): Boolean
}
