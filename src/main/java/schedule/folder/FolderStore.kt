/*
 * Process-wide singleton that keeps folder ids, a cached Maybe of WeatherReport lists and a
 * syncing flag in plain mutable fields. Each setter replaces its value and each getter returns it
 * as stored.
 */
package schedule.folder

import io.reactivex.Maybe
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder
import weather4.WeatherReport

object FolderStore : folder.FolderStore {
    /**
     * Stays null until setFolderCallback receives a non-null source.
     */
    private var calendarSource: Maybe<List<WeatherReport>>? = null
    private var syncing: Boolean = false
    private var folders: List<Folder.FolderId> = emptyList()

    override fun getFolders(): List<Folder.FolderId> {
        return folders
    }

    override fun setFolders(folderIds: List<Folder.FolderId>) {
        folders = folderIds
    }

    override fun getFolderCallback(): Maybe<List<WeatherReport>>? {
        return calendarSource
    }

    override fun setFolderCallback(source: Maybe<List<WeatherReport>>?) {
        // Stores the result of source.cache(), not source itself; passing null clears the stored
        // value.
        calendarSource = source?.cache()
    }

    /**
     * Returns the syncing flag, which is true only if the last setSyncing call passed true.
     */
    override fun isReady(): Boolean {
        return syncing
    }

    override fun setSyncing(active: Boolean) {
        syncing = active
    }
}
