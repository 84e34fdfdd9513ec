/*
 * Renders the month-grid home screen widget into RemoteViews from inside its constructor. For a
 * logged-in user, init tints the header icons, then writes the year and month title with add,
 * today, next and previous click intents. It then binds a day grid of up to six weeks, and finally
 * clears and redraws the event canvases. The calendar, table, event and weather data are inherited
 * from MonthWidgetBase2. The shared calendar is only read here, never shifted, so every step sees
 * the same displayed month.
 */
package app.widget

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import app.calendar.info.HolidayRepository
import app.calendar.info.RokuyoRepository
import app.calendar.model.Unixtime
import app.display.getWeatherIconAltId
import calendar2.CalendarStateManager
import jp.co.weltalin.android.customlog.R
import jp.co.weltalin.android.ycalendar.StartActivity
import jp.co.weltalin.android.ycalendar.themes.ThemeManager
import java.util.Calendar

class MonthWidget(intent: Intent, context: Context, widgetId: Int)
    : MonthWidgetBase2(intent, context, widgetId) {

    init {
        // Logged-out widgets skip all binding; getLayoutId picks the logged-out layout under the
        // same condition.
        if (userSession.isLoggedIn()) {
            bindHeaderIcons()
            bindHeaderTitleAndIntents()
            bindDayGrid()

            // Clearing comes before both draw paths. Both paths receive the same week count, so
            // they cover the same rows.
            clearMonthCanvases(calendarTableInfo.weekCount)
            if (isThemeDark(context)) {
                drawWeekStamps(calendarTableInfo.weekCount, eventMap)
            } else {
                drawMonthCanvases(calendarTableInfo.weekCount, calendarTableInfo.dates, eventMap)
            }
        }
    }

    private fun bindHeaderIcons() {
        // Color.parseColor throws IllegalArgumentException on an unparsable string, which would
        // stop the whole build here.
        val widgetBgColorInt = Color.parseColor(widgetBgColor.rgb.value)
        remoteViews.setInt(R.id.background, "setColorFilter", widgetBgColorInt)
        // ThemeManager is initialised with this context before the tiled-bitmap and tint calls
        // below.
        ThemeManager.initInstance(context)
        val bgBitmap = ThemeManager.createTiledBitmap(context, widthDp)
        remoteViews.setImageViewBitmap(R.id.weather_background, bgBitmap)
        setRoundedCorners(widgetBgColorInt, context.resources.getDimensionPixelOffset(R.dimen.widget_8_od_background_radius))

        /* タイトルアイコン(月表示の場合はweather iconを隠す) */
        remoteViews.setViewVisibility(R.id.title_image_weather, View.GONE)

        // tintBitmap may return null. In that case the image view keeps whatever the layout set
        // and no error is raised.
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

    private fun bindHeaderTitleAndIntents() {
        // Calendar.MONTH is zero-based, so March, stored as 2, is shown as 3.
        val year
                = calendar[Calendar.YEAR]
        val month
                = calendar[Calendar.MONTH] + 1
        remoteViews.setTextViewText(R.id.text_year, year.toString())
        remoteViews.setTextColor(R.id.text_year, ThemeManager.getMenuIconColor(context))
        remoteViews.setTextColor(R.id.text_slush, ThemeManager.getMenuIconColor(context))

        remoteViews.setTextViewText(R.id.text_month, month.toString())
        remoteViews.setTextColor(R.id.text_month, ThemeManager.getMenuIconColor(context))
        remoteViews.setTextViewText(R.id.text_gatsu, "月")
        remoteViews.setTextColor(R.id.text_gatsu, ThemeManager.getMenuIconColor(context))
        // 予定追加画面へ
        val startApp = Intent().apply {
            setClass(context, StartActivity::class.java)
            putExtra("APP_ACTIVITY_ID", 28)
            putExtra("start_with", "start_with_widget_add_schedule_44")
            flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        }
        // Header request codes are negative per-widget slots. For widget 3, add is -307, and
        // today, next and previous use -305, -303 and -304, so each button keeps its own
        // PendingIntent under FLAG_UPDATE_CURRENT.
        remoteViews.setOnClickPendingIntent(
                R.id.title_add,
                PendingIntent.getActivity(
                        context,
                        -(appWidgetId * 100 + 7),
                        startApp,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
        )
        // 今日/今月
        Calendar.getInstance().let { toDayCal ->
            val toDayIntent = createSelectDateIntent(context, WidgetType.MONTH_44)
            // Carries the current time, not the displayed month's time.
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
        // 次の月
        Calendar.getInstance().let { rightCal ->
            rightCal.timeInMillis = calendar.timeInMillis
            // Working on a copy leaves the shared calendar on the displayed month, which
            // bindDayGrid later compares against. Calendar.add rolls the year, so December becomes
            // January. It also clamps the day, so a 31st moves to the last day of a shorter next
            // month.
            rightCal.add(Calendar.MONTH, 1) // 次の月
            val rightIntent = createSelectDateIntent(context, WidgetType.MONTH_44)
            rightIntent.putExtra(
                    "select_date_millis",
                    rightCal.timeInMillis
            )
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
        // 前の月
        Calendar.getInstance().let { leftCal ->
            leftCal.timeInMillis = calendar.timeInMillis
            // Uses the same copy-then-shift as the next-month intent, but one month back; from
            // January it lands in December of the previous year.
            leftCal.add(Calendar.MONTH, -1) // 前の月
            val leftIntent = createSelectDateIntent(
                    context,
                    WidgetType.MONTH_44
            )
            leftIntent.putExtra(
                    "select_date_millis",
                    leftCal.timeInMillis
            )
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

    private fun bindDayGrid() {
        val toDayCal = WidgetUtils.getToday()
        // weekCount decides which rows are visible. With 5, only the sixth wrapper is hidden; with
        // 4, both the fifth and sixth are. The cells of hidden rows are still bound below.
        if (calendarTableInfo.weekCount < 6) {
            remoteViews.setViewVisibility(R.id.month_date_grid_6_wrapper, View.GONE)
        } else {
            remoteViews.setViewVisibility(R.id.month_date_grid_6_wrapper, View.VISIBLE)
        }
        if (calendarTableInfo.weekCount < 5) {
            remoteViews.setViewVisibility(R.id.month_date_grid_5_wrapper, View.GONE)
        } else {
            remoteViews.setViewVisibility(R.id.month_date_grid_5_wrapper, View.VISIBLE)
        }
        // 曜日ごとの休日設定を取得
        val holidayList = CalendarStateManager.getInstance(context).optionStates

        // 曜日
        val weekDays = arrayOf(
                context.getString(R.string.sunday_abb),
                context.getString(R.string.monday_abb),
                context.getString(R.string.tuesday_abb),
                context.getString(R.string.wednesday_abb),
                context.getString(R.string.thursday_abb),
                context.getString(R.string.friday_abb),
                context.getString(R.string.saturday_abb)
        )
        // This colour is used for every day without holiday colouring, not only for today.
        val todayTextColorInt = widgetTextColor.color
        val holidayTextColorInt = ContextCompat.getColor(
                context, R.color.widget_calendar_text_holiday
        )
        val saturdayTextColorInt = ContextCompat.getColor(
                context, R.color.widget_calendar_text_saturday
        )


        var idDateSub: Int
        var idDateText: Int
        var idDateWeather: Int

        // i is the column (0 to 6) and j the row (0 to 5). calendarTableInfo.dates must therefore
        // hold six rows of seven timestamps even when fewer weeks are shown.
        for (i in 0..6) {
            // displayMode sets the first column's weekday on a 1-to-7 scale, with 1 as Sunday. For
            // displayMode 2, column 0 is Monday, and column 6 gives 1 + 6 = 7, which wraps to 0,
            // Sunday. A displayMode below 1 would give a negative index.
            var weekDayIndex = displayMode - 1
            weekDayIndex += i
            if (weekDayIndex > 6) {
                weekDayIndex -= 7
            }

            // Ids are looked up by name at runtime. Weekday headers use the 0-based column, while
            // day cells use 1-based row and column; for example, j = 1, i = 3 gives
            // month_date_text_2_4.
            val viewIdWeekDay = WidgetUtils.getIdByName(context, "appwidget_weekday_$i")
            remoteViews.setTextViewText(viewIdWeekDay, weekDays[weekDayIndex])
            for (j in 0..5) {
                val millis = calendarTableInfo.dates[j][i]
                idDateText = WidgetUtils.getIdByName(context, "month_date_text_" + (j + 1) + "_" + (i + 1))
                idDateSub = WidgetUtils.getIdByName(
                        context,
                        "month_date_sub_" + (j + 1) + "_" + (i + 1)
                )
                idDateWeather = WidgetUtils.getIdByName(
                        context,
                        "month_date_weather_" + (j + 1) + "_" + (i + 1)
                )
                val cloneCalendar = Calendar.getInstance()
                cloneCalendar.timeInMillis = millis
                val holidayName = HolidayRepository.getInstance(context).getHolidayNameByMillis(millis)

                remoteViews.setTextViewText(
                        idDateText,
                        cloneCalendar[Calendar.DAY_OF_MONTH].toString()
                )
                val alpha: Int

                // A cell belongs to another month when its month differs from the displayed
                // calendar's. Such days use alpha 68 out of 255, while current-month days are
                // fully opaque.
                if (cloneCalendar[Calendar.MONTH] != calendar[Calendar.MONTH]) {
                    // Other month
                    alpha = 68
                    // 休日に設定された曜日の場合
                    if (holidayList.get(cloneCalendar.get(Calendar.DAY_OF_WEEK) - 1, 0) == 1) {
                        // A marked Saturday keeps the Saturday colour; any other marked weekday,
                        // Sunday included, takes the holiday colour.
                        if (cloneCalendar[Calendar.DAY_OF_WEEK] - 1 == 6) {
                            remoteViews.setTextColor(
                                    idDateText,
                                    ThemeManager.withAlpha(saturdayTextColorInt, 68)
                            )
                        } else {
                            remoteViews.setTextColor(
                                    idDateText,
                                    ThemeManager.withAlpha(holidayTextColorInt, 68)
                            )
                        }
                    } else {
                        remoteViews.setTextColor(
                                idDateText,
                                ThemeManager.withAlpha(todayTextColorInt, 68)
                        )
                    }
                } else {
                    // Current month
                    alpha = 255
                    // 休日に設定された曜日の場合
                    if (holidayList.get(cloneCalendar.get(Calendar.DAY_OF_WEEK) - 1, 0) == 1) {
                        if (cloneCalendar[Calendar.DAY_OF_WEEK] - 1 == 6) {
                            remoteViews.setTextColor(
                                    idDateText,
                                    saturdayTextColorInt
                            )
                        } else {
                            remoteViews.setTextColor(
                                    idDateText,
                                    holidayTextColorInt
                            )
                        }
                    } else {
                        remoteViews.setTextColor(idDateText, todayTextColorInt)
                    }
                }

                // 祝日名が入っている場合のみ祝日扱い
                if (holidayName != null && holidayName != "") {
                    val holidayAltId
                            = ContextCompat.getColor(
                            context, R.color.widget_calendar_text_holiday
                    )
                    // This runs after the weekday colouring, so a named holiday overrides it while
                    // keeping the cell's 68 or 255 alpha.
                    remoteViews.setTextColor(idDateText, ThemeManager.withAlpha(holidayAltId, alpha))
                }

                // 天気予報
                val lastMillis = Calendar.getInstance()
                // The forecast window runs from today through seven days later, with both ends
                // inclusive. With today at day 10, only cells for days 10 to 17 are searched.
                lastMillis.timeInMillis = toDayCal.timeInMillis
                lastMillis.add(Calendar.DAY_OF_MONTH, 7)
                var bWeatherExists = false
                // this.weatherList is the inherited list. The local of the same name is null
                // outside the window, which skips the search.
                val weatherList = if (millis >= toDayCal.timeInMillis && millis <= lastMillis.timeInMillis) {
                    this.weatherList
                } else {
                    null
                }
                if (weatherList != null) {
                    val weatherItem = weatherList.find {
                        it.matchesDate(Unixtime.fromMillis(millis))
                    }
                    if (weatherItem != null) {
                        val weatherIconId = weatherItem.weather.type.getWeatherIconAltId()
                        remoteViews.setViewVisibility(idDateWeather, View.VISIBLE)
                        remoteViews.setImageViewResource(idDateWeather, weatherIconId)
                        bWeatherExists = true
                    }
                }
                if (!bWeatherExists) {
                    remoteViews.setViewVisibility(idDateWeather, View.GONE)
                }

                // 六曜
                val rokuyo = RokuyoRepository.getInstance(context).getRokuyoName(millis)
                // The RokuyoRepository name fills the sub line only when it is non-empty and this
                // cell got no weather icon; otherwise the sub line is hidden.
                if (rokuyo != null && rokuyo != "" && !bWeatherExists /*天気がない場合のみ表示*/) {
                    remoteViews.setViewVisibility(idDateSub, View.VISIBLE)
                    remoteViews.setTextViewText(idDateSub, rokuyo)
                } else {
                    remoteViews.setViewVisibility(idDateSub, View.GONE)
                }
                // Today is matched by exact millisecond equality. The grid timestamps and
                // WidgetUtils.getToday() must therefore share the same time of day for the
                // highlight to appear.
                if (millis == toDayCal.timeInMillis) {
                    remoteViews.setInt(
                            idDateText,
                            "setBackgroundColor",
                            ThemeManager.getCellColor(context, 65)
                    )
                } else {
                    remoteViews.setInt(
                            idDateText,
                            "setBackgroundColor",
                            ContextCompat.getColor(context, R.color.widget_cell_bg)
                    )
                }

                // カレンダー画面へ
                val startApp = Intent(context, StartActivity::class.java)
                // Each day opens StartActivity on that day's timestamp and clears the existing
                // task.
                startApp.putExtra("select_date_millis", millis)
                startApp.putExtra("start_with", "start_with_widget")
                startApp.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                // Day codes are appWidgetId * 100 + 10 * (j + 1) + i, which adds 10 to 66 to the
                // widget's base. For widget 3, row 2, column 4, this gives 323. The codes stay
                // positive, apart from the header codes, and below the next widget's base.
                remoteViews.setOnClickPendingIntent(
                        idDateText,
                        PendingIntent.getActivity(
                                context,
                                appWidgetId * 100 + 10 * (j + 1) + i,
                                startApp,
                                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                        )
                )

            }

        }

    }

    /**
     * Only colours are reinitialised here; the RemoteViews content is built in init.
     */
    override fun updateLayout() {
        initColors()
    }

    /**
     * Uses the same login check as init, so a logged-out widget never has month views bound.
     */
    override fun getLayoutId(): Int =
        if (userSession.isLoggedIn()) R.layout.widget_month_44_layout else R.layout.widget_logged_out_layout

}
