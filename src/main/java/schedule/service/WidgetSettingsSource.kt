/*
 * Declares one lookup that returns, as a Single, a pair of WidgetColorMaster values for a
 * WidgetId.
 */
package schedule.service

import ads.widget.color.WidgetColorMaster
import ads.widget.color.WidgetId
import io.reactivex.Single
interface WidgetSettingsSource {
  fun getWidgetSettings(widgetId: WidgetId): Single<Pair<WidgetColorMaster, WidgetColorMaster>>
}
