/*
 * Reports the device model and Android release string straight from the android.os.Build
 * constants.
 */
package device

import android.os.Build
import device2.IDeviceInfo

class DeviceInfo: IDeviceInfo {

    override fun getModel(): String {
        return Build.MODEL
    }

    override fun getOsVersion(): String {
        return Build.VERSION.RELEASE
    }
}
