/*
 * Turns the name/value rows of the SQLite table "setting_table" into typed values and folds them
 * into two snapshot objects. readRow picks an Int, String or Long row for each cursor row by its
 * name, or null when the name is unknown. toModernSettings and toBeginnerState each walk a list of
 * such rows and keep the last value seen for each name. queryBeginnerRows reads just the two rows
 * that toBeginnerState needs. One instance is shared through getOrCreate, which keeps the
 * application context for calendar lookups and the database from its first call.
 */
package app.calendar.prefs

import android.annotation.SuppressLint
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import app.calendar.model.DayOfWeek
import app.calendar.sync.SyncCalendarManager
import app.calendar.time.intToBoolean
import app.place.TutorialStatus
import app.theme.Zodiac
import alarm.BatchRemindTime.PreviousDayRemindTime
import alarm.BatchRemindTime.TodayRemindTime
import weather4.ObservationTime

/**
 * from : setting_table
 * to: -
 */
class SettingsStore private constructor(
        private val context: Context,
        private val database: SQLiteDatabase
) : LegacyTable.SqliteLegacyTable<SettingsStore.SettingRow?, SettingsStore.ModernSettings> {
    private val tableName = "setting_table"

    override fun getTableName(): String = tableName

    override fun getDatabase(): SQLiteDatabase = database

    /**
     * The name decides which cursor getter reads the "value" column: listed text names use
     * getString, flag and code names use getInt, the two APP_START names use getLong. For other
     * names the two display prefixes are tested in order. Any name matching none of these gives
     * null, which both fold methods skip.
     */
    @SuppressLint("Range")
    override fun readRow(cursor: Cursor) = when (val name = cursor.getString(cursor.getColumnIndex("name"))) {
        "settings_reminder_sound_uri", "settings_holiday_list" -> {
            val value = cursor.getString(cursor.getColumnIndex("value"))
            SettingRow.StringRow(name, value)
        }
        "settings_tutorial_status",
        "settings_alarm_show_flg", "settings_service_push_show_flg", "settings_reminder_vib_flg",
        "recommend_theme_show", "recommend_weather_show", "recommend_widget_show", "recommend_fortune_show",
        "settings_holiday_show_flg", "settings_six_label_show_flg", "settings_weather_show_flg", "settings_fortune_show_flg",
        "settings_weather_notice", "settings_reminder_alarm_am", "settings_reminder_alarm_pm",
        "settings_asterism_code" -> {
            val value = cursor.getInt(cursor.getColumnIndex("value"))
            SettingRow.IntRow(name, value)
        }
        "APP_START_DATE", "APP_START_COUNT" -> {
            val value = cursor.getLong(cursor.getColumnIndex("value"))
            SettingRow.LongRow(name, value)
        }
        else -> {
            // Neither prefix starts with the other, so their order cannot change the match. What
            // the prefix does decide is the value type: Int for the calendar prefix and Long for
            // the folder prefix.
            if (name.startsWith(DISPLAY_CALENDAR_PREFIX_KEY)) {
                val value = cursor.getInt(cursor.getColumnIndex("value"))
                SettingRow.IntRow(name, value)
            } else if (name.startsWith(DISPLAY_FOLDER_PREFIX_KEY)) {
                val value = cursor.getLong(cursor.getColumnIndex("value"))
                SettingRow.LongRow(name, value)
            } else {
                // null marks a name this store does not carry over.
                null
            }
        }
    }

    /**
     * Collapses all rows into exactly one ModernSettings, returned as a single-element list. A
     * scalar field stays null unless a row with its name is seen, and if a name appears twice the
     * later row wins. settings_tutorial_status and APP_START_DATE rows are read by readRow but
     * never set anything here.
     */
    fun toModernSettings(legacies: List<SettingRow?>): List<ModernSettings> {
        var reminderSoundUri: String? = null
        var holidayList: List<DayOfWeek>? = null
        var isAlarmEnabled: Boolean? = null
        var isServicePushEnabled: Boolean? = null
        var isReminderVibEnabled: Boolean? = null
        var hasDisplayedRecommendTheme: Boolean? = null
        var hasDisplayedRecommendWeather: Boolean? = null
        var hasDisplayedRecommendWidget: Boolean? = null
        var hasDisplayedRecommendFortune: Boolean? = null
        var isShowHoliday: Boolean? = null
        var isShowSixLabel: Boolean? = null
        var isShowWeather: Boolean? = null
        var isShowFortune: Boolean? = null
        var appStartCount: Long? = null
        var weatherNoticeTime: Int? = null
        var reminderAmNoticeTime: TodayRemindTime? = null
        var reminderPmNoticeTime: PreviousDayRemindTime? = null
        var zodiac: Zodiac? = null
        // The hide lists gain one entry per matching prefixed row instead of being overwritten
        // like the scalars.
        val hideExternalFolderList = ArrayList<Long>()
        val hideInternalFolderList = ArrayList<Int>()
        legacies.forEach { row ->
            when (row) {
                null -> { }
                is SettingRow.StringRow -> {
                    when (row.name) {
                        "settings_reminder_sound_uri" -> reminderSoundUri = row.value
                        "settings_holiday_list" -> {
                            // Example: "1,,3" splits into "1", "" and "3". The blank part is
                            // dropped and the other two go through DayOfWeek.fromValue. An empty
                            // string still gives an empty list, not null.
                            holidayList = row.value.split(",").mapNotNull {
                                try {
                                    if (it.isBlank())
                                        null
                                    else
                                        DayOfWeek.fromValue(it.toInt())
                                } catch (e: IllegalArgumentException) {
                                    // NumberFormatException is a subclass of
                                    // IllegalArgumentException, so a non-numeric part such as "x"
                                    // is dropped here. So is any IllegalArgumentException thrown
                                    // by fromValue.
                                    null
                                }
                            }
                        }
                    }
                }
                is SettingRow.IntRow -> {
                    // Flags go through intToBoolean. Weather notice time is kept as the raw int.
                    // The two reminder times and the zodiac are mapped from the int by their own
                    // lookup functions.
                    when (row.name) {
                        "settings_alarm_show_flg" -> isAlarmEnabled = row.value.intToBoolean()
                        "settings_service_push_show_flg" -> isServicePushEnabled = row.value.intToBoolean()
                        "settings_reminder_vib_flg" -> isReminderVibEnabled = row.value.intToBoolean()
                        "recommend_theme_show" -> hasDisplayedRecommendTheme = row.value.intToBoolean()
                        "recommend_weather_show" -> hasDisplayedRecommendWeather = row.value.intToBoolean()
                        "recommend_widget_show" -> hasDisplayedRecommendWidget = row.value.intToBoolean()
                        "recommend_fortune_show" -> hasDisplayedRecommendFortune = row.value.intToBoolean()
                        "settings_holiday_show_flg" -> isShowHoliday = row.value.intToBoolean()
                        "settings_six_label_show_flg" -> isShowSixLabel = row.value.intToBoolean()
                        "settings_weather_show_flg" -> isShowWeather = row.value.intToBoolean()
                        "settings_fortune_show_flg" -> isShowFortune = row.value.intToBoolean()
                        "settings_weather_notice" -> weatherNoticeTime = row.value
                        "settings_reminder_alarm_am" -> reminderAmNoticeTime = TodayRemindTime.fromHourOfDay(row.value)
                        "settings_reminder_alarm_pm" -> reminderPmNoticeTime = PreviousDayRemindTime.fromHourOfDay(row.value)
                        "settings_asterism_code" -> zodiac = Zodiac.findByValue(row.value)
                        else -> {
                            // Only the id in the key matters; the row's value is never read.
                            // Example: "display_ycal_key_12" yields 12, which lookupFolder turns
                            // into that calendar's folder id. An id with no calendar found adds
                            // nothing, and a non-numeric suffix is swallowed by the catch.
                            if (row.name.startsWith(DISPLAY_CALENDAR_PREFIX_KEY)) {
                                try {
                                    lookupFolder(row.name.substringAfter(DISPLAY_CALENDAR_PREFIX_KEY).toInt())?.let { hideInternalFolderList.add(it) }
                                } catch (e: NumberFormatException) {
                                    // pass
                                }
                            }
                        }
                    }
                }
                is SettingRow.LongRow -> {
                    // APP_START_DATE falls into else here and matches no prefix, so it is dropped.
                    when (row.name) {
                        "APP_START_COUNT" -> appStartCount = row.value
                        else -> {
                            if (row.name.startsWith(DISPLAY_FOLDER_PREFIX_KEY)) {
                                try {
                                    // Example: "display_cal_key_42" adds 42L to
                                    // hideExternalFolderList whatever the row's value is. Unlike
                                    // the calendar prefix, no lookup is made.
                                    hideExternalFolderList.add(row.name.substringAfter(DISPLAY_FOLDER_PREFIX_KEY).toLong())
                                } catch (e: NumberFormatException) {
                                    // pass
                                }
                            }
                        }
                    }
                }
            }
        }
        // An empty hide list becomes null, so "none found" reads the same as every other unset
        // field.
        return listOf(ModernSettings(
                reminderSoundUri = reminderSoundUri,
                holidayList = holidayList,
                isAlarmEnabled = isAlarmEnabled,
                isServicePushEnabled = isServicePushEnabled,
                isReminderVibEnabled = isReminderVibEnabled,
                hasDisplayedRecommendTheme = hasDisplayedRecommendTheme,
                hasDisplayedRecommendWeather = hasDisplayedRecommendWeather,
                hasDisplayedRecommendWidget = hasDisplayedRecommendWidget,
                hasDisplayedRecommendFortune = hasDisplayedRecommendFortune,
                isShowHoliday = isShowHoliday,
                isShowSixLabel = isShowSixLabel,
                isShowWeather = isShowWeather,
                isShowFortune = isShowFortune,
                appStartCount = appStartCount,
                weatherNoticeTime = weatherNoticeTime,
                reminderAmNoticeTime = reminderAmNoticeTime,
                reminderPmNoticeTime = reminderPmNoticeTime,
                zodiac = zodiac,
                hideExternalFolderList = hideExternalFolderList.let { if (it.isEmpty()) null else it },
                hideInternalFolderList = hideInternalFolderList.let { if (it.isEmpty()) null else it }
        ))
    }

    /** 初心者モード用 */
    fun toBeginnerState(legacies: List<SettingRow?>): BeginnerState {
        // Both stay null when their rows are absent, for instance when queryBeginnerRows returned
        // an empty list.
        var tutorialStatus: TutorialStatus? = null
        var appStartTimeSec: Long? = null

        legacies.forEach { row ->
            when (row) {
                // The branches with empty bodies accept known names without effect. Only
                // settings_tutorial_status and APP_START_DATE change state.
                null -> { }
                is SettingRow.StringRow -> when (row.name) {
                    "settings_reminder_sound_uri",
                    "settings_holiday_list" -> { }
                }
                is SettingRow.IntRow -> when (row.name) {
                    "settings_tutorial_status" -> tutorialStatus = TutorialStatus.fromValue(row.value)
                    "settings_alarm_show_flg",
                    "settings_service_push_show_flg",
                    "settings_reminder_vib_flg",
                    "recommend_theme_show",
                    "recommend_weather_show",
                    "recommend_widget_show",
                    "recommend_fortune_show",
                    "settings_holiday_show_flg",
                    "settings_six_label_show_flg",
                    "settings_weather_show_flg",
                    "settings_fortune_show_flg",
                    "settings_weather_notice",
                    "settings_reminder_alarm_am",
                    "settings_reminder_alarm_pm",
                    "settings_asterism_code" -> { }
                    else -> { }
                }
                is SettingRow.LongRow -> when (row.name) {
                    "APP_START_DATE" -> appStartTimeSec = row.value / 1000 // ミリ秒 -> 秒
                    "APP_START_COUNT" -> { }
                }
            }
        }
        // appStartTimeSec is APP_START_DATE divided by 1000 with integer division, so 5999 ms
        // becomes 5 s and the remainder is lost.
        return BeginnerState(tutorialStatus, appStartTimeSec)
    }

    /**
     * Selects only the APP_START_DATE and settings_tutorial_status rows and passes each through
     * readRow, returning them in cursor order for toBeginnerState. use closes the cursor even if
     * readRow throws, and no matching rows gives an empty list.
     */
    fun queryBeginnerRows() =
        database.query(tableName, null, "name = 'APP_START_DATE' OR name = 'settings_tutorial_status'", null, null, null, null).use { cursor ->
            mutableListOf<SettingRow?>().also {
                // The do-while reads the current row before advancing. These two guards make sure
                // it starts on a real first row rather than the position before it.
                if (cursor.count <= 0) {
                    return@also
                }
                if (!cursor.moveToFirst()) {
                    return@also
                }
                do {
                    it.add(readRow(cursor))
                } while (cursor.moveToNext())
            }
        }

    /**
     * Resolves a calendar id to its folder id through SyncCalendarManager with the stored
     * application context. It yields null when no calendar is found, and the caller then adds
     * nothing.
     */
    private fun lookupFolder(calendarId: Int): Int? = SyncCalendarManager.getCalendarById(context, calendarId.toLong())?.folderId?.toInt()

    /**
     * A typed setting row whose subclass records which cursor getter readRow used for the value
     * column.
     */
    sealed class SettingRow {
        /** name = "settings_reminder_vib_flg", "display_ycal_key_xxx"... */
        data class IntRow(val name: String, val value: Int) : SettingRow() {
            /**
             * Labels the row by its value type only, dropping the data class name.
             */
            override fun toString() = "Int(name=$name, value=$value)"
        }
        /** name = "settings_reminder_sound_uri", "settings_holiday_list" */
        data class StringRow(val name: String, val value: String) : SettingRow() {
            override fun toString() = "String(name=$name, value=$value)"
        }
        /** name = "APP_START_DATE", "APP_START_COUNT", "display_cal_key_xxx" */
        data class LongRow(val name: String, val value: Long) : SettingRow() {
            override fun toString() = "Long(name=$name, value=$value)"
        }
    }

    /**
     * Snapshot of carried-over settings where null means no row set that field. For the two lists,
     * null means no entries were found. toString prints every field under the label Modern.
     */
    data class ModernSettings(
            val reminderSoundUri: String?,
            val holidayList: List<DayOfWeek>?,
            val isAlarmEnabled: Boolean?,
            val isServicePushEnabled: Boolean?,
            val isReminderVibEnabled: Boolean?,
            val hasDisplayedRecommendTheme: Boolean?,
            val hasDisplayedRecommendWeather: Boolean?,
            val hasDisplayedRecommendWidget: Boolean?,
            val hasDisplayedRecommendFortune: Boolean?,
            val isShowHoliday: Boolean?,
            val isShowSixLabel: Boolean?,
            val isShowWeather: Boolean?,
            val isShowFortune: Boolean?,
            val appStartCount: Long?,
            val weatherNoticeTime: Int?,
            val reminderAmNoticeTime: TodayRemindTime?,
            val reminderPmNoticeTime: PreviousDayRemindTime?,
            val zodiac: Zodiac?,
            val hideExternalFolderList: List<Long>?,
            val hideInternalFolderList: List<Int>?,
    ) {
        override fun toString() = "Modern(reminderSoundUri=$reminderSoundUri, holidayList=$holidayList" +
                ", isAlarmEnabled=$isAlarmEnabled, isServicePushEnabled=$isServicePushEnabled" +
                ", isReminderVibEnabled=$isReminderVibEnabled, hasDisplayedRecommendTheme=$hasDisplayedRecommendTheme" +
                ", hasDisplayedRecommendWeather=$hasDisplayedRecommendWeather, hasDisplayedRecommendWidget=$hasDisplayedRecommendWidget" +
                ", hasDisplayedRecommendFortune=$hasDisplayedRecommendFortune, isShowHoliday=$isShowHoliday" +
                ", isShowSixLabel=$isShowSixLabel, isShowWeather=$isShowWeather, isShowFortune=$isShowFortune" +
                ", appStartCount=$appStartCount, weatherNoticeTime=$weatherNoticeTime" +
                ", reminderAmNoticeTime=$reminderAmNoticeTime, reminderPmNoticeTime=$reminderPmNoticeTime" +
                ", zodiac=$zodiac, hideExternalFolderList=$hideExternalFolderList" +
                ", hideInternalFolderList=$hideInternalFolderList)"
    }

    /**
     * Tutorial status and app start time in seconds, each null when its row was missing or, for
     * tutorialStatus, whatever fromValue returned.
     */
    data class BeginnerState(
            val tutorialStatus: TutorialStatus?,
            val appStartTimeSec: Long?
    ) {
        override fun toString() = "ModernBeginnerState(tutorialStatus=$tutorialStatus, appStartTimeSec=$appStartTimeSec)"
    }

    /**
     * Holds the key prefixes that readRow and toModernSettings match, plus the shared instance.
     */
    companion object {
        private const val DISPLAY_CALENDAR_PREFIX_KEY = "display_ycal_key_"
        /**
         * Differs from the calendar prefix only by the missing "y"; rows with it are read as Long.
         */
        private const val DISPLAY_FOLDER_PREFIX_KEY = "display_cal_key_"
        val defaultMode = ObservationTime.NONE

        /**
         * The stored context is always the application context set in getOrCreate, not an
         * activity.
         */
        @SuppressLint("StaticFieldLeak")
        @Volatile var instance: SettingsStore? = null
            /**
             * Only getOrCreate assigns the instance.
             */
            private set

        fun getOrCreate(
            context: Context,
            db: SQLiteDatabase
        ): SettingsStore {
            return instance ?: synchronized(this) {
                instance ?: run {
                    // Taking applicationContext means an Activity passed in is not held by the
                    // shared instance.
                    val applicationContext = context.applicationContext
                    SettingsStore(applicationContext, db).also { instance = it }
                }
            }
        }
    }
}
