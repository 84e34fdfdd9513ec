/*
 * Exposes the path of the app's internal files directory. getInstance stores the application
 * context, while the public constructor keeps whatever context it is handed.
 */
package device

import android.annotation.SuppressLint
import android.content.Context
import device2.DeviceStorageSource

class FileDirectory(private val context: Context) : DeviceStorageSource {

    companion object {
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: FileDirectory? = null

        fun getInstance(context: Context): FileDirectory {
            return instance ?: synchronized(this) {
                instance ?: FileDirectory(context.applicationContext).also { instance = it }
            }
        }
    }

    /**
     * The path is read from the context on each call rather than cached.
     */
    override fun getFilesDirPath(): String {
        return context.filesDir.path
    }
}
