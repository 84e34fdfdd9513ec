/*
 * Returns the installed app's version code and version name by delegating to AppVersionUtil with
 * the held context.
 */
package app.calendar.prefs

import android.content.Context
import jp.co.weltalin.android.ycalendar.setting.AppVersionUtil

/**
 * インストールされているアプリのバージョンを取得する。
 */
class AppVersionInfo(
    private val context: Context,
) {
    fun getVersionCode(): Int =
        AppVersionUtil.getVersionCode(context)

    fun getVersionName2(): String =
        AppVersionUtil.getVersionName(context)
}
