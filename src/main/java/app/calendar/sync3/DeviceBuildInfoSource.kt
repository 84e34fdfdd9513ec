package app.calendar.sync3

import app.calendar.api.AccountInfo
import device2.DeviceInfo

class DeviceBuildInfoSource(private val deviceBuildSource: DeviceInfo) : AccountInfo {
    override fun getAccountName(): String {
        // A null from the device becomes "", so callers cannot tell a missing name from an empty
        // one.
        return deviceBuildSource.getAccountName() ?: ""
    }

    override fun getAccountId(): String {
        // Same null-to-empty rule as the account name.
        return deviceBuildSource.getAccountId() ?: ""
    }
}
