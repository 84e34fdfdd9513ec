package app.calendar.api

interface PermissionChecker {
    fun isPermissionGranted(): Boolean
    /**
     * grantResults is nullable, so implementations must cope with a null array as well as an empty
     * one.
     */
    fun onRequestResult(grantResults: IntArray?): Boolean
    fun requestPermission(): Boolean
    fun shouldShowRationale(): Boolean
}
