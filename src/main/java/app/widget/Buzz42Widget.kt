/*
 * Renders a two-week calendar widget on top of WeekWidgetBase. The base constructor runs first: it
 * resolves the shown fortnight, loads its events and fills the day cells. This class's init then
 * tints the background and buttons with the user's colors, wires the header buttons and draws the
 * event layer. The next, back and today buttons send select-date broadcasts carrying a target
 * time, which the base class reads from the intent given to its constructor and stores as the
 * selection. When the user is not logged in, only the layout choice differs and nothing is drawn.
 */
package app.widget

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import ads.widget.color.WidgetId
import java.util.Calendar
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.StartActivity
import jp.co.weltalin.android.ycalendar.themes.ThemeManager
import jp.co.weltalin.android.ycalendar.widget.WidgetBuzz42SettingActivity

class Buzz42Widget(
    intent: Intent?,
    context: Context,
    widgetId: Int
) : WeekWidgetBase(intent, context, widgetId) {

    /**
     * Runs after the base init, so calendarInfo, eventMap and the day cells are already set.
     * clearMonthCanvases(2) runs before either drawing call.
     */
    init {
        if (userSession.isLoggedIn()) {
            applyTheme()
            bindClickIntents()
            clearMonthCanvases(2)
            // A dark theme draws week stamps from eventMap alone. Otherwise the month canvases are
            // drawn from the grid dates and eventMap; both paths use 2 rows.
            if (isThemeDark(context)) {
                drawWeekStamps(2, eventMap)
            } else {
                drawMonthCanvases(2, calendarInfo.dates, eventMap)
            }
        }
    }

    private fun applyTheme() {
        val alpha = widgetBgColor.alpha
        val bgColor = Color.parseColor(widgetBgColor.rgb.value)
        val textColor = widgetTextColor.color
        remoteViews.setInt(R.id.layout_background, "setColorFilter", bgColor)
        // widgetBgColor.alpha is treated as a 0-100 value and scaled to 0-255 with integer
        // division, e.g. 50 gives 50 * 255 / 100 = 127.
        remoteViews.setInt(R.id.layout_background, "setImageAlpha", (alpha * 255 / 100))
        remoteViews.setInt(R.id.textview_header, "setColorFilter", textColor)

        // A null tint result leaves the layout's own image in place; the same holds for each icon
        // below.
        val bmpPrev = ThemeManager.tintBitmapWithColor(context, R.drawable.btn_jop_top_prev_dark, textColor)
        if (bmpPrev != null) remoteViews.setImageViewBitmap(R.id.button_setting, bmpPrev)

        val bmpAdd = ThemeManager.tintBitmapWithColor(context, R.drawable.btn_jop_top_add_dark, textColor)
        if (bmpAdd != null) remoteViews.setImageViewBitmap(R.id.button_add, bmpAdd)

        val bmpToday = ThemeManager.tintBitmapWithColor(context, R.drawable.btn_buzz_premium_top_today_dark, textColor)
        if (bmpToday != null) remoteViews.setImageViewBitmap(R.id.button_today, bmpToday)

        val bmpNext = ThemeManager.tintBitmapWithColor(context, R.drawable.btn_jop_top_next_dark, textColor)
        if (bmpNext != null) remoteViews.setImageViewBitmap(R.id.image_next, bmpNext)

        val bmpHeaderBackground =
            ThemeManager.tintBitmapWithColor(context, R.drawable.ic_buzz_premium_top_bg_dark, textColor)
        if (bmpHeaderBackground != null) {
            remoteViews.setImageViewBitmap(
                R.id.image_header_background,
                bmpHeaderBackground
            )
        }

        // The two header strips and the 14 day-grid cells (2 rows of 7), 16 views in all, get the
        // text color as background and have any image removed.
        val ids = intArrayOf(
            R.id.grid_header_0,
            R.id.grid_header_1,
            R.id.monthgrid_1_1,
            R.id.monthgrid_1_2,
            R.id.monthgrid_1_3,
            R.id.monthgrid_1_4,
            R.id.monthgrid_1_5,
            R.id.monthgrid_1_6,
            R.id.monthgrid_1_7,
            R.id.monthgrid_2_1,
            R.id.monthgrid_2_2,
            R.id.monthgrid_2_3,
            R.id.monthgrid_2_4,
            R.id.monthgrid_2_5,
            R.id.monthgrid_2_6,
            R.id.monthgrid_2_7
        )
        for (v in ids) remoteViews.setInt(v, "setBackgroundColor", textColor)
        for (v in ids) remoteViews.setImageViewBitmap(v, null)
    }

    private fun bindClickIntents() {
        // The base has already set the header from today's cell. This call overwrites it with
        // calendar, which the base set to the first shown day, so the header shows that day's year
        // and month.
        updateHeader(calendar)
        // Settings screen
        val headerIntent = Intent().apply {
            setClass(context, WidgetBuzz42SettingActivity::class.java)
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            putExtra("conf_widgetId", appWidgetId)
        }

        remoteViews.setOnClickPendingIntent(
            R.id.button_setting,
            PendingIntent.getActivity(
                context,
                -(appWidgetId * 100 + 6),
                headerIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )
        val addIntent = Intent().apply {
            setClass(context, StartActivity::class.java)
            putExtra("APP_ACTIVITY_ID", 29)
            putExtra("start_with", "start_with_widget_add_schedule_buzz_42")
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        remoteViews.setOnClickPendingIntent(
            R.id.button_add,
            PendingIntent.getActivity(
                context,
                -(appWidgetId * 100 + 7),
                addIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )
        // Today captures the current time at render. The base stores 0 for any time inside the
        // current fortnight, so this returns the widget to its default view.
        val todayIntent = createSelectDateIntent(context, WidgetType.BUZZ_42)
            .apply { putExtra("select_date_millis", Calendar.getInstance().timeInMillis) }
        remoteViews.setOnClickPendingIntent(
            R.id.button_today,
            createBroadcastIntent(context, -(appWidgetId * 100 + 5), todayIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))

        // Next targets the first shown day plus two weeks, the start of the following fortnight;
        // back below subtracts two weeks instead.
        val calendarInstance = Calendar.getInstance().apply { timeInMillis = calendarInfo.dates[0][0] }
        calendarInstance.add(Calendar.WEEK_OF_MONTH, 2)
        val nextIntent = createSelectDateIntent(context, WidgetType.BUZZ_42)
            .apply { putExtra("select_date_millis", calendarInstance.timeInMillis) }
        remoteViews.setOnClickPendingIntent(
            R.id.button_next,
            createBroadcastIntent(context, -(appWidgetId * 100 + 3), nextIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))

        val calendarPrev = Calendar.getInstance().apply { timeInMillis = calendarInfo.dates[0][0] }
        calendarPrev.add(Calendar.WEEK_OF_MONTH, -2)
        val prevIntent = createSelectDateIntent(context, WidgetType.BUZZ_42)
            .apply { putExtra("select_date_millis", calendarPrev.timeInMillis) }
        remoteViews.setOnClickPendingIntent(
            R.id.button_back,
            createBroadcastIntent(context, -(appWidgetId * 100 + 4), prevIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
    }

    /**
     * When the user is not logged in, this layout is chosen and init skips all drawing.
     */
    override fun getLayoutId(): Int =
        if (userSession.isLoggedIn()) R.layout.widget_buzz42 else R.layout.widget_not_login42

    override fun updateLayout() {
        applyWidgetColors(WidgetId(appWidgetId, WidgetId.Size.SIZE_42))
    }


    override fun updateHeader(cal: Calendar) {
        val textColor = widgetTextColor.color
        val year = cal.get(Calendar.YEAR)
        // Calendar.MONTH is zero-based, so January's 0 is shown as 1.
        val month = cal.get(Calendar.MONTH) + 1
        remoteViews.setTextViewText(R.id.text_year, year.toString())
        remoteViews.setTextViewText(R.id.text_month, month.toString())
        remoteViews.setTextColor(R.id.text_year, textColor)
        remoteViews.setTextColor(R.id.text_month_unit, textColor)
        remoteViews.setTextColor(R.id.text_month, textColor)
        remoteViews.setTextColor(R.id.text_header_label, textColor)
    }
}
