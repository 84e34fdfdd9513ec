/*
 * Builds a two-week view for a logged-in user. The constructor stores any date chosen through a
 * select-date intent, builds a WeekGrid around the stored date, loads its schedules, and fills the
 * weekday labels and the 14 day cells, all before subclass init runs. Each cell gets its date
 * number, a color from the weekday options and holidays, either a weather icon or a rokuyo label,
 * a today highlight, and a click that opens the app at that date. The selection is saved under the
 * WEEK_42 type id. updateHeader is the hook subclasses supply, and it is called while this
 * constructor is still running.
 */
package app.widget

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.util.SparseArray
import android.view.View
import androidx.core.content.ContextCompat
import app.calendar.info.HolidayRepository
import app.calendar.info.RokuyoRepository
import app.calendar.model.Unixtime
import app.display.getWeatherIconAltId
import app.log2.ErrorReporter
import calendar2.CalendarStateManager
import calendar2.WeekGrid
import java.util.Calendar
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.StartActivity
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import jp.co.weltalin.android.ycalendar.themes.ThemeManager

// Base for widgets that show two weeks
abstract class WeekWidgetBase(
    intent: Intent?,
    context: Context,
    widgetId: Int
) : MonthWidgetBase(context, widgetId) {

    /**
     * initSize resets this to the first shown day; subclasses read it for their header and paging.
     */
    protected val calendar: Calendar = Calendar.getInstance()
    protected lateinit var calendarInfo: WeekGrid
    protected var eventMap: SparseArray<SparseArray<Schedule?>> = SparseArray()
        private set

    /**
     * Order matters here. applySelectedDate must save the selection before initSize reads it, and
     * updateViews needs the grid that initSize builds.
     */
    init {
        if (userSession.isLoggedIn()) {
            applySelectedDate(intent)
            initSize()
            updateViews()
        }
    }

    private fun applySelectedDate(intent: Intent?) {
        if (intent != null && "action_select_date" == intent.action) {
            val dateInMillis = intent.getLongExtra("select_date_millis", 0L)
            val cal = Calendar.getInstance()
            // The comparison grid is built from the current time, not from the stored selection.
            // Any date in the fortnight containing now is therefore treated as the default.
            val calendarInfo = WeekGrid(cal.timeInMillis, displayMode)
            // A date inside the current two weeks is stored as 0
            var selection = 0L
            if ((calendarInfo.dates[0][0] > dateInMillis) || (calendarInfo.dates[1][6] < dateInMillis)) {
                selection = dateInMillis
            }
            WidgetUtils.saveSelectedDate(context, WidgetType.WEEK_42.typeId, selection)
        }
    }

    private fun updateViews() {
        val today = WidgetUtils.getToday()
        val holidayList = CalendarStateManager.getInstance(context).optionStates
        val weekdays = arrayOf(
            context.getString(R.string.day_su_jp),
            context.getString(R.string.day_mo_jp),
            context.getString(R.string.day_tu_jp),
            context.getString(R.string.day_we_jp),
            context.getString(R.string.day_th_jp),
            context.getString(R.string.day_fr_jp),
            context.getString(R.string.day_sa_jp)
        )
        val textColor = widgetTextColor.color
        val holidayColor = ContextCompat.getColor(context, R.color.holiday_color)
        val saturdayColor = ContextCompat.getColor(context, R.color.saturday_color)
        for (i in 0..6) {
            // Rotates the labels by displayMode. With displayMode 2, column 0 gets index 1, and
            // column 6 gets 7, which wraps to 0, the Sunday label.
            var dayOffset = displayMode - 1 + i
            if (dayOffset > 6) {
                dayOffset -= 7
            }
            val resId = WidgetUtils.getIdByName(context, "appwidget_weekday_$i")
            remoteViews.setTextViewText(resId, weekdays[dayOffset])
            remoteViews.setTextColor(resId, textColor)
        }
        for (row in 0..1) {
            for (col in 0..6) {
                val millis = calendarInfo.dates[row][col]
                // View ids are resolved from names built from the row and column, both 1-based.
                val textViewId = WidgetUtils.getIdByName(context, "month_date_text_${row + 1}_${col + 1}")
                val subTextViewId = WidgetUtils.getIdByName(context, "month_date_sub_${row + 1}_${col + 1}")
                val weatherIconId = WidgetUtils.getIdByName(context, "month_date_weather_${row + 1}_${col + 1}")
                val cell = Calendar.getInstance()
                cell.timeInMillis = millis
                val holidayName = HolidayRepository.getInstance(context).getHolidayNameByMillis(millis)
                remoteViews.setTextViewText(textViewId, cell.get(Calendar.DAY_OF_MONTH).toString())
                // An option value of 1 for the cell's weekday colors the date: index 6 (Saturday)
                // gets the Saturday color, any other day the holiday color. A missing entry
                // defaults to 0 and keeps the text color.
                val weekday = holidayList.get(cell.get(Calendar.DAY_OF_WEEK) - 1, 0)
                if (weekday != 1) {
                    remoteViews.setTextColor(textViewId, textColor)
                } else {
                    if (cell.get(Calendar.DAY_OF_WEEK) - 1 == 6) {
                        remoteViews.setTextColor(textViewId, saturdayColor)
                    } else {
                        remoteViews.setTextColor(textViewId, holidayColor)
                    }
                }
                val holidayBackgroundColor = ThemeManager.withAlpha(ContextCompat.getColor(context, R.color.holiday_color), 0xFF)
                // A named holiday overrides the weekday color with the opaque holiday color.
                if (holidayName != null && holidayName != "") {
                    remoteViews.setTextColor(textViewId, holidayBackgroundColor)
                }
                // Despite its name, fallback is true only when a weather icon was set, and it then
                // also hides the rokuyo label.
                var fallback = false
                val toMillis = Calendar.getInstance()
                toMillis.timeInMillis = today.timeInMillis
                toMillis.add(Calendar.DAY_OF_MONTH, 7)
                val list = weatherList
                // Weather is looked up only for cells from today through today plus 7 days,
                // inclusive, and only when weatherList is present. The first entry matching the
                // cell's date wins.
                if ((millis >= today.timeInMillis) && (millis <= toMillis.timeInMillis) && list != null) {
                    val weather = list.firstOrNull { w ->
                        val unixtime = Unixtime.fromMillis(millis)
                        w.matchesDate(unixtime)
                    }
                    if (weather != null) {
                        val weatherId = weather.weather.type.getWeatherIconAltId()
                        remoteViews.setViewVisibility(weatherIconId, View.VISIBLE)
                        remoteViews.setImageViewResource(weatherIconId, weatherId)
                        fallback = true
                    }
                }
                if (!fallback) {
                    remoteViews.setViewVisibility(weatherIconId, View.GONE)
                }
                val rokuyoName = RokuyoRepository.getInstance(context).getRokuyoName(millis)
                if (rokuyoName != null && rokuyoName != "" && !fallback) {
                    remoteViews.setViewVisibility(subTextViewId, View.VISIBLE)
                    remoteViews.setTextViewText(subTextViewId, rokuyoName)
                    remoteViews.setTextColor(subTextViewId, textColor)
                } else {
                    remoteViews.setViewVisibility(subTextViewId, View.GONE)
                }
                // Only a cell whose millis equal today's exactly is highlighted and sets the
                // header; a subclass may overwrite that header later.
                if (millis == today.timeInMillis) {
                    updateHeader(cell)
                    remoteViews.setInt(textViewId, "setBackgroundColor", ThemeManager.getCellColor(context, 65))
                } else {
                    remoteViews.setInt(textViewId, "setBackgroundColor", ContextCompat.getColor(context, R.color.background))
                }
                val intent = Intent(context, StartActivity::class.java)
                intent.putExtra("select_date_millis", millis)
                intent.putExtra("start_with", "start_with_widget")
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                // Cell codes are id*100 + (row+1)*10 + col, e.g. widget 12, row 1, col 6 gives
                // 1226. The offsets fall in 10..26, which keeps cells distinct within a widget and
                // below the next widget's block.
                val requestCode = ((appWidgetId * 100) + ((row + 1) * 10) + col)
                remoteViews.setOnClickPendingIntent(
                    textViewId,
                    PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
                )
            }
        }
    }

    private fun initSize() {
        val millis = WidgetUtils.getSelectedDate(context, WidgetType.WEEK_42.typeId, 0L)
        if (millis > 0) {
            calendar.timeInMillis = millis
        }
        calendarInfo = WeekGrid(calendar.timeInMillis, displayMode)
        // Snapping calendar to the first shown day makes subclasses page from the grid start
        // rather than from the stored date.
        calendar.timeInMillis = calendarInfo.dates[0][0]
        try {
            // Events are requested from the first shown day up to the first day of row 2, the row
            // after the two shown. A null result or an exception leaves eventMap empty.
            val schedulesArray = eventLayout.getEvents(
                calendarInfo.dates[0][0],
                calendarInfo.dates[2][0],
                false
            ).blockingGet()
            val arr = schedulesArray as SparseArray<SparseArray<Schedule?>>?
            if (arr != null) {
                eventMap = arr
            }
        } catch (ex: Exception) {
            ErrorReporter.report(ex)
        }
    }

    /**
     * Half the 1.0 ratio that MonthWidgetBase2 returns.
     */
    override fun getHeightRatio(): Float = 0.5f

    /**
     * Called from updateViews during base construction, so implementations must not rely on their
     * own class's property initializers having run.
     */
    protected abstract fun updateHeader(cal: Calendar)
}
