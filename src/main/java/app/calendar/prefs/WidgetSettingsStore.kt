/*
 * Collects the appearance settings of every placed Buzz 4x2 and 4x4 home-screen widget as
 * WidgetData. The getBuzz methods ask AppWidgetManager for each provider's widget ids and tag each
 * id with its size. loadWidgetData then reads alpha and colors from a per-widget SharedPreferences
 * file. Stored color ints are translated to numeric color ids through colorIdMap, which is built
 * once when the store is constructed. The shared instance keeps the context passed on its first
 * call.
 */
package app.calendar.prefs

import android.annotation.SuppressLint
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import androidx.core.content.ContextCompat
import ads.widget.color.WidgetId
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.widget.AppWidgetProviderBuzz4x2
import jp.co.weltalin.android.ycalendar.widget.AppWidgetProviderBuzz4x4

class WidgetSettingsStore(
    private val context: Context,
) {

    companion object {
        /**
         * The context is stored as passed rather than converted to the application context, and
         * the singleton keeps it for the life of the process.
         */
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: WidgetSettingsStore? = null

        fun getOrCreate(context: Context): WidgetSettingsStore =
            instance ?: synchronized(this) {
                instance ?: WidgetSettingsStore(context).also { instance = it }
            }
    }


    /**
     * A snapshot of one widget: alpha as stored, and colors as ids rather than color values.
     */
    class WidgetData(
        val widgetId: WidgetId,
        val alpha: Int,
        val bgColorId: Int,
        val textColorId: Int,
    ) {
        override fun toString(): String {
            return "WidgetData(widgetId=$widgetId, alpha=$alpha, bgColorId=$bgColorId, textColorId=$textColorId)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is WidgetData) return false

            if (widgetId != other.widgetId) return false
            if (alpha != other.alpha) return false
            if (bgColorId != other.bgColorId) return false
            if (textColorId != other.textColorId) return false

            return true
        }

        override fun hashCode(): Int {
            var result = widgetId.hashCode()
            result = 31 * result + alpha.hashCode()
            result = 31 * result + bgColorId.hashCode()
            result = 31 * result + textColorId.hashCode()
            return result
        }
    }

    /**
     * Keys are color ints resolved from resources and values are ids; black and transparent both
     * map to 32. If two resources resolve to the same color int, mapOf keeps the later pair and
     * the earlier id is lost.
     */
    private val colorIdMap: Map<Int, Int> =
        mapOf(
            ContextCompat.getColor(context, R.color.widget_background_white) to 1,
            ContextCompat.getColor(context, R.color.widget_background_lightpink) to 17,
            ContextCompat.getColor(context, R.color.widget_background_gray) to 18,
            ContextCompat.getColor(context, R.color.widget_background_red) to 21,
            ContextCompat.getColor(context, R.color.widget_background_pink) to 22,
            ContextCompat.getColor(context, R.color.widget_background_ochre) to 23,
            ContextCompat.getColor(context, R.color.widget_background_yellow) to 24,
            ContextCompat.getColor(context, R.color.widget_background_yellowgreen) to 26,
            ContextCompat.getColor(context, R.color.widget_background_green) to 27,
            ContextCompat.getColor(context, R.color.widget_background_blue) to 28,
            ContextCompat.getColor(context, R.color.widget_background_aliceblue) to 29,
            ContextCompat.getColor(context, R.color.widget_background_deepsky) to 30,
            ContextCompat.getColor(context, R.color.widget_background_purple) to 31,
            ContextCompat.getColor(context, R.color.widget_background_black) to 32,
            ContextCompat.getColor(context, R.color.widget_background_transparent) to 32,
        )

    /**
     * Returns null for any color not in the map, which leaves the fallback choice to the caller.
     */
    private fun findColorId(color: Int): Int? = colorIdMap[color]


    private fun loadWidgetData(widgetId: WidgetId): WidgetData {
        // The prefs file name combines size and id; for example, a 4x2 widget with id 7 reads the
        // file WidgetBuzz42_7.
        val key = when (widgetId.size) {
            WidgetId.Size.SIZE_42 -> "WidgetBuzz42"
            WidgetId.Size.SIZE_44 -> "WidgetBuzz44"
        }
        val prefs = context.getSharedPreferences(
            "${key}_${widgetId.id}",
            Context.MODE_PRIVATE
        )

        // Defaults for a widget that was never configured are alpha 50, a white background and
        // transparent text.
        val alpha: Int = prefs.getInt("widget_alpha", 50)
        val backColor: Int = prefs.getInt(
            "widget_back_color",
            ContextCompat.getColor(context, R.color.widget_background_white)
        )
        val textColor: Int = prefs.getInt(
            "widget_text_color",
            ContextCompat.getColor(context, R.color.widget_background_transparent)
        )

        // Unmapped colors fall back to 1 for the background and 32 for the text, which are also
        // the ids colorIdMap gives the default white and transparent colors.
        return WidgetData(
            widgetId = widgetId,
            alpha = alpha,
            bgColorId = findColorId(backColor) ?: 1,
            textColorId = findColorId(textColor) ?: 32,
        )
    }

    /**
     * Returns an empty list when no 4x2 widget is placed. Each call re-reads the widget ids and
     * their preferences.
     */
    fun getBuzz4x2Widgets(): List<WidgetData> =
        AppWidgetManager
            .getInstance(context)
            .getAppWidgetIds(
                ComponentName(
                    context,
                    AppWidgetProviderBuzz4x2::class.java
                )
            )
            .map { WidgetId(it, WidgetId.Size.SIZE_42) }
            .map(::loadWidgetData)

    fun getBuzz4x4Widgets(): List<WidgetData> =
        AppWidgetManager
            .getInstance(context)
            .getAppWidgetIds(
                ComponentName(
                    context,
                    AppWidgetProviderBuzz4x4::class.java
                )
            )
            .map { WidgetId(it, WidgetId.Size.SIZE_44) }
            .map(::loadWidgetData)
}
