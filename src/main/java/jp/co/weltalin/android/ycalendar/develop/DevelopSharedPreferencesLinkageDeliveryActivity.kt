/*
 * A developer screen that shows and edits two per-account timestamps kept in secure preferences
 * for the account returned by getLastSyncGuid. setUpViews loads that id, and refreshTimestamps
 * reads both stored values and formats them for the two labels. Each button opens a date picker
 * and then a time picker. The chosen moment is written back as Unix seconds, and the labels are
 * refreshed. When no id exists, the labels are never filled and the buttons get no handlers.
 */
package jp.co.weltalin.android.ycalendar.develop

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import app.calendar.model.Guid
import app.calendar.model.Unixtime
import app.util.DateUtils
import app.secure.prefs.AppPreferences
import java.text.SimpleDateFormat
import java.util.Calendar
import jp.co.weltalin.android.ycalendar.ApiProvider
import jp.co.weltalin.android.ycalendar.AppComponentFactory
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.presentation.base.ToolbarActivity

/**
 * 連携配信で利用するTimestamp情報確認Activity
 */
class DevelopSharedPreferencesLinkageDeliveryActivity : ToolbarActivity() {
    /**
     * Assigned in setUpViews before the id check, so it is set whenever refreshTimestamps or a
     * picker callback can run.
     */
    lateinit var securePreferences: AppPreferences
    /**
     * Id whose timestamps are shown; when it is null, refreshTimestamps returns without touching
     * the labels.
     */
    private var guid: Guid? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.develop_activity_shared_preferences_linkage_delivary)
        setToolbar(resources.getString(R.string.app_name))
        setBackBtn()
        setUpViews()
    }

    private fun setUpViews() {
        val context = applicationContext
        securePreferences = ApiProvider.getSecureKeyStore(context)
        val eventRepository = AppComponentFactory.createEventRepository(context)
        guid = eventRepository.getLastSyncGuid()
        // Local non-null copy captured by both listeners; returning here leaves the labels at
        // their layout text and the buttons without click handlers.
        val guid = guid ?: return

        refreshTimestamps()

        // Read once at setup, so the date pickers open on the day the screen was built, not the
        // day of the click.
        val calendar = Calendar.getInstance()
        findViewById<Button>(R.id.debug_shared_preference_lastsync_time_update_btn).setOnClickListener { _ ->
            DatePickerDialog(
                this,
                createUpdateDateListener(guid),
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
            ).show()
        }
        findViewById<Button>(R.id.debug_shared_preference_lastmodified_time_update_btn).setOnClickListener { _ ->
            DatePickerDialog(
                this,
                createInsertDateListener(guid),
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
            ).show()
        }
    }

    private fun refreshTimestamps() {
        val guid = guid ?: return
        // Built on each refresh with the default locale and time zone, so the shown time is local
        // wall-clock time.
        val formatter = SimpleDateFormat("yyyy/MM/dd HH:mm:ss")

        val lastSyncTime = securePreferences.getLastSyncTime(guid.value)
        findViewById<TextView>(R.id.debug_shared_preference_lastsync_time_tv).text =
            if (lastSyncTime >= 0) {
                val time = Unixtime.fromSeconds(lastSyncTime)
                formatter.format(time.toCalendar().time)
            } else {
                "未設定"
            }

        val lastFolderModifiedTime = securePreferences.getLastUpdated(guid.value)
        findViewById<TextView>(R.id.debug_shared_preference_lastmodified_time_tv).text =
            if (lastFolderModifiedTime >= 0) {
                val time = Unixtime.fromSeconds(lastFolderModifiedTime)
                formatter.format(time.toCalendar().time)
            } else {
                "未設定"
            }
    }

    /**
     * Returns the date step of the two-step picker used by the last-modified button; the chosen
     * day is held in the lambda until a time is picked, and the result is stored through
     * setTimestamp.
     */
    private fun createInsertDateListener(guid: Guid): DatePickerDialog.OnDateSetListener {
        return DatePickerDialog.OnDateSetListener { _, year, month, day ->
            val calendar = Calendar.getInstance()
            // Opens at the current hour and minute in 24-hour mode.
            TimePickerDialog(
                this@DevelopSharedPreferencesLinkageDeliveryActivity,
                { _, hourOfDay, minute ->
                    val calendar = Calendar.getInstance()
                    // Sets year, month, day, hour and minute, with seconds at zero. The month from
                    // DatePickerDialog is already zero-based, as Calendar expects. Milliseconds
                    // keep the value from getInstance. Picking hour 14 and minute 5 gives
                    // 14:05:00.
                    calendar[year, month, day, hourOfDay, minute] = 0
                    val lastFolderModifiedTime = DateUtils.toUnixtime(calendar)
                    securePreferences.setTimestamp(
                        guid.value,
                        lastFolderModifiedTime.seconds
                    )
                    // Re-reads both values so the label shows what was just stored.
                    refreshTimestamps()
                },
                calendar[Calendar.HOUR_OF_DAY],
                calendar[Calendar.MINUTE],
                true
            ).show()
        }
    }

    /**
     * Used by the last-sync button; the stored value is the picked local time converted to
     * seconds.
     */
    private fun createUpdateDateListener(guid: Guid): DatePickerDialog.OnDateSetListener {
        // Same date-then-time flow as the other listener, but writes through setSize.
        return DatePickerDialog.OnDateSetListener { _, year, month, day ->
            val calendar = Calendar.getInstance()
            TimePickerDialog(
                this@DevelopSharedPreferencesLinkageDeliveryActivity,
                { _, hourOfDay, minute ->
                    val calendar = Calendar.getInstance()
                    calendar[year, month, day, hourOfDay, minute] = 0
                    val lastSyncTime = DateUtils.toUnixtime(calendar)
                    securePreferences.setSize(
                        guid.value,
                        lastSyncTime.seconds
                    )
                    refreshTimestamps()
                },
                calendar[Calendar.HOUR_OF_DAY],
                calendar[Calendar.MINUTE],
                true
            ).show()
        }
    }
}
