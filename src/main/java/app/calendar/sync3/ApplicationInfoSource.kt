/*
 * Reports whether battery optimization is disabled, wrapped in a NetworkState, through the
 * ZodiacProvider interface.
 */
package app.calendar.sync3

import app.calendar.api.ZodiacProvider
import app.diary.state.NetworkState
import device.PackageChecker

class ApplicationInfoSource(private val applicationUtilWrapper: PackageChecker) : ZodiacProvider {
    override fun getZodiac(): NetworkState = NetworkState(applicationUtilWrapper.isBatteryOptimizationDisabled())
}
