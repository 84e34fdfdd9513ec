/*
 * Renders one tab of the stamp picker's category strip, either a text category label or a history
 * icon, with an accent-coloured bar under the selected tab. Holders are recycled, so a full bind
 * calls hideIndicators first; bindCategory or bindHistory then makes exactly one of the label or
 * the history icon visible. updateSelection reads that visibility to pick which styling to apply.
 * The view's single click listener is set once in init and calls whatever lambda setOnClick last
 * stored.
 */
package app.stamp.select

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.stamp.select.StampPickerView.TabItem
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.themes.ThemeManager

class CategoryViewHolder private constructor(view: View) : RecyclerView.ViewHolder(view) {

  private val root = view

  /**
   * No-op default, so a tap before any setOnClick call does nothing.
   */
  private var onClick: () -> Unit = {}

  private val label: TextView = view.findViewById(R.id.stamp_category_text)
  private val selectBar: FrameLayout = view.findViewById(R.id.stamp_category_select)
  private val historyIcon: ImageView = view.findViewById(R.id.stamp_category_history_icon)


  init {
    // The lambda reads onClick when the tap happens, so a later setOnClick replaces the action
    // without registering a new listener.
    view.setOnClickListener { onClick() }
  }

  /**
   * Must run before each full bind, because a recycled holder may still show the other tab kind's
   * label or icon, and updateSelection would then style both.
   */
  fun hideIndicators() {
    label.visibility = View.GONE
    selectBar.visibility = View.GONE
    historyIcon.visibility = View.GONE
  }

  fun setOnClick(v: () -> Unit) {
    onClick = v
  }

  fun bindCategory(category: TabItem.Category, isSelected: Boolean) {
    label.visibility = View.VISIBLE
    label.text = category.stampCategory.label.value
    updateSelection(isSelected)
  }

  fun bindHistory(isSelected: Boolean) {
    historyIcon.visibility = View.VISIBLE
    updateSelection(isSelected)
  }

  /**
   * Tells the tab kind apart by which view is visible rather than by data, so it only works after
   * a bind call. If both views are hidden, nothing changes.
   */
  fun updateSelection(isSelected: Boolean) {
    if (label.visibility == View.VISIBLE) { // カテゴリータブの場合
      if (isSelected) {
        val themeColor = ThemeManager.getAccentColor(root.context)
        label.setTextColor(themeColor)
        // A null typeface keeps the current font family and changes only the style.
        label.setTypeface(null, Typeface.BOLD)
        selectBar.setBackgroundColor(themeColor)
        selectBar.visibility = View.VISIBLE
      } else {
        label.setTextColor(ContextCompat.getColor(root.context, R.color.text_default))
        label.setTypeface(null, Typeface.NORMAL)
        selectBar.visibility = View.GONE
      }
    }

    if (historyIcon.visibility == View.VISIBLE) { // 履歴タブの場合
      if (isSelected) {
        val themeColor = ThemeManager.getAccentColor(root.context)
        historyIcon.setColorFilter(themeColor)
        selectBar.setBackgroundColor(themeColor)
        selectBar.visibility = View.VISIBLE
      } else {
        historyIcon.clearColorFilter()
        selectBar.visibility = View.GONE
      }
    }
  }

  companion object {
    fun create(context: Context, parent: ViewGroup): CategoryViewHolder {
      val view = LayoutInflater
        .from(context)
        .inflate(R.layout.item_stamp_picker_category, parent, false)
      // Width wraps the content and height fills the parent, so each tab spans the full height of
      // the strip.
      view.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
      return CategoryViewHolder(view)
    }
  }
}
