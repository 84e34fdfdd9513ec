/*
 * Shows a calendar color picker dialog and reports the chosen color. show seeds mSelectColor with
 * the folder's color, and the palette's ColorSelectCallback overwrites it on each selection. The
 * confirm button then passes the last value to the listener before dismissing. Because the dialog
 * is an object, mSelectColor is shared by every use, and show must set it before the confirm
 * handler reads it.
 */
package jp.co.weltalin.android.ycalendar.setting

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import jp.co.weltalin.android.ycalendar.DialogHelper
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.common.view.FolderColorPaletteView
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.ScheduleColor

object CalendarColorDialog : DialogHelper() {
    private lateinit var mSelectColor: ScheduleColor

    private fun onConfirmClicked(listener: OnColorSelectedListener, view: View) {
        notifyOk()
        listener.onColorSelected(mSelectColor)
        dialog.dismiss()
    }

    fun show(context: Context, folder: Folder, listener: OnColorSelectedListener) {
        showLayoutWithText(context, R.layout.dialog_button_container, "dialog.calendarcolor.select")

        setHeader(context.resources.getString(R.string.calendar_color), 0)

        mSelectColor = folder.color

        val container = dialog.findViewById<View>(R.id.buttonContainer) as LinearLayout
        // The palette only gets a preselected id when the current color's id is valid; otherwise
        // it gets null.
        container.addView(FolderColorPaletteView(
            context,
            if (mSelectColor.id.valid) mSelectColor.id else null,
            ColorSelectCallback()
        ))

        setSecondButtonStyle(context) { view -> onConfirmClicked(listener, view) }
        clearFirstButton()

        showDialog(context)
    }

    fun interface OnColorSelectedListener {
        fun onColorSelected(color: ScheduleColor)
    }

    class ColorSelectCallback : FolderColorPaletteView.FolderColorSelectListener {
        override fun onFolderColorSelected(color: ScheduleColor) {
            CalendarColorDialog.mSelectColor = color
        }
    }
}
