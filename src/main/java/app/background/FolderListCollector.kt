/*
 * Appends each received folder list to the caller-owned mutable list, so repeated calls accumulate
 * folders in arrival order.
 */
package app.background

import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder

internal class FolderListCollector(private val folders: MutableList<Folder>) : (List<Folder>) -> Unit {
    override fun invoke(folderList: List<Folder>) {
        folders.addAll(folderList)
    }
}
