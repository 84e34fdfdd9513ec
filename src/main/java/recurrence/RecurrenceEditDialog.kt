/*
 * Shows a list dialog with three radio rows, for all events, this event only, and following
 * events, to choose how an edit to a recurring event applies. The rows are inflated once at
 * construction. show() builds the dialog, adds the rows to content_main, and binds them. Tapping a
 * row stores its mode in selectEditType and rebinds every row, so only the matching row looks
 * checked. OK reports the current selection to the listener and dismisses.
 */
package recurrence

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.common.CommonDialog
import app.recurrence2.RecurrenceEditMode
import app.recurrence2.RecurrenceEditMode.RECURRENCE_AFTER
import app.recurrence2.RecurrenceEditMode.RECURRENCE_ALL
import app.recurrence2.RecurrenceEditMode.RECURRENCE_PARTIALLY
import jp.co.weltalin.android.ycalendar.DialogHelper
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.themes.ThemeManager

/**
 * 繰り返し予定の編集時、編集範囲選択ダイアログ
 */
class RecurrenceEditDialog(private val context: Context, private var selectEditType: RecurrenceEditMode) : CommonDialog() {

    class EditTypeViewHolder(val view: View, val viewType: RecurrenceEditMode) {
        val label: TextView = view.findViewById(R.id.settings_button_label)
        val contentView: View = view.findViewById(R.id.content_main)
        val radioButton: ImageView = view.findViewById(R.id.radio_btn)
    }

    /**
     * List order sets the top-to-bottom row order; inflation uses only the context, so it can run
     * before the dialog exists.
     */
    private val viewHolders: List<EditTypeViewHolder> = listOf(RECURRENCE_ALL, RECURRENCE_PARTIALLY, RECURRENCE_AFTER)
        .map { viewType -> createViewHolder(viewType) }

    private fun bindViewHolder(viewHolder: EditTypeViewHolder) {
        viewHolder.label.text = when (viewHolder.viewType) {
            // Rows are only created for these three modes, so the throwing branch is not reached
            // from this class.
            RECURRENCE_ALL -> "全ての予定"
            RECURRENCE_PARTIALLY -> "この予定のみ"
            RECURRENCE_AFTER -> "以降の予定"
            else -> throw IllegalStateException("ViewType is invalid")
        }

        // The selected row gets the accent colour at full alpha 255; the others are gray at 137
        // out of 255.
        if (viewHolder.viewType == selectEditType) {
            viewHolder.radioButton.setImageResource(R.drawable.ic_radio_button_checked_white_24dp)
            viewHolder.radioButton.setColorFilter(ThemeManager.getAccentColor(context))
            viewHolder.radioButton.imageAlpha = 255
        } else {
            viewHolder.radioButton.setImageResource(R.drawable.ic_radio_button_unchecked_white_24dp)
            viewHolder.radioButton.setColorFilter(ContextCompat.getColor(context, R.color.gray_text))
            viewHolder.radioButton.imageAlpha = 137
        }
        // Reassigned on every bind; the new selection only shows after refreshSelection rebinds
        // all rows.
        viewHolder.contentView.setOnClickListener {
            selectEditType = viewHolder.viewType
            refreshSelection()
        }
    }

    private fun createViewHolder(viewType: RecurrenceEditMode): EditTypeViewHolder {
        // Inflated with no parent; the row is attached later by addViewsToLayout.
        val view = LayoutInflater.from(context).inflate(R.layout.item_dialog_list_radio, null, false)
        return EditTypeViewHolder(view, viewType)
    }

    private fun addViewsToLayout() {
        for (viewHolder in viewHolders) {
            // Reads the dialog's view, so this only works after showWithOptions has created it.
            val layout = dialog.findViewById<LinearLayout>(R.id.content_main)
            layout.addView(viewHolder.view)
        }
        // The first bind marks the mode given to the constructor as checked.
        refreshSelection()
    }

    private fun refreshSelection() {
        for (viewHolder in viewHolders) {
            bindViewHolder(viewHolder)
        }
    }

    interface OnEditTypeSelectedListener {
        fun onSelected(mode: RecurrenceEditMode)
    }

    /**
     * Order matters: the dialog is created first, then the header, the OK handler and the rows are
     * set up, and then it is displayed.
     */
    fun show(listener: OnEditTypeSelectedListener) {
        showWithOptions(context, DialogHelper.DialogStyle.LIST)
        setHeader(context.getString(R.string.label_edit_recurrence_tasks), 0)
        bindOk(context) { _ ->
            listener.onSelected(selectEditType)
            dismiss()
        }
        clearOkListener()
        addViewsToLayout()
        showDialog(context)
    }

}
