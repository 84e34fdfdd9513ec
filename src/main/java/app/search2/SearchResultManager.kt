/*
 * Shows a sliding window of at most 200 items from the full result list in a RecyclerView. New
 * lists arrive through submitDataList or submitDataListAt, which keep dataList as the full list
 * and hand the adapter a slice around an anchor index. EndlessScrollListener callbacks re-centre
 * the slice on the adapter's first or last item when scrolling nears an edge. isLoadingMore keeps
 * posts from stacking up while a reload is pending.
 */
package app.search2

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.max
import kotlin.math.min

class SearchResultManager(recyclerView: RecyclerView) {
    private var dataList: List<SearchScheduleItem> = emptyList()
    private val adapter = ScheduleSearchAdapter(recyclerView.context)
    private val layoutManager = LinearLayoutManager(recyclerView.context)
    private val scrollListener: EndlessScrollListener

    init {
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        scrollListener = object : EndlessScrollListener(layoutManager) {
            override fun onLoadNext() {
                // すでに読み込まれているデータが一番最後の場合
                if (dataList.last() == adapter.items.last()) return
                // The flag is set before posting, so scroll callbacks that arrive before the
                // posted reload runs are ignored; loadWindowAround clears it.
                if (isLoadingMore) return
                isLoadingMore = true
                recyclerView.post {
                    loadAroundLastItem()
                }
            }

            override fun onLoadPrevious() {
                // すでに読み込まれているデータが一番最初の場合
                if (dataList.first() == adapter.items.first()) return
                if (isLoadingMore) return
                isLoadingMore = true
                recyclerView.post {
                    loadAroundFirstItem()
                }
            }
        }
        recyclerView.addOnScrollListener(scrollListener)
    }

    val refreshEvents get() = adapter.moreClicks
    val itemClickEvents get() = adapter.eventClicks
    private var isLoadingMore = false

    private fun loadAroundFirstItem() {
        val firstItem: SearchScheduleItem? = adapter.items.first()
        val index = dataList.indexOfFirst { it == firstItem }
        if (index == -1) return
        loadWindowAround(index)
    }

    private fun loadAroundLastItem() {
        val lastItem: SearchScheduleItem? = adapter.items.last()
        val index = dataList.indexOfFirst { it == lastItem }
        if (index == -1) return
        loadWindowAround(index)
    }

    /**
     * Takes up to 100 items before index and 100 from index on: index 150 in 500 items gives
     * subList(50, 250), and index 0 gives 0 until min(size, 100).
     */
    private fun loadWindowAround(index: Int) {
        isLoadingMore = true
        val start = (index - 100).let {
            if (it > dataList.size) dataList.size - 100 else it
        }
        val startIndex = max(0, start)
        val endIndex = min(dataList.size, index + 100)
        adapter.setItems(dataList.subList(startIndex, endIndex))
        isLoadingMore = false
    }

    fun submitDataList(newDataList: List<SearchScheduleItem>) {
        if (adapter.items.isEmpty() || newDataList.isEmpty()) {
            dataList = newDataList
            loadWindowAround(0)
            return
        }

        // Keeps the user's place: the item at the top of the old window is looked up in the new
        // list, and the new window is centred on it.
        val position = layoutManager.findFirstVisibleItemPosition()
        val firstVisibleItem = adapter.items.getOrNull(position)
        // This index is found in the new list; -1 gives the
        // window 0 until 99.
        val index = if (firstVisibleItem != null) newDataList.indexOfFirst { it == firstVisibleItem } else 0

        dataList = newDataList

        loadWindowAround(index)
    }

    fun submitDataListAt(newDataList: List<SearchScheduleItem>, id: Long, offset: Int) {
        // The window is centred on the item nearest the id, then the list scrolls so that item
        // sits offset pixels from the top.
        val item = SearchScheduleItemBuilder.findNearestItem(newDataList, id)

        dataList = newDataList
        val index = newDataList.indexOfFirst { it == item }
        if (index == -1) {
            loadWindowAround(0)
        } else {
            loadWindowAround(index)
        }
        val adapterPosition = adapter.items.indexOfFirst { it == item }

        layoutManager.scrollToPositionWithOffset(adapterPosition, offset)
    }
}
