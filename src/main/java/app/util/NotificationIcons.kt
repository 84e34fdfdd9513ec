package app.util

import jp.co.weltalin.android.ycalendar.R

/**
 * The icons the app's notifications show in the status bar.
 */
object NotificationIcons {
    @JvmStatic
    fun getSmallIcon(): Int = R.drawable.yc_push_icon_small
}
