/*
 * Answers package and device-state questions for the held context. Every method passes straight to
 * an IntentUtil helper and returns its result unchanged.
 */
package device

import android.content.Context
import app.util.IntentUtil

class PackageChecker(private val context: Context) {

    fun isPackageInstalled(pkg: String): Boolean {
        return IntentUtil.canResolveIntentForPackage(context, pkg)
    }

    fun isPackageSuspended(pkg: String): Boolean {
        return IntentUtil.isPackageInstalled(context, pkg)
    }

    fun isBatteryOptimizationDisabled(): Boolean {
        return IntentUtil.checkNetworkConnected(context)
    }
}
