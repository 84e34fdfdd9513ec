/*
 * Wraps a colour string and builds one from a packed colour int by keeping only its low six hex
 * digits.
 */
package app.calendar.model

import jp.co.weltalin.android.ycalendar.common.CalendarAppException
import java.io.Serializable
import java.util.Locale

data class Rgb(
    // "#RRGGBB" の形式を想定
    val value: String
) : Serializable {

    companion object {
        @Throws(CalendarAppException::class)
        fun fromColorInt(colorValue: Int): Rgb {
            val hexStr = Integer.toHexString(colorValue)
            // toHexString drops leading zeros, so 0xFF00FF00 gives eight digits and becomes
            // #00FF00, while 0x0000FF gives "ff" and throws.
            if (hexStr.length == 6 || hexStr.length == 8) {
                val rgb = hexStr.substring(hexStr.length - 6)
                val rgbUp = rgb.uppercase(Locale.ENGLISH)
                return Rgb("#$rgbUp")
            }
            throw CalendarAppException("Illegal color format")
        }
    }
}
