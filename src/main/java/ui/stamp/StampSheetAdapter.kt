/*
 * Feeds a list of Page values to a RecyclerView, turning each page kind into a view type number
 * and that number into a holder. Only stamp pages and the two action rows get per-position
 * binding; the other holders are fixed at creation. Click callbacks are pointed at the presenter
 * again on every bind.
 */
package ui.stamp

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.calendar.sheet.StampPanelPresenter
import app.calendar.sheet.StampPanelView.Page
import app.calendar.sheet.StampPanelView.Page.StampPage

class StampSheetAdapter(
    private val context: Context,
    private val presenter: StampPanelPresenter,
    var items: List<Page>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * A when without else must cover every Page kind, so a new kind fails to compile until it gets
     * a number here.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is Page.StampPage -> 1
            is Page.SearchPage -> 2
            Page.EmptyPage -> 3
            Page.LoadingPage -> 4
            Page.CategoryPage -> 5
            Page.HistoryPage -> 6
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is StampPageViewHolder -> {
                // View type 1 only ever comes from a StampPage, so this cast holds while the two
                // mappings stay in step.
                val pageData = items[position] as StampPage
                val viewHolder = holder as StampPageViewHolder
                viewHolder.bindPage(pageData)
                viewHolder.onStampClick = presenter::onStampSelected
                viewHolder.onStampLongClick = presenter::onStampDeleted
            }
            is PrimaryActionViewHolder -> {
                val viewHolder = holder as PrimaryActionViewHolder
                viewHolder.onClick = presenter::onSearchOpened
            }
            is SecondaryActionViewHolder -> {
                val viewHolder = holder as SecondaryActionViewHolder
                viewHolder.onClick = presenter::onBackPressed
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Numbers must match getItemViewType: SearchPage gets a blank row, EmptyPage the hint
        // text, LoadingPage the no-result text, CategoryPage the primary action and HistoryPage
        // the secondary action.
        return when (viewType) {
            1 -> StampPageViewHolder.create(context)
            2 -> SpaceViewHolder.create(context, parent)
            3 -> HintTextViewHolder.create(context, parent)
            4 -> EmptyTextViewHolder.create(context, parent)
            5 -> PrimaryActionViewHolder.create(context, parent)
            6 -> SecondaryActionViewHolder.create(context, parent)
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    companion object {
    }
}
