/*
 * Shows a list dialog of folders for an event being created or edited, preselecting the event's
 * current folder. On confirmation the selected folder goes to the listener and the dialog is
 * dismissed. show inflates the dialog, creates the FolderListView inside it, then bindEventEditor
 * sets the list's selection and visibility flags before refresh draws it.
 */
package jp.co.weltalin.android.ycalendar.schedule

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import app.account.label.FolderListView
import app.common.CommonDialog
import app.recurrence2.EventBase
import jp.co.weltalin.android.ycalendar.DialogHelper
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder

class FolderSelectDialog : CommonDialog() {

    private lateinit var creator: FolderListView

    private fun bindEventEditor(eventEditor: EventBase) {
        creator.selectedFolder = eventEditor.folder
        creator.showExternal = true
        // For edits, the original event's folder decides what is hidden, not the current
        // selection; new and public events see every section.
        when (eventEditor) {
            // 編集の場合: 元のフォルダによって表示を制限する
            is EventBase.EditableEvent -> {
                when (eventEditor.originalEvent.folder) {
                    is Folder.ExternalFolder -> {
                        // 外部連携アカウントは連携カレンダーに変更不可
                        creator.showLinkage = false
                    }
                    is Folder.InternalFolder -> {
                        // 内部カレンダーは外部連携カレンダーに変更不可
                        creator.showCalendars = false
                    }
                }
            }
            is EventBase.NewEvent, is EventBase.PublicEvent -> {
                // 新規作成の場合は制限しない
            }
        }
        // Called after all flags are set so the list is drawn with them applied.
        creator.refresh()
    }

    private fun onFolderClick(listener: OnFolderSelectListener, v: View) {
        // With no selection the listener is not called, but the dialog still dismisses.
        creator.selectedFolder
            ?.also(listener::onFolderSelected)
        dismiss()
    }

    fun show(context: Context, eventEditor: EventBase, listener: OnFolderSelectListener) {
        showCustom(
            context,
            DialogHelper.DialogStyle.LIST.layoutResId,
            "dialog.calendar.select",
            null,
            null)
        // Needs the layout inflated by showCustom, and must exist before bindEventEditor uses it.
        creator = FolderListView(context, dialog.findViewById<LinearLayout>(R.id.dialog_action_layout))
        setHeader(context.resources.getString(R.string.cs_select_folder), R.drawable.ycl_ic_calendar)
        bindEventEditor(eventEditor)
        bindOk(context, {  v -> onFolderClick(listener, v) })
        clearOkListener()
        setCancelable(false)
        showDialog(context)

    }

    fun interface OnFolderSelectListener {

        fun onFolderSelected(folder: Folder)

    }

}
