/*
 * Renders the two-week home screen widget into RemoteViews from its constructor, using a fixed
 * two-row grid. For a logged-in user, init tints the header icons, then writes the title and binds
 * the add, today, next and previous intents. It then clears two canvases and draws either week
 * stamps on a dark theme or month-style canvases from calendarInfo.dates. Next and previous
 * targets are computed from the grid's first cell, while the title follows the shared calendar.
 */
package app.widget

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import jp.co.weltalin.android.customlog.R
import jp.co.weltalin.android.ycalendar.StartActivity
import jp.co.weltalin.android.ycalendar.themes.ThemeManager
import java.util.Calendar

class WeekWidget(intent: Intent, context: Context, widgetId: Int)
    : WeekWidgetBase(intent, context, widgetId) {

    init {
        if (userSession.isLoggedIn()) {
            bindHeaderIcons()
            bindClickIntents()

            // Two is passed to the clear call and to both draw paths, matching the two-row grid.
            clearMonthCanvases(2)
            if (isThemeDark(context)) {
                drawWeekStamps(2, eventMap)
            } else {
                drawMonthCanvases(2, calendarInfo.dates, eventMap)
            }
        }
    }

    private fun bindHeaderIcons() {
        val widgetBgColorInt = Color.parseColor(widgetBgColor.rgb.value)
        remoteViews.setInt(R.id.background, "setColorFilter", widgetBgColorInt)
        // ThemeManager is initialised before the tiled-bitmap and tint calls that follow.
        ThemeManager.initInstance(context)
        val bgBitmap = ThemeManager.createTiledBitmap(context, widthDp)
        remoteViews.setImageViewBitmap(R.id.weather_background, bgBitmap)
        setRoundedCorners(widgetBgColorInt, context.resources.getDimensionPixelOffset(R.dimen.widget_8_od_background_radius))

        /* タイトルアイコン(二週間表示の場合はweather iconを隠す) */
        remoteViews.setViewVisibility(R.id.title_image_weather, View.GONE)
        // A null tint result leaves the image view as the layout set it.
        ThemeManager.tintBitmap(context, R.drawable.ic_widget_od_title_back)?.let {
            remoteViews.setImageViewBitmap(R.id.btn_header_today, it)
        }
        ThemeManager.tintBitmap(context, R.drawable.ic_widget_od_title_add)?.let {
            remoteViews.setImageViewBitmap(R.id.title_add, it)
        }
        ThemeManager.tintBitmap(context, R.drawable.ic_widget_od_title_go)?.let {
            remoteViews.setImageViewBitmap(R.id.img_header_right, it)
        }
        ThemeManager.tintBitmap(context, R.drawable.ic_widget_od_title_feed)?.let {
            remoteViews.setImageViewBitmap(R.id.img_header_left, it)
        }
    }

    private fun bindClickIntents() {
        // The title is written from calendar through the override below before any intent is
        // bound.
        updateHeader(calendar)
        // 予定追加画面へ
        val startApp = Intent().apply {
            setClass(context, StartActivity::class.java)
            putExtra("APP_ACTIVITY_ID", 27)
            putExtra("start_with", "start_with_widget_add_schedule_42")
            flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        }
        // Header request codes are -(appWidgetId * 100 + slot), with slot 7 add, 5 today, 3 next and
        // 4 previous. For example, widget 12's add button gets -1207. With FLAG_UPDATE_CURRENT, a
        // shared code would overwrite another button's extras. Being negative also keeps these
        // codes apart from the positive day-cell codes.
        remoteViews.setOnClickPendingIntent(
                R.id.title_add,
                PendingIntent.getActivity(
                        context,
                        -(appWidgetId * 100 + 7),
                        startApp,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
        )
        // 今日/今週
        Calendar.getInstance().let { toDayCal ->
            val toDayIntent = createSelectDateIntent(context, WidgetType.WEEK_42)
            // Carries the current time rather than any grid date.
            toDayIntent.putExtra("select_date_millis", toDayCal.timeInMillis)
            remoteViews.setOnClickPendingIntent(
                    R.id.btn_header_today,
                    createBroadcastIntent(
                            context,
                            -(appWidgetId * 100 + 5),
                            toDayIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
            )
        }
        // 次の二週間
        Calendar.getInstance().let { rightCal ->
            rightCal.timeInMillis = calendarInfo.dates[0][0]
            // Two WEEK_OF_MONTH units add 14 days to the grid's first cell, crossing month ends as
            // needed. A grid starting on day 3 yields day 17, at the first cell's time of day.
            rightCal.add(Calendar.WEEK_OF_MONTH, 2)
            val rightIntent = createSelectDateIntent(context, WidgetType.WEEK_42)
            rightIntent.putExtra("select_date_millis", rightCal.timeInMillis)
            remoteViews.setOnClickPendingIntent(
                    R.id.btn_header_right,
                    createBroadcastIntent(
                            context,
                            -(appWidgetId * 100 + 3),
                            rightIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
            )
        }
        // 前の二週間
        Calendar.getInstance().let { leftCal ->
            leftCal.timeInMillis = calendarInfo.dates[0][0]
            // Moves 14 days back from the same first cell, so the two buttons are symmetric around
            // the current grid.
            leftCal.add(Calendar.WEEK_OF_MONTH, -2)
            val leftIntent = createSelectDateIntent(context, WidgetType.WEEK_42)
            leftIntent.putExtra("select_date_millis", leftCal.timeInMillis)
            remoteViews.setOnClickPendingIntent(
                    R.id.btn_header_left,
                    createBroadcastIntent(
                            context,
                            -(appWidgetId * 100 + 4),
                            leftIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
            )
        }
    }

    /**
     * Only colours are reinitialised; the bound views come from init.
     */
    override fun updateLayout() {
        initColors()
    }

    /**
     * Calendar.MONTH is zero-based, hence the + 1. The year and month shown come from the Calendar
     * passed in, independent of calendarInfo.dates.
     */
    override fun updateHeader(cal: Calendar) {
        val year
                = cal[Calendar.YEAR]
        val month
                = cal[Calendar.MONTH] + 1

        remoteViews.setTextViewText(R.id.text_year, year.toString())
        remoteViews.setTextColor(R.id.text_year, ThemeManager.getMenuIconColor(context))
        remoteViews.setTextColor(R.id.text_slush, ThemeManager.getMenuIconColor(context))

        remoteViews.setTextViewText(R.id.text_month, month.toString())
        remoteViews.setTextColor(R.id.text_month, ThemeManager.getMenuIconColor(context))
        remoteViews.setTextViewText(R.id.text_gatsu, "月")
        remoteViews.setTextColor(R.id.text_gatsu, ThemeManager.getMenuIconColor(context))
    }

    /**
     * Logged-out widgets get the logged-out layout, matching the check that skips all binding in
     * init.
     */
    override fun getLayoutId(): Int =
        if (userSession.isLoggedIn()) R.layout.widget_week_42_layout else R.layout.widget_logged_out_layout
}
