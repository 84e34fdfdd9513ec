/*
 * Builds the alarm and notification settings screen and keeps it in step with stored preferences
 * and notification channel state. onCreate sets up the repositories and preferences, then binds
 * the rows that read stored alarm lists and reminder hours; calPref must be assigned first because
 * buildAlarmList dereferences it with !!. onResume rebinds every section that reads channel state,
 * so changes made in system settings appear on return. Rows that open a picker pass a callback
 * that rebinds that row, and onPause calls ReminderAlarmHelper.resetAlarm each time the screen
 * leaves the foreground.
 */
package jp.co.weltalin.android.ycalendar.alarm

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.analytics.ScreenName
import jp.co.weltalin.android.ycalendar.AppComponentFactory
import jp.co.weltalin.android.ycalendar.CalendarPreferences
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.presentation.base.ToolbarActivity
import jp.co.weltalin.android.ycalendar.presentation.settings.weather.WeatherSettingsActivity
import jp.co.weltalin.android.ycalendar.util.log.customlogger.CustomLoggerEventManager
import app.tracking.SensBeaconLogger
import app.notification.ChannelOffDialog
import app.notification.NotificationChannels
import app.calendar.api.ColorFilterState
import app.calendar.api.WidgetUpdater
import app.util.IntentUtil

class AlarmSettingsActivity : ToolbarActivity() {
    /**
     * Assigned in onCreate and used again in onResume; being lateinit, any read before onCreate
     * throws.
     */
    private lateinit var logRepository: WidgetUpdater
    /**
     * Holds the AM and PM reminder hours, read through getSortOrder and getViewMode in
     * bindReminderRows.
     */
    private lateinit var notificationRepository: ColorFilterState
    /**
     * Null until onCreate; buildAlarmList uses it with !!, so any row binding before that
     * assignment would throw.
     */
    private var calPref: CalendarPreferences? = null
    /**
     * One parsed entry of a stored alarm list: alarmTime is the integer read from the preference
     * string and label comes from RecommendAlarmSettings.bildTimeLabel.
     */
    private class AlarmItem(var label: String, val alarmTime: Int) {
        /**
         * Starts false; buildAlarmList sets it true for every entry it parses.
         */
        var enabled = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_alarm_settings)

        // Must be assigned before setWidgetData and before onResume calls refreshWidget.
        logRepository = AppComponentFactory.createCalendarRepository(application)
        logRepository.setWidgetData(ScreenName.SETTING_ALARM)

        notificationRepository = AppComponentFactory.createLocationRepository(applicationContext)
        setToolbar(resources.getString(R.string.setting_alarm))
        setBackBtn()
        // Has to come before the bind calls below, which read the alarm lists through calPref.
        calPref = CalendarPreferences.getInstance(this)
        bindAlarmRow()
        bindAllAlarmRow()
        bindReminderRows()
        bindWeatherRow()
        // When the launching intent's INTENT_KEY_FROM_VIEW extra equals
        // INTENT_KEY_FROM_UPDATE_DIALOG, the AM reminder picker opens at once; choosing a value
        // rebinds the reminder rows so the new label shows.
        if (IntentUtil.hasStringExtraEquals(intent, "INTENT_KEY_FROM_VIEW", "INTENT_KEY_FROM_UPDATE_DIALOG")) {
            ReminderSelectDialog.showAmDialog(this, object : ReminderSelectDialog.ReminderSelectListener {
                override fun onSelected() {
                    bindReminderRows()
                }
            })
        }
        SensBeaconLogger.logEvent(CustomLoggerEventManager.EXECUTE_ALARM_SETTING.ALARM_SETTING_SHOW)
    }

    public override fun onDestroy() {
        super.onDestroy()
    }

    protected override fun onPause() {
        super.onPause()
        // Runs on every pause, including when the user leaves for a picker-launched screen or the
        // system channel settings.
        ReminderAlarmHelper.resetAlarm(this)
    }

    public override fun onResume() {
        super.onResume()
        // Every section below reads notification channel state, which can change while this
        // activity is in the background, so each is rebound on each resume rather than once in
        // onCreate.
        logRepository.refreshWidget()
        refreshAlarmSection()
        bindChannel2000Row()
        refreshPushSection()
        bindChannel5000Row()
    }

    /**
     * Builds alarm items from the comma-separated list stored in the preferences.
     */
    private fun buildAlarmList(endTimeFlag: Boolean): ArrayList<AlarmItem> {
        val alarmList = ArrayList<AlarmItem>()
        var splitTimeArray: Array<String> = arrayOf();
        // false reads alarmList and true reads allAlarmList; the same flag is passed to
        // bildTimeLabel, so each list is labelled in its own format.
        if (!endTimeFlag) {
            splitTimeArray = Regex(",").split(calPref!!.alarmList, 0).toTypedArray()
        } else {
            splitTimeArray = Regex(",").split(calPref!!.allAlarmList, 0).toTypedArray()
        }

        val registeredList = ArrayList<AlarmItem>()
        // Entries keep their stored order and duplicates are kept; for example "10,30" yields two
        // items with times 10 and 30.
        for (timeStr in splitTimeArray) {
            try {
                // A blank or non-numeric piece throws NumberFormatException, which the catch
                // prints and skips, so one bad entry does not drop the rest.
                val alarmTime = timeStr.toInt()
                val label = RecommendAlarmSettings.bildTimeLabel(alarmTime, endTimeFlag)
                val alarmItem = AlarmItem(label, alarmTime)
                alarmItem.enabled = true
                registeredList.add(alarmItem)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        alarmList.addAll(registeredList)
        return alarmList
    }

    /**
     * Alarm section updates its UI, called in [.onResume].
     */
     private fun refreshAlarmSection() {
        // Only delegates to bindAlarmSection and is called from onResume.
        bindAlarmSection()
    }

    private fun bindAlarmSection() {
        // Shows the section and hides its loading layer, then fills the title, enabled, vibration
        // and sound lines from channel "channel_id_2000_1000".
        val loadingLayer = findViewById<FrameLayout>(R.id.loading_layer)
        val alarmLayout = findViewById<LinearLayout>(R.id.alarm_section)
        alarmLayout.visibility = View.VISIBLE
        loadingLayer.visibility = View.GONE
        val titleTextView =
            alarmLayout.findViewById<TextView>(R.id.alarm_setting_title)
        titleTextView.text = resources.getString(R.string.notification_title)
        val messageTextView =
            alarmLayout.findViewById<TextView>(R.id.alarm_setting_msg)
        messageTextView.visibility = View.VISIBLE
        // The same format string is used for both states; only the inserted on or off word
        // differs.
        if (NotificationChannels.isChannelEnabled(this, "channel_id_2000_1000")) {
            messageTextView.text = getString(R.string.notification_detail, getString(R.string.notification_detail_on))
        } else {
            messageTextView.text = getString(R.string.notification_detail, getString(R.string.notification_detail_off))
        }
        val vibrateTextView =
            alarmLayout.findViewById<TextView>(R.id.notification_vibrate_msg)
        vibrateTextView.visibility = View.VISIBLE
        if (NotificationChannels.isChannelVibrating(this, "channel_id_2000_1000")) {
            vibrateTextView.text = getString(R.string.notification_vibrate, getString(R.string.notification_detail_on))
        } else {
            vibrateTextView.text = getString(R.string.notification_vibrate, getString(R.string.notification_detail_off))
        }
        val soundTextView =
            alarmLayout.findViewById<TextView>(R.id.notification_sound_msg)
        soundTextView.visibility = View.VISIBLE
        // The sound line shows the title reported for the channel itself.
        soundTextView.text = getString(R.string.notification_sound,
            NotificationChannels.getChannelSoundTitle(this, "channel_id_2000_1000"))
        val context: Activity = this
        // A tap logs the click and opens the settings dialog for the same channel, and onResume
        // refreshes these lines afterwards.
        alarmLayout.setOnClickListener {
            SensBeaconLogger.logEvent(CustomLoggerEventManager.EXECUTE_DETAIL_SETTING.ALARM_TEXT_CLICK)
            NotificationChannels.showChannelSettingsDialog(context, "channel_id_2000_1000")
        }
    }

    private fun bindAlarmRow() {
        // Show registered list in text
        val recentAlarmList = buildAlarmList(false)
        val alarmRowLayout = findViewById<LinearLayout>(R.id.range_alarm_row)
        val titleTextView =
            alarmRowLayout.findViewById<TextView>(R.id.row_txt)
        titleTextView.text = resources.getString(R.string.setting_alarm_range)
        val alarmStrTextView =
            alarmRowLayout.findViewById<TextView>(R.id.row_alarm_txt)
        alarmStrTextView.visibility = View.VISIBLE

        // Joins the labels with commas and no trailing comma: three items give "a,b,c", and an
        // empty or wholly unparsable list leaves the text empty.
        var tempStr: String? = ""
        for (i in recentAlarmList.indices) {
            tempStr += RecommendAlarmSettings.bildTimeLabel(recentAlarmList[i].alarmTime, false)
            if (i < recentAlarmList.size - 1) {
                tempStr += ","
            }
        }
        alarmStrTextView.text = tempStr
        // The picker runs with the same false flag; its callback rebinds this row so the text
        // reflects the saved choice.
        alarmRowLayout.setOnClickListener {
            RecommendAlarmSettings.showAlarmTimeDialog(this, {
                bindAlarmRow()
            }, false)
        }
    }

    private fun bindAllAlarmRow() {
        // Same as bindAlarmRow but reads allAlarmList with the true flag and fills the
        // all_range_alarm_row layout.
        val recentAlarmList = buildAlarmList(true)
        val alarmRowLayout = findViewById<LinearLayout>(R.id.all_range_alarm_row)
        val titleTextView =
            alarmRowLayout.findViewById<TextView>(R.id.row_txt)
        titleTextView.text = resources.getString(R.string.setting_alarm_end)
        val alarmStrTextView =
            alarmRowLayout.findViewById<TextView>(R.id.row_alarm_txt)
        alarmStrTextView.visibility = View.VISIBLE

        var tempStr: String? = ""
        for (i in recentAlarmList.indices) {
            tempStr += RecommendAlarmSettings.bildTimeLabel(recentAlarmList[i].alarmTime, true)
            if (i < recentAlarmList.size - 1) {
                tempStr += ","
            }
        }
        alarmStrTextView.text = tempStr

        // The picker's callback rebinds this row only, since the other alarm row reads a separate
        // list.
        alarmRowLayout.setOnClickListener {
            RecommendAlarmSettings.showAlarmTimeDialog(this, {
                bindAllAlarmRow()
            }, true)
        }
    }

    /**
     * Bind channel 2000 row, called in [.onResume].
     */
    private fun bindChannel2000Row() {
        // Reveals the divider and the notification layout, then shows the enabled, vibration and
        // sound state of channel "channel_id_2000_2000", the channel that also gates the reminder
        // pickers.
        val dividerLine = findViewById<View>(R.id.divider_view)
        val notificationLayout = findViewById<LinearLayout>(R.id.notification)
        notificationLayout.visibility = View.VISIBLE
        dividerLine.visibility = View.VISIBLE
        val txt = notificationLayout.findViewById<TextView>(R.id.alarm_setting_title)
        txt.text = resources.getString(R.string.setting_alarm_header)
        val message =
            notificationLayout.findViewById<TextView>(R.id.alarm_setting_msg)
        message.visibility = View.VISIBLE
        if (NotificationChannels.isChannelEnabled(this, "channel_id_2000_2000")) {
            message.text = getString(R.string.notification_detail, getString(R.string.notification_detail_on))
        } else {
            message.text = getString(R.string.notification_detail, getString(R.string.notification_detail_off))
        }
        val vibrationText =
            notificationLayout.findViewById<TextView>(R.id.notification_vibrate_msg)
        vibrationText.visibility = View.VISIBLE
        if (NotificationChannels.isChannelVibrating(this, "channel_id_2000_2000")) {
            vibrationText.text = getString(R.string.notification_vibrate, getString(R.string.notification_detail_on))
        } else {
            vibrationText.text = getString(R.string.notification_vibrate, getString(R.string.notification_detail_off))
        }
        val soundText =
            notificationLayout.findViewById<TextView>(R.id.notification_sound_msg)
        soundText.visibility = View.VISIBLE
        soundText.text = getString(R.string.notification_sound,
            NotificationChannels.getChannelSoundTitle(this, "channel_id_2000_2000"))
        val context: Activity = this
        // Tapping logs the reminder text click and opens that channel's settings dialog.
        notificationLayout.setOnClickListener {
            SensBeaconLogger.logEvent(CustomLoggerEventManager.EXECUTE_DETAIL_SETTING.REMINDER_TEXT_CLICK)
            NotificationChannels.showChannelSettingsDialog(context, "channel_id_2000_2000")
        }
    }

    private fun bindWeatherRow() {
        val alarmLayout = findViewById<LinearLayout>(R.id.weather_row)
        val titleTextView =
            alarmLayout.findViewById<TextView>(R.id.row_txt)
        titleTextView.text = resources.getString(R.string.weather_setting_label)
        alarmLayout.setOnClickListener {
            // Opens the weather settings screen; nothing is read back, so no rebind follows.
            startActivity(WeatherSettingsActivity.createIntent(applicationContext))
        }
    }

    private fun bindReminderRows() {
        // The AM reminder hour is read here, and getReminderLabel turns it into the displayed
        // text.
        val amHour = notificationRepository.getSortOrder()
        val amRowLayout = findViewById<LinearLayout>(R.id.am_reminder_row)
        val amTitleTextView =
            amRowLayout.findViewById<TextView>(R.id.row_txt)
        amTitleTextView.text = resources.getString(R.string.reminder_am_setting_label)
        val amValueTextView =
            amRowLayout.findViewById<TextView>(R.id.row_alarm_txt)
        amValueTextView.visibility = View.VISIBLE
        amValueTextView.text = ReminderAlarmHelper.getReminderLabel(this, amHour)
        val context: Activity = this
        amRowLayout.setOnClickListener {
            SensBeaconLogger.logEvent(CustomLoggerEventManager.EXECUTE_ALARM_SETTING.REMINDER_TIME_AM_CLICK)
            // While channel "channel_id_2000_2000" is disabled, a ChannelOffDialog is shown
            // instead of the picker; its action logs the click and opens that channel's settings,
            // and the early return keeps the picker closed.
            if (!NotificationChannels.isChannelEnabled(this, "channel_id_2000_2000")) {
                ChannelOffDialog.showChannelOffDialog(
                    this, getString(R.string.reminder_off_msg),
                    {
                        SensBeaconLogger.logEvent(CustomLoggerEventManager.EXECUTE_DETAIL_SETTING.REMINDER_OFF_DIALOG_CLICK)
                        NotificationChannels.openChannelSettings(context, "channel_id_2000_2000") },
                    CustomLoggerEventManager.EXECUTE_DETAIL_SETTING.REMINDER_OFF_DIALOG_SHOW)
                return@setOnClickListener
            }
            // After a selection the whole method reruns, re-reading both hours and re-attaching
            // both listeners.
            ReminderSelectDialog.showAmDialog(this, object : ReminderSelectDialog.ReminderSelectListener {
                override fun onSelected() {
                    bindReminderRows()
                }
            })
        }

        // The PM hour is read separately from the AM hour, and its row follows the same channel
        // check.
        val pmHour = notificationRepository.getViewMode()
        val pmRowLayout = findViewById<LinearLayout>(R.id.pm_reminder_row)
        val pmTitleTextView =
            pmRowLayout.findViewById<TextView>(R.id.row_txt)
        pmTitleTextView.text = resources.getString(R.string.reminder_pm_setting_label)
        val pmValueTextView =
            pmRowLayout.findViewById<TextView>(R.id.row_alarm_txt)
        pmValueTextView.visibility = View.VISIBLE
        pmValueTextView.text = ReminderAlarmHelper.getReminderLabel(this, pmHour)
        pmRowLayout.setOnClickListener {
            SensBeaconLogger.logEvent(CustomLoggerEventManager.EXECUTE_ALARM_SETTING.REMINDER_TIME_PM_CLICK)
            if (!NotificationChannels.isChannelEnabled(this, "channel_id_2000_2000")) {
                ChannelOffDialog.showChannelOffDialog(
                    this, getString(R.string.reminder_off_msg),
                    {
                        SensBeaconLogger.logEvent(CustomLoggerEventManager.EXECUTE_DETAIL_SETTING.REMINDER_OFF_DIALOG_CLICK)
                        NotificationChannels.openChannelSettings(context, "channel_id_2000_2000") },
                    CustomLoggerEventManager.EXECUTE_DETAIL_SETTING.REMINDER_OFF_DIALOG_SHOW)
                return@setOnClickListener
            }
            // Opens the PM variant of the picker; its callback rebinds both reminder rows.
            ReminderSelectDialog.showPmDialog(this, object : ReminderSelectDialog.ReminderSelectListener {
                override fun onSelected() {
                    bindReminderRows()
                }
            })
        }
    }

    private fun refreshPushSection() {
        // Only delegates to bindPushRow and is called from onResume.
        bindPushRow()
    }

    private fun bindPushRow() {
        // Same layout pattern as bindAlarmSection, with its own loading layer, applied to channel
        // "channel_id_4000_2000".
        val loadingLayer = findViewById<FrameLayout>(R.id.loading_layer_push)
        val pushLayout = findViewById<LinearLayout>(R.id.push_section)
        pushLayout.visibility = View.VISIBLE
        loadingLayer.visibility = View.GONE
        val titleTextView =
            pushLayout.findViewById<TextView>(R.id.alarm_setting_title)
        titleTextView.text = resources.getString(R.string.push_title)
        val messageTextView =
            pushLayout.findViewById<TextView>(R.id.alarm_setting_msg)
        messageTextView.visibility = View.VISIBLE
        if (NotificationChannels.isChannelEnabled(this, "channel_id_4000_2000")) {
            messageTextView.text = getString(R.string.notification_detail, getString(R.string.notification_detail_on))
        } else {
            messageTextView.text = getString(R.string.notification_detail, getString(R.string.notification_detail_off))
        }
        val vibrateTextView =
            pushLayout.findViewById<TextView>(R.id.notification_vibrate_msg)
        vibrateTextView.visibility = View.VISIBLE
        if (NotificationChannels.isChannelVibrating(this, "channel_id_4000_2000")) {
            vibrateTextView.text = getString(R.string.notification_vibrate, getString(R.string.notification_detail_on))
        } else {
            vibrateTextView.text = getString(R.string.notification_vibrate, getString(R.string.notification_detail_off))
        }
        val soundTextView =
            pushLayout.findViewById<TextView>(R.id.notification_sound_msg)
        soundTextView.visibility = View.VISIBLE
        soundTextView.text = getString(R.string.notification_sound,
            NotificationChannels.getChannelSoundTitle(this, "channel_id_4000_2000"))
        val context: Activity = this
        // Tapping logs the push text click and opens the settings dialog for that channel.
        pushLayout.setOnClickListener {
            SensBeaconLogger.logEvent(CustomLoggerEventManager.EXECUTE_DETAIL_SETTING.PUSH_TEXT_CLICK)
            NotificationChannels.showChannelSettingsDialog(context, "channel_id_4000_2000")
        }
    }

    private fun bindChannel5000Row() {
        // Reveals the always section and its message, then shows only the on or off state of
        // channel "channel_id_5000_1000", without vibration or sound lines.
        findViewById<TextView>(R.id.always_channel_message).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.always_section).visibility = View.VISIBLE
        val pushLayout = findViewById<LinearLayout>(R.id.push_ticker)
        pushLayout.visibility = View.VISIBLE
        val pushTitle = pushLayout.findViewById<TextView>(R.id.row_txt)
        pushTitle.text = getString(R.string.push_ticker_alarm_title)
        val enabledTxt = pushLayout.findViewById<TextView>(R.id.row_alarm_txt)
        enabledTxt.visibility = View.VISIBLE
        if (NotificationChannels.isChannelEnabled(this, "channel_id_5000_1000")) {
            enabledTxt.text = getString(R.string.push_ticker_alarm_msg, getString(R.string.notification_detail_on))
        } else {
            enabledTxt.text = getString(R.string.push_ticker_alarm_msg, getString(R.string.notification_detail_off))
        }

        val context: Activity = this
        // Opens that channel's settings dialog and logs no event first.
        pushLayout.setOnClickListener {
            NotificationChannels.showChannelSettingsDialog(context, "channel_id_5000_1000")
        }
    }
}
