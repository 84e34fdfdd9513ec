/*
 * Lets the user pick a start and end date-time, a title and a recurrence rule, then hands them to
 * the calendar app's event insert screen. startCal and endCal are shared state: initCalendars
 * seeds them, the date and time dialogs overwrite their fields and refresh the matching TextView,
 * and openCalendarInsert reads them when the button is tapped. initCalendars must run before
 * initViews because the views are filled by formatting the calendars.
 */
package jp.co.weltalin.android.ycalendar.presentation.develop

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Intent
import android.os.Bundle
import android.provider.CalendarContract
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.TimePicker
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import jp.co.weltalin.android.customlog.R
import jp.co.weltalin.android.ycalendar.presentation.base.ToolbarActivity
import app.util.DateUtil

class DevelopGoogleScheduleRegisterActivity : ToolbarActivity() {

    lateinit var startCal: Calendar
    lateinit var endCal: Calendar
    lateinit var startCalText: TextView
    lateinit var endCalText: TextView
    lateinit var titleEdit: EditText
    lateinit var rruleEdit: EditText
    /**
     * Formats the shown start and end as year/month/day with a 24-hour hour:minute, both for the
     * first fill and after every dialog change.
     */
    private val dateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.JAPAN)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_develop_google_schedule_register)

        setToolbar(getString(R.string.develop_function_google_calendar))
        setBackBtn()

        initCalendars()
        initViews()
    }

    /**
     * カレンダー初期化
     */
    private fun initCalendars() {
        // Both calendars start from the same instant, so the offsets below are measured from one
        // base.
        val now = Calendar.getInstance().timeInMillis
        startCal = Calendar.getInstance().also {
            it.timeInMillis = DateUtil.truncateMinutes(now)
        }
        endCal = Calendar.getInstance().also {
            it.timeInMillis = DateUtil.truncateMinutes(now)
        }

        // 現在の時刻から開始時刻と終了時刻をセット
        if (startCal[Calendar.HOUR_OF_DAY] < 23) {
            startCal.add(Calendar.HOUR_OF_DAY, 1)
            endCal.add(Calendar.HOUR_OF_DAY, 2)
        } else {
            endCal.add(Calendar.HOUR_OF_DAY, 1)
        }
    }

    /**
     * 表示
     */
    private fun initViews() {
        bindDateTimeViews()

        titleEdit = findViewById(R.id.edit_develop_google_schedule_register_title)
        rruleEdit = findViewById(R.id.edit_develop_google_schedule_register_rrule)
        // The button only launches the insert, and the fields are read at tap time, so later
        // dialog edits are included.
        findViewById<Button>(R.id.btn_create_event).setOnClickListener {
            openCalendarInsert()
        }
    }

    /**
     * カレンダー挿入
     */
    private fun openCalendarInsert() {
        // ACTION_INSERT on the Events URI opens an editor prefilled with these extras rather than
        // writing the event itself. Both text fields are sent as strings even when empty.
        val intent = Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startCal.timeInMillis)
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endCal.timeInMillis)
                .putExtra(CalendarContract.Events.TITLE, titleEdit.text.toString())
                .putExtra(CalendarContract.Events.RRULE, rruleEdit.text.toString())
        startActivity(intent)
    }

    /**
     * 日時選択
     */
    private fun bindDateTimeViews() {
        startCalText = findViewById(jp.co.weltalin.android.customlog.R.id.start)
        startCalText.text = dateFormat.format(startCal.timeInMillis)

        endCalText = findViewById(jp.co.weltalin.android.customlog.R.id.end)
        endCalText.text = dateFormat.format(endCal.timeInMillis)

        // Each button opens a dialog seeded from the current calendar value. Date and time are
        // edited separately on the same Calendar, so changing one keeps the other.
        findViewById<Button>(R.id.startDateBtn).setOnClickListener { showStartDatePicker() }
        findViewById<Button>(R.id.endDateBtn).setOnClickListener { showEndDatePicker() }
        findViewById<Button>(R.id.startTimeBtn).setOnClickListener { showStartTimePicker() }
        findViewById<Button>(R.id.endTimeBtn).setOnClickListener { showEndTimePicker() }
    }

    /**
     * 開始時間更新表示
     */
    private fun showStartTimePicker() {
        TimePickerDialog.OnTimeSetListener { view: TimePicker, hourOfDay: Int, minute: Int ->
            run {
                // Hour and minute are set in place on the shared Calendar, keeping its date, so a
                // later insert sends the new time.
                startCal[Calendar.HOUR_OF_DAY] = hourOfDay
                startCal[Calendar.MINUTE] = minute
                startCalText.text = dateFormat.format(startCal.timeInMillis)
            }
        }.also {
            // The true argument requests the 24-hour clock, matching the HH pattern of dateFormat.
            TimePickerDialog(this, it, startCal[Calendar.HOUR_OF_DAY],
                    startCal[Calendar.MINUTE], true).show()
        }
    }

    /**
     * 終了時間更新表示
     */
    private fun showEndTimePicker() {
        TimePickerDialog.OnTimeSetListener { view: TimePicker, hourOfDay: Int, minute: Int ->
            run {
                endCal[Calendar.HOUR_OF_DAY] = hourOfDay
                endCal[Calendar.MINUTE] = minute
                endCalText.text = dateFormat.format(endCal.timeInMillis)
            }
        }.also {
            TimePickerDialog(this, it,
                    endCal[Calendar.HOUR_OF_DAY], endCal[Calendar.MINUTE], true).show()
        }
    }

    /**
     * 開始日更新表示
     */
    private fun showStartDatePicker() {
        DatePickerDialog(this, createDateListener(startCal, startCalText),
                startCal[Calendar.YEAR], startCal[Calendar.MONTH],
                startCal[Calendar.DAY_OF_MONTH]).show()
    }

    /**
     * 終了日更新表示
     */
    private fun showEndDatePicker() {
        DatePickerDialog(this, createDateListener(endCal, endCalText),
                endCal[Calendar.YEAR], endCal[Calendar.MONTH],
                endCal[Calendar.DAY_OF_MONTH]).show()
    }

    /**
     * 日時更新表示
     */
    private fun createDateListener(cal: Calendar, text: TextView): DatePickerDialog.OnDateSetListener {
        // Both date pickers use this listener. It sets year, month and day on the given Calendar,
        // leaving hour and minute intact, and rewrites the given TextView. The dialog's month is
        // zero-based, as Calendar expects.
        return DatePickerDialog.OnDateSetListener { view, year, month, dayOfMonth ->
            run {
                cal.set(year, month, dayOfMonth)
                text.text = dateFormat.format(cal.timeInMillis)
            }
        }
    }
}
