/*
 * Reports on installed map apps through a PackageChecker. Callers can ask about one package or get
 * the list of search engines whose map app is installed.
 */
package app.calendar.sync3

import app.calendar.api.PackageInfoRepository
import app.diary.state.AppInstalledState
import app.diary.state.SearchEngine
import device.PackageChecker

class MapAppRepository(
    private val applicationUtilWrapper: PackageChecker
) : PackageInfoRepository {

    companion object {
        const val PACKAGE_YMAP = "jp.co.weltalin.android.apps.map"
        const val PACKAGE_GMAP = "com.google.android.apps.maps"
    }

    override fun getPackageInfo(pkg: String): AppInstalledState {
        // The flag passed to AppInstalledState comes from isPackageSuspended for the given package
        // name.
        return AppInstalledState(applicationUtilWrapper.isPackageSuspended(pkg))
    }

    override fun getPackageList(): List<SearchEngine> {
        // The checks run in a fixed order, so when both apps are installed YAHOO comes before
        // GOOGLE. When neither is installed the result is an empty list.
        return arrayListOf<SearchEngine>().apply {
            if (applicationUtilWrapper.isPackageInstalled(PACKAGE_YMAP)) {
                add(SearchEngine.YAHOO)
            }
            if (applicationUtilWrapper.isPackageInstalled(PACKAGE_GMAP)) {
                add(SearchEngine.GOOGLE)
            }
        }
    }
}
