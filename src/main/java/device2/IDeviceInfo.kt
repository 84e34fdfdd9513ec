package device2

/**
 * The device's model name and Android release.
 */
interface IDeviceInfo {
    fun getModel(): String
    fun getOsVersion(): String
}
