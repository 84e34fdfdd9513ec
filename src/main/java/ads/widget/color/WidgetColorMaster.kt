/*
 * Widget color entry. textColor parses rgb.value with Color.parseColor, which throws
 * IllegalArgumentException on an unparseable string, while bgColor keeps rgb unparsed.
 */
package ads.widget.color

import android.graphics.Color
import app.calendar.model.Rgb

data class WidgetColorMaster(val id: Id, val rgb: Rgb, val frameRgb: Rgb) {
    fun bgColor(alpha: Int): ColorSpec.BgColor = ColorSpec.BgColor(rgb, alpha)

    fun textColor(): ColorSpec.TextColor = ColorSpec.TextColor(Color.parseColor(rgb.value))

    companion object;

    data class Id(val value: Int)
}
