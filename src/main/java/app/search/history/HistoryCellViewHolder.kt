/*
 * Holds the views of one search history row. bind only writes the history word into the text view.
 * The click handlers are set by separate calls, so a caller sets them as well as binding.
 */
package app.search.history

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import jp.co.weltalin.android.ycalendar.R

/**
 * 検索履歴1件のViewHolder: the word opens the search, the delete button removes the word.
 */
class HistoryCellViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Both lookups assert non-null with !!, so a layout without either id throws when the holder
     * is built.
     */
    private val word: TextView = view.findViewById(R.id.search_history_word)!!
    private val delete: View = view.findViewById(R.id.search_history_delete)!!

    fun bind(data: SearchHistoryRecycleViewData.HistoryCell) {
        word.text = data.history.word
    }

    fun setSelectHandler(handler: (View) -> Unit) {
        word.setOnClickListener(handler)
    }

    fun setDeleteHandler(handler: (View) -> Unit) {
        delete.setOnClickListener(handler)
    }

    companion object {
        /**
         * Inflating with attachToRoot false takes layout parameters from the parent and leaves
         * adding the view to the RecyclerView.
         */
        fun create(context: Context, parent: ViewGroup): HistoryCellViewHolder {
            return HistoryCellViewHolder(
                LayoutInflater.from(context)
                    .inflate(R.layout.list_item_search_history, parent, false)
            )
        }
    }
}
