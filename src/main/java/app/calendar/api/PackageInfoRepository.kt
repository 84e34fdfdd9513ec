package app.calendar.api

import app.diary.state.AppInstalledState
import app.diary.state.SearchEngine

interface PackageInfoRepository {
    /**
     * Both the package info and the list may be null, and list elements as well.
     */
    fun getPackageInfo(pkg: String): AppInstalledState
    fun getPackageList(): MutableList<SearchEngine?>?
}
