package analytics

import jp.co.weltalin.android.yas.yaplugin.a_2

interface EventLogger {
    fun logScreenView(customParams: a_2)
    fun setScreenName(name: String, isDpa: Boolean)
    /**
     * value is nullable, so events without a numeric value can still be logged.
     */
    fun logEvent(category: String, action: String, name: String, value: Int?, customParameter: a_2)
}
