/*
 * Supplies a three-page pager in which each page is a TutorialPageView built for the TutorialPage
 * at that index. A view is added to the container when it is created and removed when it is
 * destroyed, and the view itself serves as the page key.
 */
package jp.co.weltalin.android.ycalendar.presentation.tutorial

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import app.tutorial.presenter.TutorialPageView

class TutorialPagerAdapter(private val context: Context) : PagerAdapter() {
    companion object {
        /**
         * Matches the three TutorialPage positions; any index above 2 would still map to
         * NOTIFICATION.
         */
        const val PAGE_COUNT = 3
    }

    override fun getCount(): Int = PAGE_COUNT

    override fun getItemPosition(obj: Any): Int {
        // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged, so it
        // destroys and rebuilds all views.
        return POSITION_NONE
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = TutorialPage.fromPosition(position)
        val view = TutorialPageView(context, page)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // An identity check is enough because instantiateItem returns the page view itself.
        return view === obj
    }
}
