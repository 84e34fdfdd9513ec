/*
 * Serves as the base for month-view widgets. For a logged-in user, construction records a date
 * chosen through a select-date intent, then builds the month grid for the stored date and loads
 * that month's schedules into eventMap, all before subclass init runs. The selection is saved
 * under the MONTH_44 type id, so later instances read it back.
 */
package app.widget

import android.content.Context
import android.content.Intent
import android.util.SparseArray
import app.log2.ErrorReporter
import calendar2.MonthGrid
import java.util.Calendar
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule

abstract class MonthWidgetBase2(
    intent: Intent?,
    context: Context,
    widgetId: Int
) : MonthWidgetBase(context, widgetId) {

    /**
     * Set only in initSize, so it is initialized only when the user is logged in.
     */
    protected lateinit var calendarTableInfo: MonthGrid
    protected var eventMap: SparseArray<SparseArray<Schedule?>> = SparseArray()
        private set
    protected val calendar: Calendar = Calendar.getInstance()

    init {
        if (userSession.isLoggedIn()) {
            applySelectedDate(intent)
            initSize()
        }
    }

    private fun applySelectedDate(intent: Intent?) {
        if (intent == null) return
        // A null intent or any other action leaves the stored selection untouched.
        if ("action_select_date" == intent.action) {
            val selectedTime = intent.getLongExtra("select_date_millis", 0L)
            val selectedCal = Calendar.getInstance().apply { timeInMillis = selectedTime }
            val todayCal = Calendar.getInstance()
            // A selection in today's year and month is stored as 0, meaning the current month.
            // E.g. a day later this month saves 0, while a day in the next month saves its millis.
            val dateInMillis = if (todayCal.get(Calendar.YEAR) == selectedCal.get(Calendar.YEAR) &&
                todayCal.get(Calendar.MONTH) == selectedCal.get(Calendar.MONTH)
            ) {
                0L
            } else {
                selectedTime
            }
            WidgetUtils.saveSelectedDate(context, WidgetType.MONTH_44.typeId, dateInMillis)
        }
    }

    private fun initSize() {
        val savedDate = WidgetUtils.getSelectedDate(context, WidgetType.MONTH_44.typeId, 0L)
        // A stored value of 0 or less keeps calendar at the current time.
        if (savedDate > 0) {
            calendar.timeInMillis = savedDate
        }
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH) + 1
        calendarTableInfo = MonthGrid(year, month, displayMode)
        val startDate = calendarTableInfo.dates[0][0]
        try {
            val result = eventLayout.getMonthEvents(year, month, startDate, false).blockingGet()
            @Suppress("UNCHECKED_CAST")
            val events = result as SparseArray<SparseArray<Schedule?>>?
            if (events != null) {
                // A null result or an exception leaves eventMap as the empty map it started as.
                eventMap = events
            }
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }

    override fun getHeightRatio(): Float = 1.0f
}
