/*
 * Defines the stamp picker screen that a presenter drives through show and hide calls. The screen
 * is a DisposableReceiver of a StampCategoryListener. TabItem models the two tab kinds, each
 * carrying its stamps and a tabType string.
 */
package app.stamp.select

import app.stamp.Stamp
import app.stamp.StampCategory
import jp.co.weltalin.android.ycalendar.DisposableReceiver

interface StampPickerView : DisposableReceiver<StampCategoryListener> {

  fun showInitialState()

  fun showTabs(tabList: List<TabItem>, selectedTabPosition: Int?)

  fun showSelectedPosition(position: Int)

  fun showTab(item: TabItem)

  fun showLoading()

  fun hideLoading()

  fun showStamps(stampList: List<Stamp>)

  fun showEmptyState()

  interface StampSelectionListener {
    fun onStampSelected(stamp: Stamp?)
  }

  sealed class TabItem {
    /**
     * tabType defaults to "category" and History's defaults to "history", so the kinds can be told
     * apart by string as well as by type.
     */
    data class Category(val stampCategory: StampCategory, override val stamps: List<Stamp>, override val tabType: String = "category") : TabItem()
    data class History(override val stamps: List<Stamp>, override val tabType: String = "history") : TabItem()

    abstract val stamps: List<Stamp>
    abstract val tabType: String
  }
}
