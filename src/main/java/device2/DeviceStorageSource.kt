package device2

/**
 * Where the app keeps its own files.
 */
interface DeviceStorageSource {
    fun getFilesDirPath(): String
}
