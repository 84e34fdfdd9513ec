/*
 * Provides a RecyclerView row showing the stamp_regist_message string, fixed at construction so
 * the adapter never rebinds it; instances come only from create.
 */
package ui.stamp

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import jp.co.weltalin.android.ycalendar.R

class HintTextViewHolder private constructor(view: TextView)
    : RecyclerView.ViewHolder(view) {
    init {
        view.text = view.context.resources.getString(R.string.stamp_regist_message)
    }

    companion object {
        fun create(
            context: Context,
            parent: ViewGroup
        ): HintTextViewHolder {
            val inflater = LayoutInflater.from(context)
            // Shares stamp_panel_general_page with EmptyTextViewHolder, so that layout's root must
            // be a TextView or the cast throws.
            return HintTextViewHolder(
                inflater.inflate(R.layout.stamp_panel_general_page, parent, false) as TextView
            )
        }
    }
}
