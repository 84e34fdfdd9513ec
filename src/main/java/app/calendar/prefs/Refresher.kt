/*
 * restart only hides the update notice through UpdateNoticeNotifier for the held context.
 */
package app.calendar.prefs

import android.content.Context
import app.notification.UpdateNoticeNotifier

class Refresher(
    private val context: Context,
) {

    fun restart() {
        UpdateNoticeNotifier.hideUpdateNotice(context)
    }
}
