/*
 * Scales a density-independent pixel value to physical pixels by multiplying it by the display's
 * density factor.
 */
package app.calendar.sync3

import android.util.DisplayMetrics

class DensityConverter(private val displayMetrics: DisplayMetrics) : app.calendar.api.DensityConverter {
    override fun dpToPx(dp: Float): Float {
        return dp * displayMetrics.density
    }

}
