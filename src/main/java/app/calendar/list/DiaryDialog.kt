/*
 * Shows a diary's body in a card dialog managed by a single shared DialogHelper object. Both
 * dismissal paths report onDismiss, the delete icon reports onCloseClick, and openWeatherFromCard
 * only closes the dialog.
 */
package app.calendar.list

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import app.diary.Diary
import jp.co.weltalin.android.ycalendar.DialogHelper
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.themes.ThemeManager

object DiaryDialog : DialogHelper() {

    interface DiaryDialogCallback {
        fun onDismiss()
        fun onCloseClick()
    }

    fun show(context: Context, diary: Diary, callback: DiaryDialogCallback) {
        showLayout(context, R.layout.layout_diary_card)

        val message = dialog.findViewById<TextView>(R.id.msg)
        message.setText(diary.body)

        setFirstButtonCallback {
            callback.onDismiss()
        }
        // Cancelling with back or an outside touch reports onDismiss just like the first button,
        // so callers see a single dismissal path.
        dialog.setOnCancelListener {
            callback.onDismiss()
        }

        val delete = dialog.findViewById<ImageView>(R.id.delete)
        delete.setImageDrawable(
            ThemeManager.createTwoToneStateDrawable(
                context,
                R.drawable.img_icon_dialog_34
            )
        )
        // The delete icon is wired to onCloseClick, which the fragment routes to
        // presenter.showReply.
        delete.setOnClickListener {
            callback.onCloseClick()
        }

        showDialog(context)
    }

    fun openWeatherFromCard() {
        dismissDialog()
    }
}
