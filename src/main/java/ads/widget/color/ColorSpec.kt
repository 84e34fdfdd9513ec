/*
 * Widget color: a background as RGB with alpha, or a text color int.
 */
package ads.widget.color

import app.calendar.model.Rgb

sealed class ColorSpec {
    data class BgColor(val rgb: Rgb, val alpha: Int) : ColorSpec()
    data class TextColor(val color: Int) : ColorSpec()
}
