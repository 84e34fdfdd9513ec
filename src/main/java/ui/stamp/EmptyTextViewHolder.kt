/*
 * Provides a RecyclerView row showing the stamp_search_no_result string, set once in init so no
 * bind step is needed; create is the only way to build one.
 */
package ui.stamp

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import jp.co.weltalin.android.ycalendar.R

class EmptyTextViewHolder private constructor(view: TextView)
    : RecyclerView.ViewHolder(view) {
    init {
        view.text = view.context.resources.getString(R.string.stamp_search_no_result)
    }

    companion object {
        fun create(
            context: Context,
            parent: ViewGroup
        ): EmptyTextViewHolder {
            val inflater = LayoutInflater.from(context)
            // The layout root must be a TextView or this cast throws.
            return EmptyTextViewHolder(
                inflater.inflate(R.layout.stamp_panel_general_page, parent, false) as TextView
            )
        }
    }
}
