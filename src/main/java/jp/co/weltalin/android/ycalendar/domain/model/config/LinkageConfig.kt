package jp.co.weltalin.android.ycalendar.domain.model.config

/** Whether the app offers the calendar sync (linkage) to this user. */
data class ProductConfig(val isLinkageEnabled: Boolean)

/** Whether this user's calendar is linked (signed in with sync on). */
data class UserConfig(val isLinked: Boolean)
