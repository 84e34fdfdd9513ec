package app.calendar.api

import app.calendar.display.DaysOfWeekSet
import app.calendar.display.DisplayMode
import app.calendar.display.HolidaysDisplayState
import app.calendar.display.SixLabelsDisplayState
import app.calendar.display.TextSize
import app.calendar.display.WeekStartDay
import app.theme.Zodiac
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder
import app.calendar.model.Guid
import weather4.WeatherArea

/**
 * Almost every parameter and result is nullable, so implementations must define behavior for null
 * guids, ids and settings.
 */
interface FolderRepository {
    fun setFolderOrder(sixLabelsDisplayState: SixLabelsDisplayState?)
    fun deleteFolder(guid: Guid?): io.reactivex.Completable
    fun setFolderColor(weatherArea: WeatherArea?)
    fun isFolderEmpty(): Boolean
    fun setFolderSync(enabled: Boolean)
    fun getFolderSettings(): WeekStartDay?
    fun moveFolder(guid: Guid?, folderId: Folder.Id?)
    fun hasFolders(): Boolean
    fun setFolderVisible(visible: Boolean)
    fun getFolderColors(): WeatherArea?
    fun getFolderSelection(): DaysOfWeekSet?
    fun getFolderList(guid: Guid?): MutableList<Folder.Id?>?
    fun getFolderFilter(): TextSize?
    fun isFoldersLoaded(): Boolean
    fun setFolderEnabled(folderId: Folder.Id?, enabled: Boolean)
    fun getFolder(guid: Guid?): Folder.Id?
    fun getFolderSortOrder(): SixLabelsDisplayState?
    fun setFolderChecked(folderId: Folder.Id?, checked: Boolean)
    fun setFolderSort(holidaysDisplayState: HolidaysDisplayState?)
    fun setFolderMode(weekStartDay: WeekStartDay?)
    fun isFolderSelected(id: Folder.Id?): Boolean
    fun setFolderZodiac(zodiac: Zodiac?)
    fun setFoldersVisible(visible: Boolean)
    fun getFolderZodiac(): Zodiac?
    fun saveFolders(folderIds: List<Folder.Id>?)
    fun getFolderOptions(): DisplayMode?
    fun setFolderFilter(daysOfWeekSet: DaysOfWeekSet?)
    /**
     * Returns a Folder.Internal.Id, whereas getFolder returns a Folder.Id for the same kind of
     * guid argument.
     */
    fun getFolderDetail(guid: Guid?): Folder.Internal.Id?
    fun getFolderState(): HolidaysDisplayState?
}
