/*
 * Adapts a sync controller and a folder repository to FolderSelectContract, mapping each contract
 * call onto a single folder repository call. Only getFolders consults the sync controller: it uses
 * the current guid to choose which folder list to read.
 */
package app.background

import jp.co.weltalin.android.ycalendar.common.CalendarAppException
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder.FolderId
import app.calendar.api.FolderRepository
import app.calendar.api.SyncController
import app.log2.ErrorReporter
import schedule.service.FolderSelectContract

class SyncSettingsAdapter(
    private val loginInfoRepository: SyncController,
    private val calendarSettingsRepository: FolderRepository
) : FolderSelectContract {
    override fun isEmpty(): Boolean = calendarSettingsRepository.isFoldersLoaded()

    override fun getFolders(): List<FolderId> {
        // A null guid is reported as a CalendarAppException, and the method returns an empty list
        // instead of reading folders.
        val syncGuid = loginInfoRepository.getCurrentGuid() ?: let {
            ErrorReporter.report(CalendarAppException("sync guid is null."))
            return emptyList()
        }
        return calendarSettingsRepository.getFolderList(syncGuid)
    }

    override fun setFolders(folderIds: List<FolderId>) {
        calendarSettingsRepository.saveFolders(folderIds)
    }

    override fun setSelectMode(selectMode: Boolean) {
        calendarSettingsRepository.setFolderSync(selectMode)
    }

    override fun setFolderChecked(folderId: FolderId, checked: Boolean) {
        calendarSettingsRepository.setFolderEnabled(folderId, checked)
    }

    /**
     * Clearing reuses the same saveFolders path as setFolders, with an empty list.
     */
    override fun clearSelection() {
        calendarSettingsRepository.saveFolders(emptyList())
    }
}
