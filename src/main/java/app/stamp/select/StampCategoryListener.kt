/*
 * Callbacks for tab-type changes, category taps and cancelling the picker.
 */
package app.stamp.select

import app.stamp.select.StampPickerView.TabItem

interface StampCategoryListener {
  fun onTabTypeChanged(tabType: String?)

  fun onCategoryClicked(position: Int, items: List<TabItem>)

  fun onCancel()
}
