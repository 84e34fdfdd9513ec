package schedule.folder

import f5.j_2
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder
import weather4.WeatherReport

/**
 * Process-wide singleton; all state is held in memory only and starts empty.
 */
object FolderStore : folder.FolderStore {
    private var calendarSource: j_2<List<WeatherReport>>? = null
    private var syncing: Boolean = false
    private var folders: List<Folder.FolderId> = emptyList()

    override fun getFolders(): List<Folder.FolderId> {
        return folders
    }

    override fun setFolders(folderIds: List<Folder.FolderId>) {
        folders = folderIds
    }

    override fun getFolderCallback(): j_2<List<WeatherReport>>? {
        return calendarSource
    }

    override fun setFolderCallback(source: j_2<List<WeatherReport>>?) {
        // Stores the result of source.f(), not source itself; passing null clears the stored
        // value.
        calendarSource = source?.f()
    }

    /**
     * Returns the flag last set by setSyncing, false until then.
     */
    override fun isReady(): Boolean {
        return syncing
    }

    override fun setSyncing(active: Boolean) {
        syncing = active
    }
}
