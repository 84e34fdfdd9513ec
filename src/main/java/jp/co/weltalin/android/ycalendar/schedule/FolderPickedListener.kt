/*
 * Applies the folder picked in the folder dialog to the activity, then redraws the folder view.
 */
package jp.co.weltalin.android.ycalendar.schedule

import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder

class FolderPickedListener internal constructor(
    private val activity: ScheduleEditActivity
) : FolderSelectDialog.OnFolderSelectListener {

    override fun onFolderSelected(folder: Folder) {
        activity.applyFolder(folder)
        activity.updateFolderView()
    }
}
