/*
 * Implements FolderRepository by routing each call to one of several stores: an in-memory folder
 * list, per-guid secure preferences, shared schedule preferences, a string store for the weather
 * location, calendar preferences, and two databases used only to validate the saved default
 * folder. Folder ids come in two kinds, internal ids scoped to a guid and external ids, and most
 * methods branch on that kind. Selection is kept as a list of excluded ids, so a folder counts as
 * selected when it is absent from that list. Each guid's default folder is a stored id plus a
 * SourceKind; moveFolder writes it and marks it selected, and deleteFolder checks it against the
 * databases and falls back to the internal id from getCount.
 */
package app.calendar.sync3

import app.calendar.api.FolderRepository
import app.calendar.data2.CalendarDao
import app.calendar.display.DaysOfWeekSet
import app.calendar.display.DisplayMode
import app.calendar.display.HolidaysDisplayState
import app.calendar.display.SixLabelsDisplayState
import app.calendar.display.TextSize
import app.calendar.display.WeekStartDay
import app.calendar.model.Guid
import app.log2.ErrorReporter
import app.normal.prefs.ScheduleSettingsStore
import app.normal.prefs.StringPreferenceStore
import app.schedule.source.SourceKind
import app.secure.prefs.AppPreferences
import app.theme.Zodiac
import device2.PermissionChecker
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import folder.FolderStore
import jp.co.weltalin.android.ycalendar.CalendarPreferences
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder
import jp.co.weltalin.android.ycalendar.domain.entity.weather.WeatherException
import weather3.PreferenceAreaSource
import weather3.WeatherAreaRepository
import weather4.WeatherArea

class CalendarSettingsRepositoryImpl(
    private val secureDatabase: CalendarDao, private val externalCalendarDatabase: calendar.data.CalendarDao, private val devicePermissionSource: PermissionChecker, private val securePreferences: AppPreferences, private val normalPreferences: ScheduleSettingsStore, private val weatherPreferences: StringPreferenceStore, private val calendarSettingsPref: CalendarPreferences, private val memoryCache: FolderStore, private val weatherCityDataSource: PreferenceAreaSource, private val weatherPrefectureDataSource: WeatherAreaRepository
) : FolderRepository {

    override fun saveFolders(folderIds: List<Folder.FolderId>) {
        memoryCache.setFolders(folderIds)
    }

    override fun getFolder(guid: Guid): Folder.FolderId {
        // A stored value of -1 is treated as no saved default, so the internal id from getCount
        // for the same guid is returned instead.
        val internalId = securePreferences.getStartTime(guid.value)
        return if (internalId == -1L) {
            Folder.InternalFolder.InternalId(securePreferences.getCount(guid.value), guid = guid)
        } else {
            // The stored kind decides how the id is read; for example, a stored 42 with EXTERNAL
            // gives ExternalId(42), and with INTERNAL it gives InternalId(42) for this guid.
            when (securePreferences.getResultCallback(guid.value)) {
                SourceKind.INTERNAL -> Folder.InternalFolder.InternalId(internalId.toInt(), guid = guid)
                SourceKind.EXTERNAL -> Folder.ExternalFolder.ExternalId(internalId)
                else -> error("DefaultFolderType is Illegal")
            }
        }
    }

    override fun getFolderList(guid: Guid): List<Folder.FolderId> {
        val folderIds = memoryCache.getFolders()
        // External ids are not tied to a guid, so they pass for every guid; internal ids pass only
        // when their guid matches the one asked for.
        return folderIds.filter {
            when (it) {
                is Folder.InternalFolder.InternalId -> it.guid == guid
                is Folder.ExternalFolder.ExternalId -> true
                else -> throw IllegalArgumentException("Invalid Folder Id")
            }
        }
    }

    override fun isFolderEmpty(): Boolean {
        // Returns the weather-shown flag from the schedule settings store.
        return normalPreferences.isWeatherShown()
    }

    override fun getFolderSelection(): DaysOfWeekSet {
        return DaysOfWeekSet(normalPreferences.getHolidays())
    }

    // True when the folder id is in the stored list of unchecked folders.
    private fun containsFolder(folderId: Folder.FolderId): Boolean = when (folderId) {
        is Folder.InternalFolder.InternalId -> {
            // The stored list holds the internal ids the user has unchecked for this guid.
            val ids = securePreferences.getFolderIds(folderId.guid.value)
            folderId.id in ids
        }
        is Folder.ExternalFolder.ExternalId -> {
            folderId.id in normalPreferences.getExceptExternalFolderIds()
        }
        else -> throw IllegalArgumentException("Invalid Folder Id")
    }

    /**
     * Used with removeAll; the cast means it only works for an InternalId, which is the only kind
     * setFolderChecked passes to it.
     */
    private class FolderIntIdMatcher(private val folderId: Folder.FolderId) : (Int) -> Boolean {
        override operator fun invoke(element: Int): Boolean {
            return element == (folderId as Folder.InternalFolder.InternalId).id
        }
    }

    private class FolderLongIdMatcher(private val folderId: Folder.FolderId) : (Long) -> Boolean {
        override operator fun invoke(element: Long): Boolean {
            // The cast means it only works for an ExternalId, which is the only kind
            // setFolderChecked passes to it.
            return element == (folderId as Folder.ExternalFolder.ExternalId).id
        }
    }

    override fun setFolderFilter(holidayOfWeek: DaysOfWeekSet) {
        normalPreferences.setHolidays(holidayOfWeek.daysOfWeek)
    }

    override fun isFolderSelected(id: Folder.FolderId): Boolean {
        // Inverted because the stored lists hold exclusions, so an id absent from them is
        // selected.
        return !containsFolder(id)
    }

    override fun getFolderDetail(guid: Guid): Folder.InternalFolder.InternalId {
        return Folder.InternalFolder.InternalId(securePreferences.getCount(guid.value), guid)
    }

    override fun setFolderChecked(id: Folder.FolderId, isSelected: Boolean) {
        // The when is used as a statement, so an id of any other kind changes nothing.
        when (id) {
            is Folder.InternalFolder.InternalId -> {
                val folderIds = securePreferences.getFolderIds(id.guid.value).toMutableList()
                if (isSelected) {
                    // Selecting removes every copy of the id from the exclusion list, not just the
                    // first.
                    folderIds.removeAll(FolderIntIdMatcher(id))
                } else {
                    folderIds.add(id.id)
                }
                // toSet drops duplicates while keeping insertion order; for example, stored [3, 5]
                // with id 5 selected becomes [3], and [3, 5] with id 3 unchecked becomes [3, 5, 3]
                // and then [3, 5].
                securePreferences.setFolderIds(id.guid.value, folderIds.toSet().toList())
            }
            is Folder.ExternalFolder.ExternalId -> {
                val folderIds = normalPreferences.getExceptExternalFolderIds().toMutableList()
                if (isSelected) {
                    folderIds.removeAll(FolderLongIdMatcher(id))
                } else {
                    folderIds.add(id.id)
                }
                // External exclusions are shared across all guids, unlike the per-guid internal
                // list above.
                normalPreferences.setExceptExternalFolderIds(folderIds.toSet().toList())
            }
        }
    }

    override fun setFolderSync(value: Boolean) {
        normalPreferences.setFirstSidebarUser(value)
    }

    override fun setFolderColor(value: WeatherArea?) {
        if (value != null) {
            // getFolderColors reads the prefecture from summary and the area code from note.
            weatherPreferences.summary = value.prefecture.name
            weatherPreferences.note = value.city.areaCode
        }
    }

    override fun setFolderMode(startDayOfWeek: WeekStartDay) {
        // The week start day is stored as its legacy value and read back through fromLegacyValue
        // in getFolderSettings.
        calendarSettingsPref.setStartDay(WeekStartDay.toLegacyValue(startDayOfWeek))
    }

    // Falls back to the default internal folder when the saved default folder no longer exists.
    private fun ensureFolderRegistered(id: Guid, emitter: CompletableEmitter) {
        // Reads the saved default id and its kind for this guid; both are needed to decide whether
        // that folder still exists.
        val internalId = securePreferences.getStartTime(id.value)
        val folderType = securePreferences.getResultCallback(id.value)
        if (internalId == -1L) {
            moveFolder(id, Folder.InternalFolder.InternalId(securePreferences.getCount(id.value), guid = id))
            emitter.onComplete()
            return
        }
        val folderIds: List<Long> = when (folderType) {
            SourceKind.INTERNAL -> {
                // For internal defaults, the valid ids are this guid's visible folders, widened to
                // Long so they compare with the stored id.
                secureDatabase.getVisibleFolders(id.value).map { it.folderId.toLong() }
            }
            SourceKind.EXTERNAL -> {
                // Without the device permission the external list is empty, so a saved external
                // default is always replaced by the internal fallback.
                if (!devicePermissionSource.isPermissionGranted()) {
                    emptyList<Long>()
                } else {
                    externalCalendarDatabase.getAllCalendars().map { it._id }
                }
            }
            else -> emptyList()
        }
        // The emitter completes on every path; an exception thrown by the stores or databases
        // escapes create, and RxJava delivers it to the subscriber as an error.
        if (internalId in folderIds) {
            emitter.onComplete()
            return
        }
        // The fallback goes through moveFolder, so it is also removed from the exclusion list.
        moveFolder(id, Folder.InternalFolder.InternalId(securePreferences.getCount(id.value), guid = id))
        emitter.onComplete()
    }

    override fun moveFolder(guid: Guid, id: Folder.FolderId) {
        when (id) {
            is Folder.InternalFolder.InternalId -> {
                securePreferences.saveWithCallback(guid.value, id.id.toLong(), SourceKind.INTERNAL)
            }
            is Folder.ExternalFolder.ExternalId -> {
                securePreferences.saveWithCallback(guid.value, id.id, SourceKind.EXTERNAL)
            }
        }
        // Marks the new default as selected, so a folder just made the default is not left in the
        // exclusion list.
        setFolderChecked(id, true)
    }

    override fun setFolderEnabled(folderId: Folder.FolderId, isEnabled: Boolean) {
        // Relies on FolderId equality; adding only when absent prevents duplicates, and remove
        // drops only the first match.
        val folderIds = memoryCache.getFolders().toMutableList()
        if (isEnabled) {
            if (!folderIds.contains(folderId)) {
                folderIds.add(folderId)
            }
        } else {
            folderIds.remove(folderId)
        }
        memoryCache.setFolders(folderIds)
    }

    /**
     * The check runs on each subscription, not when this method is called.
     */
    override fun deleteFolder(guid: Guid): Completable = Completable.create { emitter ->
        ensureFolderRegistered(guid, emitter)
    }

    override fun setFolderOrder(sixLabelsDisplayState: SixLabelsDisplayState) {
        normalPreferences.setSixLabelShown(sixLabelsDisplayState.isShow)
    }

    override fun setFolderVisible(isDeleting: Boolean) {
        normalPreferences.setFortuneShown(isDeleting)
    }

    override fun setFolderSort(holidaysDisplayState: HolidaysDisplayState) {
        normalPreferences.setHolidayShown(holidaysDisplayState.isShow)
    }

    override fun setFolderZodiac(value: Zodiac) {
        normalPreferences.setZodiac(value)
    }

    override fun setFoldersVisible(value: Boolean) {
        normalPreferences.setWeatherShown(value)
    }

    override fun getFolderOptions(): DisplayMode {
        return DisplayMode.fromLegacyValue(calendarSettingsPref.getViewMode())
    }

    override fun getFolderSettings(): WeekStartDay {
        return WeekStartDay.fromLegacyValue(calendarSettingsPref.getStartDay())
    }

    override fun getFolderSortOrder(): SixLabelsDisplayState {
        return SixLabelsDisplayState(normalPreferences.isSixLabelShown())
    }

    override fun getFolderFilter(): TextSize {
        return TextSize.fromLegacyValue(calendarSettingsPref.getFontSize())
    }

    override fun getFolderColors(): WeatherArea? {
        val prefecture = weatherPreferences.summary
        val city = weatherPreferences.note
        // A missing or empty prefecture name or area code means no location is saved, so null is
        // returned without any lookup.
        if (prefecture.isNullOrEmpty() || city.isNullOrEmpty()) return null
        // A failure while resolving the prefecture or its cities is reported and yields null
        // instead of propagating.
        val cities = try {
            val prefectureId = weatherPrefectureDataSource.getPrefectureCode(prefecture)
            weatherCityDataSource.findByPreferenceCode(prefectureId)
        } catch (e: Exception) {
            ErrorReporter.report(e)
            return null
        }
        // The saved area code must match one of the prefecture's cities; the city name comes from
        // that match, while the prefecture name comes from the stored text.
        val selectedCity = cities.firstOrNull { it.areaCode == city }
        if (selectedCity == null) {
            ErrorReporter.report(WeatherException(WeatherException.ErrorType.InvalidPreferenceSource, "Fail match areaCode"))
            return null
        }
        return WeatherArea(WeatherArea.Prefecture(name = prefecture), WeatherArea.City(name = selectedCity.name, areaCode = city))
    }

    override fun getFolderState(): HolidaysDisplayState {
        return HolidaysDisplayState(normalPreferences.isHolidayShown())
    }

    override fun getFolderZodiac(): Zodiac {
        return normalPreferences.getZodiac()
    }

    override fun isFoldersLoaded(): Boolean {
        return normalPreferences.isFirstSidebarUser()
    }

    override fun hasFolders(): Boolean {
        return normalPreferences.isFortuneShown()
    }
}
