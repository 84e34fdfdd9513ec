/*
 * Supplies a pager with 5000 month pages. Each one is a new MonthPageView built from its position,
 * plus the same minimum date, selected date and listener, so the position alone decides which
 * month a page shows.
 */
package jp.co.weltalin.android.ycalendar.schedule

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import java.util.Calendar

internal class CalendarPagerAdapter(
    private val context: Context,
    private val minCalendar: Calendar,
    private val selectCalendar: Calendar,
    private val listener: MonthPageView.OnDateSelectListener,
) : PagerAdapter() {

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun getCount(): Int = 5000

    /**
     * POSITION_NONE makes the pager treat every existing page as gone on notifyDataSetChanged, so
     * all pages are destroyed and rebuilt.
     */
    override fun getItemPosition(`object`: Any): Int = POSITION_NONE

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val monthPageView = MonthPageView(context, position, minCalendar, selectCalendar, listener)
        container.addView(monthPageView)
        return monthPageView
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object` as MonthPageView
}
