/*
 * Serves the calendar API's reminder, alarm and notification settings by reading and writing
 * preference stores and device notification state. Most getters check
 * normalPreferences.isMigratedNewDb() on each call: when true they read the typed values in
 * normalPreferences, otherwise they read legacy keys from settingManager with fixed defaults. The
 * setters shown write only to normalPreferences, whatever the flag. Channel and group queries go
 * to deviceNotificationSettingsSource, and refresh or restart requests go to quickToolManager and
 * updateNotification. The only value this class creates itself is the random reminder time, which
 * is stored on first read.
 */
package app.calendar.sync3

import android.net.Uri
import alarm.Alarm
import alarm.AlarmState
import alarm.BatchRemindTime
import app.calendar.api.ColorFilterState
import app.calendar.prefs.Refresher
import app.normal.prefs.ScheduleSettingsStore
import app.notification2.QuickToolNotifier
import app.reminder.model.Reminder
import app.stamp2.SettingManager
import device2.NotificationChannels
import device2.SettingsListener
import jp.co.weltalin.android.ycalendar.CalendarPreferences
import notification.NotificationSound
import reminder.TodayReminderTime
import reminder.YesterdayReminderTime

class AlarmSettingsRepository(
    private val calendarSettingsPref: CalendarPreferences,
    private val quickToolManager: QuickToolNotifier,
    private val deviceAlarmSource: SettingsListener,
    private val updateNotification: Refresher,
    private val normalPreferences: ScheduleSettingsStore,
    private val settingManager: SettingManager,
    private val deviceNotificationSettingsSource: NotificationChannels
) : ColorFilterState {

    override fun isAllSelected(): Boolean {
        return deviceNotificationSettingsSource.isEnabled()
    }

    override fun isAnySelected(): Boolean {
        return deviceNotificationSettingsSource.isChannelBlocked("channel_id_2000_1000")
    }

    override fun setSortOrder(batchRemindTime: BatchRemindTime.TodayRemindTime) {
        normalPreferences.setReminderAlarmAmTime(batchRemindTime)
    }

    override fun isFiltered(): Boolean {
        return if (normalPreferences.isMigratedNewDb()) {
            normalPreferences.isServicePushEnabled()
        } else {
            // Legacy flags are stored as ints where 1 means on; the default of 1 makes a missing
            // key read as enabled.
            settingManager.getIntSetting("settings_service_push_show_flg", 1) == 1
        }
    }

    override fun isEnabled(): Boolean {
        return deviceNotificationSettingsSource.isGroupEnabled("group_id_2000")
    }

    override fun setViewMode(batchRemindTime: BatchRemindTime.PreviousDayRemindTime) {
        normalPreferences.setReminderAlarmPmTime(batchRemindTime)
    }

    override fun getSelectedIds(): List<Int> {
        return normalPreferences.getRegisteredAlarmIds()
    }

    override fun getSortOrder(): BatchRemindTime.TodayRemindTime {
        return if (normalPreferences.isMigratedNewDb()) {
            normalPreferences.getReminderAlarmAmTime()
        } else {
            // When the key is absent, code 3 is handed to TodayReminderTime.fromCode, so that code
            // sets the default morning reminder time on unmigrated data.
            TodayReminderTime.fromCode(settingManager.getIntSetting("settings_reminder_alarm_am", 3))
        }
    }

    override fun isExpanded(): Boolean {
        return deviceNotificationSettingsSource.isGroupBlocked("group_id_2000")
    }

    override fun isVisible(): Boolean {
        return deviceNotificationSettingsSource.isChannelEnabled("channel_id_1000_2000")
    }

    override fun getFilterOptions(): NotificationSound {
        val soundUri = if (normalPreferences.isMigratedNewDb()) {
            normalPreferences.getReminderSoundUri()
        } else {
            settingManager.getStringSetting("settings_reminder_sound_uri", null)
        }
        // An empty string and null mean different things: "" means the user chose no sound (None),
        // null means nothing was stored (Default), and any other text is parsed as a Uri for Set2.
        return when {
            soundUri == "" -> NotificationSound.None
            soundUri == null -> NotificationSound.Default
            else -> NotificationSound.Set2(Uri.parse(soundUri))
        }
    }

    override fun setSelectedIds(alarmIdList: List<Int>) {
        normalPreferences.setRegisteredAlarmIds(alarmIdList)
    }

    override fun clearFilters() {
        quickToolManager.refresh()
    }

    override fun applyFilter(alarm: Alarm) {
        deviceAlarmSource.applySetting(alarm)
    }

    override fun getFilterName(): String? {
        return deviceNotificationSettingsSource.getChannelName("channel_id_1000_2000")
    }

    override fun getFilterCount(): Int {
        // The stored value -1 marks "not set". randomInt(300) returns 0 to 299, so once a value is
        // saved the sentinel never comes back and every later call returns the same number.
        var result = normalPreferences.getReminderRandomTime()
        // Not stored yet: pick a random value once and keep it
        if (result == -1) {
            result = randomInt(300)
            normalPreferences.setReminderRandomTime(result)
        }
        return result
    }

    override fun resetFilter() {
        updateNotification.restart()
    }

    override fun isChanged(): Boolean {
        return if (normalPreferences.isMigratedNewDb()) {
            normalPreferences.isReminderVibrationEnabled()
        } else {
            settingManager.getIntSetting("settings_reminder_vib_flg", 1) == 1
        }
    }

    override fun getColorList(): List<Reminder> {
        // The stored list is comma separated, and entries that fail toInt are dropped instead of
        // failing the call. For example "10,x,30" gives reminders with offsets 10 and 30. An empty
        // string splits to one empty entry, which fails to parse and gives an empty list.
        return calendarSettingsPref.getAlarmList().split(",").mapNotNull {
            try {
                Reminder(Reminder.Offset(it.toInt()))
            } catch (e: NumberFormatException) {
                null
            }
        }
    }

    override fun getDefaultFilter(): AlarmState {
        // The single enabled flag, from whichever store the migration flag selects, is wrapped in
        // an AlarmState.
        return AlarmState(
            if (normalPreferences.isMigratedNewDb()) {
                normalPreferences.isAlarmEnabled()
            } else {
                settingManager.getIntSetting("settings_alarm_show_flg", 1) == 1
            }
        )
    }

    override fun isDefault(): Boolean {
        return deviceNotificationSettingsSource.isChannelBlocked("channel_id_1000_2000")
    }

    override fun getColorOptions(): List<Reminder> {
        // Parsed the same way as getColorList, but from getAllAlarmList, so a bad entry is skipped
        // and does not stop the rest.
        return calendarSettingsPref.getAllAlarmList().split(",").mapNotNull {
            try {
                Reminder(Reminder.Offset(it.toInt()))
            } catch (e: NumberFormatException) {
                null
            }
        }
    }

    override fun getViewMode(): BatchRemindTime.PreviousDayRemindTime {
        return if (normalPreferences.isMigratedNewDb()) {
            normalPreferences.getReminderAlarmPmTime()
        } else {
            // For unmigrated data a missing key gives code 10 to YesterdayReminderTime.fromCode.
            YesterdayReminderTime.fromCode(settingManager.getIntSetting("settings_reminder_alarm_pm", 10))
        }
    }

    override fun setFilterCount(count: Int) {
        deviceAlarmSource.setLevel(count)
    }

    /**
     * Uses the default Kotlin Random, which returns a value from 0 up to but not including until;
     * an until of zero or less throws IllegalArgumentException.
     */
    fun randomInt(until: Int): Int {
        return kotlin.random.Random.nextInt(until)
    }
}
