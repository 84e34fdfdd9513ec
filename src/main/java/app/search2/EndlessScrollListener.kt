/*
 * Asks subclasses to load earlier or later data whenever a scroll leaves the first visible
 * position near either end of the list.
 */
package app.search2

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

abstract class EndlessScrollListener(private val layoutManager: LinearLayoutManager) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val visibleItemCount = recyclerView.childCount
        val totalItemCount = layoutManager.itemCount
        val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()

        if (firstVisibleItem <= visibleItemCount) {
            onLoadPrevious()
        }

        // For example, with 200 items, 10 visible and the first at 185, the check is 190 ≤ 195, so
        // next loads; a short list can fire both callbacks on one scroll.
        if ((totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleItemCount)) {
            onLoadNext()
        }
    }

    abstract fun onLoadNext()

    abstract fun onLoadPrevious()
}
