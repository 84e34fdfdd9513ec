/*
 * Mixes folder operations keyed by Guid or Folder.FolderId with synchronous get and set pairs for
 * display settings. Most settings types go in through a setter and come back from a getter of a
 * different name. SixLabelsDisplayState uses setFolderOrder and getFolderSortOrder, WeekStartDay
 * uses setFolderMode and getFolderSettings, and DaysOfWeekSet uses setFolderFilter and
 * getFolderSelection. HolidaysDisplayState uses setFolderSort and getFolderState. deleteFolder is
 * the only asynchronous member.
 */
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

interface FolderRepository {
    fun setFolderOrder(sixLabelsDisplayState: SixLabelsDisplayState)
    fun deleteFolder(guid: Guid): io.reactivex.Completable
    /**
     * Accepts null, which matches the nullable result of getFolderColors.
     */
    fun setFolderColor(weatherArea: WeatherArea?)
    fun isFolderEmpty(): Boolean
    fun setFolderSync(enabled: Boolean)
    fun getFolderSettings(): WeekStartDay
    fun moveFolder(guid: Guid, folderId: Folder.FolderId)
    fun hasFolders(): Boolean
    fun setFolderVisible(visible: Boolean)
    fun getFolderColors(): WeatherArea?
    fun getFolderSelection(): DaysOfWeekSet
    /**
     * Returns a list of FolderIds for a guid, whereas getFolder returns a single one.
     */
    fun getFolderList(guid: Guid): List<Folder.FolderId>
    fun getFolderFilter(): TextSize
    fun isFoldersLoaded(): Boolean
    fun setFolderEnabled(folderId: Folder.FolderId, enabled: Boolean)
    fun getFolder(guid: Guid): Folder.FolderId
    fun getFolderSortOrder(): SixLabelsDisplayState
    fun setFolderChecked(folderId: Folder.FolderId, checked: Boolean)
    fun setFolderSort(holidaysDisplayState: HolidaysDisplayState)
    fun setFolderMode(weekStartDay: WeekStartDay)
    fun isFolderSelected(id: Folder.FolderId): Boolean
    fun setFolderZodiac(zodiac: Zodiac)
    fun setFoldersVisible(visible: Boolean)
    fun getFolderZodiac(): Zodiac
    fun saveFolders(folderIds: List<Folder.FolderId>)
    fun getFolderOptions(): DisplayMode
    fun setFolderFilter(daysOfWeekSet: DaysOfWeekSet)
    /**
     * Returns a Folder.InternalFolder.InternalId, whereas getFolder returns a Folder.FolderId for
     * the same kind of guid argument.
     */
    fun getFolderDetail(guid: Guid): Folder.InternalFolder.InternalId
    fun getFolderState(): HolidaysDisplayState
}
