/*
 * Maps Lifecycle start to clearing the widgets and stop to refreshing them, through the widget
 * WidgetUpdater.
 */
package app.calendar.sync3

import app.calendar.api.Lifecycle
import widget.WidgetUpdater

internal class WidgetUpdaterWrapper(private val widgetUtilWrapper: WidgetUpdater) : Lifecycle {

    override fun start() {
        widgetUtilWrapper.clearWidgets()
    }

    override fun stop() {
        widgetUtilWrapper.refreshWidgets()
    }
}
