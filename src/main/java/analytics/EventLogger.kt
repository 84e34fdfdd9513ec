/*
 * Declares the analytics logging contract: screen views with optional custom parameters, screen
 * naming, and categorized events.
 */
package analytics

import jp.co.weltalin.android.yas.yaplugin.CustomParameter

interface EventLogger {
    fun logScreenView(customParams: CustomParameter?)
    fun setScreenName(name: String, isDpa: Boolean)
    fun logEvent(category: String?, action: String?, name: String?, value: Int?, customParameter: CustomParameter?)
}
