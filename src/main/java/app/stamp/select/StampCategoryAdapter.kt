/*
 * Feeds tab items to CategoryViewHolder and marks a tab as selected when its position equals
 * selectedPosition. Taps go to the listener with the tapped position and the adapter's item list.
 * A caller can pass a SelectionPayload to notifyItemChanged to restyle the selection without
 * rebinding the text or the click action.
 */
package app.stamp.select

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.stamp.select.StampPickerView.TabItem

class StampCategoryAdapter(
  private val context: Context,
  private val presenter: StampCategoryListener,
  var items: List<TabItem>,
  var selectedPosition: Int
) : RecyclerView.Adapter<CategoryViewHolder>() {

  // Payloads for a partial rebind that only toggles the selection state
  sealed class SelectionPayload {
    object Selected : SelectionPayload()
    object Unselected : SelectionPayload()
  }

  override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
    // Reset both indicators first, because the bind calls below only turn one of them on.
    holder.hideIndicators()

    val item = items[position]
    val isSelected = selectedPosition == position

    // The position is fixed at bind time, but items is read from the adapter when the tab is
    // tapped.
    holder.setOnClick { presenter.onCategoryClicked(position, items) }

    when (item) {
      is TabItem.Category -> {
        holder.bindCategory(item, isSelected)
      }

      is TabItem.History -> {
        holder.bindHistory(isSelected)
      }
    }
  }

  override fun onBindViewHolder(holder: CategoryViewHolder, position: Int, payloads: List<Any>) {
    if (payloads.isEmpty()) {
      // No payload means a full rebind.
      return onBindViewHolder(holder, position)
    }
    // Here selectedPosition is not consulted; the payload alone decides the style, and payloads of
    // other types are ignored.
    payloads.forEach {
      when (it) {
        is SelectionPayload.Selected -> holder.updateSelection(true)
        is SelectionPayload.Unselected -> holder.updateSelection(false)
      }
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
    CategoryViewHolder.create(context, parent)

  override fun getItemCount() = items.size
}
