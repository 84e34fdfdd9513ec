/*
 * Gives the device model as the account name and the OS version as the account id, with each
 * replaced by an empty string when null.
 */
package app.calendar.sync3

import app.calendar.api.AccountInfo
import device2.IDeviceInfo

class DeviceBuildInfoSource(private val deviceBuildSource: IDeviceInfo) : AccountInfo {
    override fun getAccountName(): String {
        return deviceBuildSource.getModel() ?: ""
    }

    override fun getAccountId(): String {
        return deviceBuildSource.getOsVersion() ?: ""
    }
}
