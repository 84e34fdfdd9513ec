/*
 * Holds one stamp category row made of a label, a history icon and a selection bar, and can only
 * be built through Factory.create. Binding first hides everything with resetViews. A bind method
 * then makes the label or the icon visible and calls updateSelection, which styles whichever of
 * them is visible. The click listener is installed once and calls the current onClick, so the
 * adapter can swap that lambda on each bind.
 */
package ui.stamp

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
import app.calendar.sheet.StampPanelView
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.themes.ThemeManager

class StampCategoryViewHolder private constructor(
    private val rootView: View
) : RecyclerView.ViewHolder(rootView) {
    private val categoryText: TextView = rootView.findViewById(R.id.stamp_category_text)
    private val selectView: FrameLayout = rootView.findViewById(R.id.stamp_category_select)
    private val historyIcon: ImageView = rootView.findViewById(R.id.stamp_category_history_icon)

    /**
     * Replaced on every bind; the listener set in init reads it at click time, so no listener has
     * to be registered again.
     */
    var onClick: () -> Unit = {}

    init {
        rootView.setOnClickListener { onClick.invoke() }
    }

    fun resetViews() {
        categoryText.visibility = View.GONE
        selectView.visibility = View.GONE
        historyIcon.visibility = View.GONE
    }

    fun bindCategory(category: StampPanelView.CategoryRow.Category, isSelected: Boolean) {
        categoryText.visibility = View.VISIBLE
        categoryText.text = category.label
        updateSelection(isSelected)
    }

    fun bindHistory(isSelected: Boolean) {
        historyIcon.visibility = View.VISIBLE
        updateSelection(isSelected)
    }

    /**
     * Acts only on views that are currently visible, so it must run after bindCategory or
     * bindHistory; after resetViews alone it changes nothing. When selected, it applies the theme
     * accent to the text or icon and to the bar. When unselected, it uses the white resource or
     * clears the tint, and hides the bar.
     */
    fun updateSelection(isSelected: Boolean) {
        if (categoryText.visibility == View.VISIBLE) {
            if (isSelected) {
                val color = ThemeManager.getAccentColor(rootView.context)
                categoryText.setTextColor(color)
                categoryText.setTypeface(null, Typeface.BOLD)
                selectView.setBackgroundColor(color)
                selectView.visibility = View.VISIBLE
            } else {
                val color = ContextCompat.getColor(rootView.context, R.color.common_basic_white)
                categoryText.setTextColor(color)
                categoryText.setTypeface(null, Typeface.NORMAL)
                selectView.visibility = View.GONE
            }
        }

        if (historyIcon.visibility == View.VISIBLE) {
            if (isSelected) {
                val color = ThemeManager.getAccentColor(rootView.context)
                historyIcon.setColorFilter(color)
                selectView.setBackgroundColor(color)
                selectView.visibility = View.VISIBLE
            } else {
                historyIcon.clearColorFilter()
                selectView.visibility = View.GONE
            }
        }
    }

    companion object Factory {
        fun create(context: Context, parent: ViewGroup): StampCategoryViewHolder {
            // attachToRoot is false because RecyclerView adds the view itself.
            val view = LayoutInflater.from(context)
                .inflate(R.layout.ycal_stamp_panel_category_item, parent, false)

            // Overrides the params from the layout, so the row wraps its width and fills the
            // parent's height.
            view.layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )

            return StampCategoryViewHolder(view)
        }
    }
}
