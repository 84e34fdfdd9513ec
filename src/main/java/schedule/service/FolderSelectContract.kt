/*
 * Declares a synchronous selection contract over Folder.FolderId lists: a select-mode flag,
 * per-folder check state, bulk get and set, an emptiness check and clearing.
 */
package schedule.service

import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder

interface FolderSelectContract {
  fun setSelectMode(enabled: Boolean)
  fun setFolderChecked(folderId: Folder.FolderId, checked: Boolean)
  fun getFolders(): List<Folder.FolderId>
  fun setFolders(folders: List<Folder.FolderId>)
  fun isEmpty(): Boolean
  fun clearSelection()
}
