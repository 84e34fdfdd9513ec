/*
 * Keeps folder state: a syncing flag, the list of folder ids, a readiness check, and a nullable
 * Maybe of weather reports that is set and read back.
 */
package folder

import io.reactivex.Maybe
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder
import weather4.WeatherReport

interface FolderStore {
    fun setSyncing(value: Boolean)

    fun getFolders(): List<Folder.FolderId>

    fun setFolders(value: List<Folder.FolderId>)
    fun setFolderCallback(maybe: Maybe<List<WeatherReport>>?)

    fun isReady(): Boolean
    fun getFolderCallback(): Maybe<List<WeatherReport>>?
}
