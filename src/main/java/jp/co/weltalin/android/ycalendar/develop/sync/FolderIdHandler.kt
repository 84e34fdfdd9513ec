/*
 * Turns a callback that receives an internal folder id into a call to adapter.invokeUnsubscribe;
 * invoke delegates to handleFolderId, which passes the id on unchanged.
 */
package jp.co.weltalin.android.ycalendar.develop.sync

import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder

internal class FolderIdHandler(private val adapter: DevelopMenuAdapter) : (Folder.InternalFolder.InternalId) -> Unit {
    fun handleFolderId(folderId: Folder.InternalFolder.InternalId) {
        adapter.invokeUnsubscribe(folderId)
    }
    override fun invoke(folderId: Folder.InternalFolder.InternalId) {
        handleFolderId(folderId)
    }
}
