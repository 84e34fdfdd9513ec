/*
 * Shows one shared confirmation dialog for editing a diary and sends the OK button to the callback
 * the caller supplies. dismiss2 closes whatever dialog this object currently holds.
 */
package app.calendar.list

import android.content.Context
import app.common.CommonDialog
import jp.co.weltalin.android.ycalendar.DialogHelper
import jp.co.weltalin.android.ycalendar.R

object ConfirmDialog : CommonDialog() {

    interface ConfirmCallback {
        fun onConfirm()
    }

    fun show(context: Context, callback: ConfirmCallback) {
        showWithOptions(context, DialogHelper.DialogStyle.BASIC)
        setHeader(context.getString(R.string.diary_edit_dialog_title), R.drawable.img_icon_dialog_34)
        setMessage(R.string.diary_edit_dialog_message)
        bindOk(context) { callback.onConfirm() }
        clearOkListener()
        showDialog(context)
    }

    fun dismiss2() {
        dismiss()
    }
}
