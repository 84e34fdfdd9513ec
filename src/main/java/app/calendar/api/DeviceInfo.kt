package app.calendar.api

/**
 * Registration of this device for remote push.
 */
interface DeviceInfo {
    fun registerTagListener()
}
