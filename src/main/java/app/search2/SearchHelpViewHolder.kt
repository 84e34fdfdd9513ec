/*
 * Holds the row that shows the search help message and lets the adapter set what runs when its
 * link is tapped; Factory.create inflates that row layout.
 */
package app.search2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.search.customview.CustomSearchHelpMessageTextView

class SearchHelpViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
    /**
     * The !! makes construction fail at once if the layout lacks this view.
     */
    private val helpMessageView: CustomSearchHelpMessageTextView = view.findViewById(R.id.search_help_message_view)!!

    fun bindLinkClick(listener: () -> Unit) {
        helpMessageView.linkClickListener = listener
    }

    companion object Factory {
        fun create(context: Context, parent: ViewGroup): SearchHelpViewHolder {
            // attachToRoot is false because the RecyclerView adds the view itself.
            val itemView = LayoutInflater.from(context).inflate(R.layout.list_item_search_help, parent, false)
            return SearchHelpViewHolder(itemView)
        }
    }
}
