/*
 * Builds one page of twelve month buttons per pager position. Each instantiateItem inflates a new
 * view and destroyItem removes it, so pages hold no state beyond their views. Only the button
 * whose page equals highlightPage and whose month equals highlightMonth is drawn in white on the
 * theme accent and disabled; every other button gets the default text color. A tap reports only
 * the month number, 1 to 12, to the callback, so the caller must know which year is showing.
 */
package app.calendar3

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.viewpager.widget.PagerAdapter

import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.themes.ThemeManager

class MonthPagerAdapter(
        private val context: Context,
        private val totalPage: Int,
        private val highlightPage: Int,
        private val highlightMonth: Int,
        private val onMonthButtonClickCallback: (Int) -> Unit
) : PagerAdapter() {
    override fun getCount(): Int {
        return totalPage
    }

    /**
     * The page index is compared with highlightPage, so both must count from the same origin.
     */
    private fun createPageView(page: Int): View {
        val view = View.inflate(context, R.layout.a_dialog_calendar_page, null)
        val monthButtons = findMonthButtons(view)
        val defaultColor = ContextCompat.getColor(context, R.color.month_button_text)
        for (monthButton in monthButtons) {
            val month = monthButton.first
            val button = monthButton.second
            button.text = context.getString(R.string.month_format, month)
            button.setOnClickListener {
                onMonthButtonClicked(month, it)
            }
            if ((page == highlightPage) && (month == highlightMonth)) {
                // Because the button is disabled, tapping the highlighted month does not reach the
                // callback.
                button.isEnabled = false
                button.setTextColor(Color.WHITE)
                val color = ThemeManager.getAccentColor(context)
                // SRC_IN keeps the background's shape and replaces its colors with the accent.
                button.background.colorFilter =
                        BlendModeColorFilterCompat.createBlendModeColorFilterCompat(color, BlendModeCompat.SRC_IN)
            } else {
                button.setTextColor(defaultColor)
            }
        }
        return view
    }

    private fun onMonthButtonClicked(month: Int, view: View) {
        onMonthButtonClickCallback(month)
    }

    private fun findMonthButtons(view: View): Array<Pair<Int, Button>> {
        // Index 0 holds month 1, so the pair's first value, not the array index, is the month
        // passed on.
        return arrayOf(
                Pair(1, view.findViewById(R.id.month_button_1)),
                Pair(2, view.findViewById(R.id.month_button_2)),
                Pair(3, view.findViewById(R.id.month_button_3)),
                Pair(4, view.findViewById(R.id.month_button_4)),
                Pair(5, view.findViewById(R.id.month_button_5)),
                Pair(6, view.findViewById(R.id.month_button_6)),
                Pair(7, view.findViewById(R.id.month_button_7)),
                Pair(8, view.findViewById(R.id.month_button_8)),
                Pair(9, view.findViewById(R.id.month_button_9)),
                Pair(10, view.findViewById(R.id.month_button_10)),
                Pair(11, view.findViewById(R.id.month_button_11)),
                Pair(12, view.findViewById(R.id.month_button_12))
        )
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = createPageView(position)
        container.addView(view)
        return view
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // Identity comparison works because instantiateItem returns the page view itself as its
        // key object.
        return view == obj
    }
}
