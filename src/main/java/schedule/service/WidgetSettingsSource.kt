package schedule.service

import ads.widget.color.WidgetColorMaster
import ads.widget.color.WidgetId
import f5.u_2

interface WidgetSettingsSource {
  /**
   * One widget yields two WidgetColorMaster values, paired in a fixed order.
   */
  fun getWidgetSettings(widgetId: WidgetId): u_2<Pair<WidgetColorMaster, WidgetColorMaster>>
}
