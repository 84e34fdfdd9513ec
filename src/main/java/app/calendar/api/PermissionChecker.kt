package app.calendar.api

interface PermissionChecker {
    fun isPermissionGranted(): Boolean
    /**
     * grantResults are the results handed to onRequestPermissionsResult.
     */
    fun onRequestResult(grantResults: IntArray): Boolean
    fun requestPermission(): Boolean
    fun shouldShowRationale(): Boolean
}
