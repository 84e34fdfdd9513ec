/*
 * Binds the category rows of a stamp panel into StampCategoryViewHolder rows and forwards taps to
 * the presenter. A full bind resets the holder, then shows the label for a Category, the history
 * icon for EmptyCategoryRow, or nothing for AllCategoryRow, and marks the row at selectedPosition
 * as selected. Selection changes can instead arrive as Item payloads, which only restyle the views
 * already shown.
 */
package ui.stamp

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.calendar.sheet.StampPanelPresenter
import app.calendar.sheet.StampPanelView

class StampCategoryAdapter(
    private val context: Context,
    private val presenter: StampPanelPresenter,
    var items: List<StampPanelView.CategoryRow>,
    var selectedPosition: Int,
) : RecyclerView.Adapter<StampCategoryViewHolder>() {

    /**
     * Payload markers read by the payload overload of onBindViewHolder, so that a selection can
     * flip without a full rebind.
     */
    sealed class Item {
        object Selected : Item()
        object Deselected : Item()
    }

    override fun onBindViewHolder(holder: StampCategoryViewHolder, position: Int) {
        holder.resetViews()
        val item = items[position]
        // For example, with selectedPosition 2 only position 2 is selected, and a value such as -1
        // selects no row.
        val isSelected = selectedPosition == position
        holder.onClick = { presenter.onTabSelected(item) }
        when (item) {
            StampPanelView.CategoryRow.AllCategoryRow -> {}
            StampPanelView.CategoryRow.EmptyCategoryRow -> holder.bindHistory(isSelected)
            is StampPanelView.CategoryRow.Category -> holder.bindCategory(item, isSelected)
        }
    }

    override fun onBindViewHolder(
        holder: StampCategoryViewHolder,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            // Payloads that are not Item are skipped; when there are several Item payloads, the
            // last one decides the style.
            payloads.forEach { payload ->
                (payload as? Item)?.let {
                    when (it) {
                        is Item.Selected -> holder.updateSelection(true)
                        is Item.Deselected -> holder.updateSelection(false)
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StampCategoryViewHolder =
        StampCategoryViewHolder.create(context, parent)

    override fun getItemCount(): Int = items.size
}
