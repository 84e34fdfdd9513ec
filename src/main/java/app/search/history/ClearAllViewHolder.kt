/*
 * Wraps the single "clear all" row at the end of the search history list. The factory inflates its
 * layout and tints its label. The adapter then calls setClickHandler on every bind, and each call
 * replaces the label's previous click listener.
 */
package app.search.history

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.themes.ThemeManager

/**
 * 検索履歴全削除のViewHolder定義
 */
class ClearAllViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val label: TextView = view.findViewById(R.id.search_history_clear_all_label)!!

    fun setClickHandler(handler: (View) -> Unit) {
        label.setOnClickListener(handler)
    }

    companion object ViewHolderFactory {
        fun create(context: Context, parent: ViewGroup): ClearAllViewHolder {
            val viewHolder = ClearAllViewHolder(
                LayoutInflater.from(context)
                    .inflate(R.layout.list_item_search_history_clear_all, parent, false)
            )

            // The label gets the pressed-state color list that ThemeManager builds from the
            // signature_caltext color, so its text color changes while it is pressed.
            val color = ResourcesCompat.getColor(context.resources, R.color.signature_caltext, null)
            viewHolder.label.setTextColor(ThemeManager.createPressedColorStateList(color))

            return viewHolder
        }
    }
}
