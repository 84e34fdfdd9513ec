/*
 * Copies a user's data from the legacy stores into the current databases and preferences, exposed
 * through the AlarmController interface. When subscribed, getAlarmCompletable runs the whole copy
 * in this order: diaries, event history, title colors, stamp categories, search history, settings,
 * the default save folder and widget settings. It logs a checkpoint event before each step. For
 * most record steps it compares the number of rows read with the number the target holds
 * afterwards, and it reports any differences in one final event. The other overrides read and
 * write migration flags and error counters, restore alarms and copy beginner state.
 */
package app.calendar.sync3

import io.reactivex.Completable
import app.calendar.api.AlarmController
import app.calendar.data.CalendarRepository
import app.calendar.data2.CalendarDao
import app.calendar.model.Guid
import app.calendar.prefs.CalendarFolderStore
import app.calendar.prefs.ColorLegacyTable
import app.calendar.prefs.DiaryLegacyTable
import app.calendar.prefs.LegacyAlarmMigrator
import app.calendar.prefs.ScheduleHistoryRepository
import app.calendar.prefs.SearchHistoryRepository
import app.calendar.prefs.SettingsStore
import app.calendar.prefs.StampCategoryRepository
import app.calendar.prefs.WidgetSettingsStore
import app.eventhistory.ScheduleHistory
import app.log2.EventCode
import app.log2.EventKey
import app.log2.EventLogger
import app.normal.prefs.ScheduleSettingsStore
import app.secure.prefs.AppPreferences

/**
 * 旧アプリから新アプリへのデータ移行処理
 */
class LegacyDataMigrator(
        private val secureDatabase: CalendarDao,
        private val normalDatabase: CalendarRepository,
        private val normalPreferences: ScheduleSettingsStore,
        private val securePreferences: AppPreferences,
        private val legacyEventHistoryDatabase: ScheduleHistoryRepository,
        private val legacyDiaryDatabase: DiaryLegacyTable,
        private val legacyColorDatabase: ColorLegacyTable,
        private val legacyStampCategoryDatabase: StampCategoryRepository,
        private val legacySearchHistoryDatabase: SearchHistoryRepository,
        private val legacySettingDatabase: SettingsStore,
        private val legacySharedPreferences: CalendarFolderStore,
        private val legacyAlarmDataSource: LegacyAlarmMigrator,
        private val legacyWidgetDataSource: WidgetSettingsStore
) : AlarmController {

    /** 移行処理 */
    override fun getAlarmCompletable(guid: Guid): Completable = Completable.create { emitter ->
        try {
            logStep("start")
            // Collects "name:storedCount" entries for steps whose stored count differs from the
            // legacy count; reportGaps sends them once after all steps have run.
            val gapEntry = ArrayList<String>()

            //--------------------------------
            // 指定の日記
            //--------------------------------
            logStep("diary")

            // Each record step follows the same order: read the legacy rows, convert them, save
            // them, then read back the stored rows. Reading back only after the save is what lets
            // the two counts be compared.
            val legacyDiaries = legacyDiaryDatabase.selectAll()
            logInfo("diary_count=${legacyDiaries.size}")
            val diaryModel = legacyDiaryDatabase.convertLegacy(legacyDiaries)
            secureDatabase.saveDays(diaryModel)
            val savedDiaries = secureDatabase.getAllDays()
            // Example: 12 legacy diaries with 11 stored afterwards adds "diary_count:11" to the
            // list; equal counts add nothing.
            if (savedDiaries.size != legacyDiaries.size) {
                gapEntry.add(formatCount("diary_count", savedDiaries.size))
            }

            //--------------------------------
            // イベント履歴
            //--------------------------------
            logStep("event_history")

            // Legacy history rows are sorted by stampId in descending order before they are
            // converted and saved.
            val legacyEvents = legacyEventHistoryDatabase.loadLegacies()
                    .sortedWith(ValueDescComparator())
            logInfo("event_history_count=${legacyEvents.size}")
            val eventModel = legacyEventHistoryDatabase.toScheduleItems(legacyEvents)
            secureDatabase.saveCalendars(eventModel)
            val savedEvents = secureDatabase.getAllCalendars()
            if (savedEvents.size != legacyEvents.size) {
                gapEntry.add(formatCount("event_history_count", savedEvents.size))
            }

            //--------------------------------
            // タイトルの色
            //--------------------------------
            logStep("color_title")

            val title = legacyColorDatabase.selectAll()
            // Only color rows whose subject is non-null and non-empty are counted. Rows with a
            // null or empty subject are still passed to convertLegacy.
            logInfo("color_title_count=${title.filter { it.subject?.isNotEmpty() == true }.size}")
            val titleModel = legacyColorDatabase.convertLegacy(title)
            // Null results from the conversion are dropped, and each remaining item is saved with
            // its own call.
            titleModel.filterNotNull().forEach(normalDatabase::saveColorTitle)
            val colorTitles = normalDatabase.getSyncItems()
            // Both sides of this comparison count only entries with a non-empty subject.
            if (colorTitles.filter { it.subject.isNotEmpty() }.size != title.filter { it.subject?.isNotEmpty() == true }.size) {
                gapEntry.add(formatCount("color_title_count", colorTitles.size))
            }

            //--------------------------------
            //カテゴリースタンプ
            //--------------------------------
            logStep("stamp")

            // Stamp categories are saved without reading back a count, so this step never adds a
            // gap entry.
            val category = legacyStampCategoryDatabase.loadAll()
            val categoryModel = legacyStampCategoryDatabase.toStampCategories(category)
            normalDatabase.saveEvents(categoryModel)

            //--------------------------------
            // 検索履歴
            //--------------------------------
            logStep("search_history")

            val search = legacySearchHistoryDatabase.loadLegacies()
            logInfo("search_history_count=${search.size}")
            val searchModel = legacySearchHistoryDatabase.toSearchItems(search)
            secureDatabase.saveReminders(searchModel)
            val searchKeywords = secureDatabase.getReminders()
            // Example: 5 legacy searches with 4 stored reminders afterwards adds
            // "search_history_count:4".
            if (searchKeywords.size != search.size) {
                gapEntry.add(formatCount("search_history_count", searchKeywords.size))
            }

            //--------------------------------
            // 設定データ
            //--------------------------------
            logStep("settings")

            val setting = legacySettingDatabase.selectAll()
            // first() throws if the conversion yields no settings. The exception reaches the catch
            // below, which logs it and fails the Completable, so none of the later steps run.
            var cal = legacySettingDatabase.toModernSettings(setting).first()

            // アラーム通知音
            cal.reminderSoundUri?.let {
                // Each setting below is written only when its legacy value is non-null, so a
                // missing legacy value leaves the current preference unchanged.
                normalPreferences.setReminderSoundUri(it)
            }

            // 祝日のみ表示
            cal.holidayList?.let {
                normalPreferences.setHolidays(it)
            }

            // アラーム通知on/off
            cal.isAlarmEnabled?.let {
                normalPreferences.setAlarmEnabled(it)
            }

            // push通知on/off
            cal.isServicePushEnabled?.let {
                normalPreferences.setServicePushEnabled(it)
            }

            // アラーム振動on/off
            cal.isReminderVibEnabled?.let {
                normalPreferences.setReminderVibrationEnabled(it)
            }

            // カレンダー初回起動テーマ表示済み
            cal.hasDisplayedRecommendTheme?.let {
                normalPreferences.setHasDisplayedRecommendTheme(it)
            }

            // 天気読み込み
            cal.hasDisplayedRecommendWeather?.let {
                normalPreferences.setHasDisplayedRecommendWeather(it)
            }

            cal.hasDisplayedRecommendWidget?.let {
                normalPreferences.setHasDisplayedRecommendWidget(it)
            }

            // 六曜占い読み込み
            cal.hasDisplayedRecommendFortune?.let {
                normalPreferences.setHasDisplayedRecommendFortune(it)
            }

            // 祝日の表示
            cal.isShowHoliday?.let {
                normalPreferences.setHolidayShown(it)
            }

            // 六曜の表示
            cal.isShowSixLabel?.let {
                normalPreferences.setSixLabelShown(it)
            }

            // 天気表示
            cal.isShowWeather?.let {
                normalPreferences.setWeatherShown(it)
            }

            // 六曜占い
            cal.isShowFortune?.let {
                normalPreferences.setFortuneShown(it)
            }

            //　アプリ起動回数
            cal.appStartCount?.let {
                // The count is converted with toLong before it is stored.
                normalPreferences.setAppStartCount(it.toLong())
            }

            // 天気通知時間
            cal.weatherNoticeTime?.let {
                // The notice time is converted with toInt before it is stored.
                normalPreferences.setWeatherNoticeTime(it.toInt())
            }

            // 予定通知時間(AM)
            cal.reminderAmNoticeTime?.let {
                normalPreferences.setReminderAlarmAmTime(it)
            }

            // 予定通知時間(PM)
            cal.reminderPmNoticeTime?.let {
                normalPreferences.setReminderAlarmPmTime(it)
            }

            // 星座
            cal.zodiac?.let {
                normalPreferences.setZodiac(it)
            }

            // 非表示外部フォルダ
            cal.hideExternalFolderList?.let {
                normalPreferences.setExceptExternalFolderIds(it)
            }

            // 非表示端末フォルダ
            cal.hideInternalFolderList?.let {
                // Hidden device folders are written to securePreferences under the guid's value,
                // unlike the settings above, which go to normalPreferences without a guid.
                securePreferences.setFolderIds(guid.value, it)
            }

            //--------------------------------
            // 表示カレンダー設定
            //--------------------------------
            logStep("calendar_settings")

            // From the converted calendar settings, only the default save folder is carried over.
            // It is stored per guid together with its id and type, and only when it is non-null.
            val shareFolder = legacySharedPreferences.readLegacy()
            val shareFolderModel = legacySharedPreferences.toModern(shareFolder)

            // 保存先フォルダ
            shareFolderModel.defaultSaveFolder?.let {
                securePreferences.saveWithCallback(guid.value, it.id, it.type)
            }

            //--------------------------------
            // ウィジェット設定
            //--------------------------------
            logStep("widget_settings")

            for (widget in legacyWidgetDataSource.getBuzz4x2Widgets()) {
                // Each 4x2 widget's alpha, background color id and text color id are stored under
                // its widget id in the 42 preference family.
                normalPreferences.setWidget42Alpha(widget.widgetId.id, widget.alpha)
                normalPreferences.setWidget42BgColorId(widget.widgetId.id, widget.bgColorId)
                normalPreferences.setWidget42TextColorId(widget.widgetId.id, widget.textColorId)
            }

            for (widget in legacyWidgetDataSource.getBuzz4x4Widgets()) {
                // Same as the loop above, but for 4x4 widgets and the 44 preference family.
                normalPreferences.setWidget44Alpha(widget.widgetId.id, widget.alpha)
                normalPreferences.setWidget44BgColorId(widget.widgetId.id, widget.bgColorId)
                normalPreferences.setWidget44TextColorId(widget.widgetId.id, widget.textColorId)
            }

            //--------------------------------
            // 項目数をチェック
            //--------------------------------
            reportGaps(gapEntry)

            // Completion is signalled only after the gap report is sent. If any step throws,
            // reportGaps is skipped and the error event is sent instead.
            emitter.onComplete()

        } catch (e: Exception) {
            // Any Exception from any step is logged as "end_err" and then passed to the
            // subscriber. Nothing saved by earlier steps is undone here.
            reportError(e)
            emitter.onError(e)
        }
    }

    /**
     * Returns the migrated-new-DB flag, which setAlarmEnabled writes.
     */
    override fun isAlarmSet(): Boolean = normalPreferences.isMigratedNewDb()

    override fun setAlarmEnabled(enabled: Boolean) {
        normalPreferences.setMigratedNewDb(enabled)
    }

    /**
     * Returns the legacy sync migration error count, which cancelAlarm increments.
     */
    override fun getAlarmCount(): Int = normalPreferences.getLegacySyncMigrationErrorCount()

    /**
     * Returns the L2l migration error count, which refreshAlarms increments.
     */
    override fun getAlarmId(): Int = normalPreferences.getL2lMigrationErrorCount()

    override fun refreshAlarms() {
        // Adds one to the L2L migration error count. For example, 5 becomes 6.
        normalPreferences.setL2lMigrationErrorCount(normalPreferences.getL2lMigrationErrorCount() + 1)
    }

    override fun scheduleAlarm() {
        // Alarm restoration is handed entirely to the legacy alarm source.
        legacyAlarmDataSource.restoreAlarms()
    }

    override fun cancelAlarm() {
        // Adds one to the legacy sync migration error count. For example, 2 becomes 3.
        normalPreferences.setLegacySyncMigrationErrorCount(normalPreferences.getLegacySyncMigrationErrorCount() + 1)
    }

    override fun rescheduleAlarms() {
        // Reads the beginner rows and converts them. Inside apply, it writes the tutorial status
        // and the app start time, each only when non-null.
        val setting = legacySettingDatabase.queryBeginnerRows()
        legacySettingDatabase.toBeginnerState(setting)
                .apply {
                    tutorialStatus?.let {
                        normalPreferences.setTutorialStatus(it)
                    }

                    appStartTimeSec?.let {
                        // The start time is converted with toLong before it is stored.
                        normalPreferences.setAppStartTimeSec(it.toLong())
                    }
                }
    }

    private fun logStep(value: String) {
        // Checkpoint events mark progress under REP_MIGRATE, carrying step names such as "diary"
        // or "settings".
        EventLogger.sendCheckPointEventOrDefault(EventCode.ActionCode.REP_MIGRATE, value)
    }

    private fun logInfo(value: String) {
        // Sends one free-form value, such as "diary_count=12", under the EXTRA key of a
        // REP_MIGRATE event.
        EventLogger.sendSingleValueEvent(EventCode.ActionCode.REP_MIGRATE, EventKey.EXTRA, value)
    }

    private fun formatCount(type: String, value: Int): String {
        // Example: formatCount("diary_count", 11) returns "diary_count:11".
        return "$type:$value"
    }

    private fun reportError(e: Exception) {
        EventLogger.sendErrorEventOrDefault(EventCode.ActionCode.REP_MIGRATE, "end_err", e)
    }

    private fun reportGaps(gap: List<String>) {
        // The final event always carries CHECK_POINT "end". EXTRA is added only when at least one
        // count differed. Its entries are joined with "#", for example
        // "diary_count:11#search_history_count:4" under the gap_data_count key.
        val param = hashMapOf<EventKey, String>(Pair(EventKey.CHECK_POINT, "end"))
        if (gap.isNotEmpty()) {
            param[EventKey.EXTRA] = EventLogger.formatParams(linkedMapOf("gap_data_count" to gap.joinToString("#")))
        }
        EventLogger.sendEvent(EventCode.ActionCode.REP_MIGRATE, param)
    }

    /**
     * Orders history rows by stampId, largest first, by passing b's value before a's to
     * compareValues. Any element that is not a ScheduleHistory.HistoryRow makes the cast throw
     * ClassCastException, which fails the migration through the catch.
     */
    class ValueDescComparator : java.util.Comparator<Any> {
        override fun compare(a: Any?, b: Any?): Int {
            return compareValues(
                    (b as ScheduleHistory.HistoryRow).stampId,
                    (a as ScheduleHistory.HistoryRow).stampId
            )
        }
    }
}
