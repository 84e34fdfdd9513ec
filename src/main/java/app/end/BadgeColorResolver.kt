/*
 * Maps each ad category to a badge color resource and resolves it against a context. Discount gets
 * the orange badge color and Other the blue one.
 */
package app.end

import ad.creative.AdCategory
import android.content.Context
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import jp.co.weltalin.android.customlog.R

internal object BadgeColorResolver {
    fun resolveColor(context: Context, badgeColor: AdCategory): Int {
        return ContextCompat.getColor(context, getColorResId(badgeColor))
    }

    @ColorRes
    fun getColorResId(badgeColor: AdCategory): Int {
        // The `when` has no else branch, so adding an AdCategory value makes this stop compiling
        // until it gets a color.
        return when(badgeColor) {
            AdCategory.Discount -> R.color.end_badge_color_orange
            AdCategory.Other -> R.color.end_badge_color_blue
        }
    }
}
