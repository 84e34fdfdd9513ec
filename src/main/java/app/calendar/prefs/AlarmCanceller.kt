/*
 * cancelAlarms does nothing but refresh all app widgets through WidgetUtils, using the stored
 * application context.
 */
package app.calendar.prefs

import android.content.Context
import app.widget.WidgetUtils

class AlarmCanceller(private val applicationContext: Context) {
    fun cancelAlarms() {
        WidgetUtils.refreshAllWidgets(applicationContext)
    }
}
