/*
 * Calls WidgetUtils.refreshAllWidgets with the held Context; refreshWidgets and clearWidgets both
 * make that same call.
 */
package widget

import android.content.Context
import app.widget.WidgetUtils

class WidgetUpdater(private val context: Context) {
    fun refreshWidgets() {
        WidgetUtils.refreshAllWidgets(context)
    }

    fun clearWidgets() {
        WidgetUtils.refreshAllWidgets(context)
    }
}
