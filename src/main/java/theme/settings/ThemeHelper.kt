/*
 * Wraps two theme managers for one context to reset the theme, read its name, and check update and
 * availability status.
 */
package theme.settings

import android.content.Context
import jp.co.weltalin.android.ycalendar.themes.ThemeManager
import jp.co.weltalin.android.ycalendar.themes.ThemeManager2

class ThemeHelper(private val context: Context) {
    fun applyDefaultTheme() {
        ThemeManager2.getInstance().resetTheme(context)
    }

    fun getThemeName(): String {
        // A null name from ThemeManager becomes an empty string.
        return ThemeManager.getInstance(context).getThemeName() ?: ""
    }

    fun isCustomTheme(): Boolean {
        return ThemeManager2.getInstance().isUpdateRequired(context)
    }

    fun hasThemeSupport(): Boolean {
        return ThemeManager.isThemeAvailable(context)
    }
}
