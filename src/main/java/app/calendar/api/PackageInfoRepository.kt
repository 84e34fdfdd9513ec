/*
 * Synchronously returns an AppInstalledState for a package name and lists SearchEngine values.
 */
package app.calendar.api

import app.diary.state.AppInstalledState
import app.diary.state.SearchEngine

interface PackageInfoRepository {
    fun getPackageInfo(pkg: String): AppInstalledState
    fun getPackageList(): List<SearchEngine>
}
