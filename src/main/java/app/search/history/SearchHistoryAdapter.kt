/*
 * Shows history rows and a clear-all row in one RecyclerView and turns taps on them into events.
 * The view type is chosen from each item's subclass, the matching holder factory is picked from
 * that type, and binding attaches click handlers. These handlers push onto three PublishSubjects
 * that the fragment subscribes to. New lists arrive through updateItems, which diffs them against
 * the current items.
 */
package app.search.history

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.subjects.PublishSubject
import search.SearchHistory

/**
 * 検索履歴のアダプター定義
 */
class SearchHistoryAdapter(private val context: Context, dataList: List<SearchHistoryRecycleViewData>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var items: List<SearchHistoryRecycleViewData> = dataList
    /**
     * PublishSubject does not replay, so a tap made while nothing is subscribed is lost. The
     * setter is private, so subscribers always get the same subject.
     */
    var selectSignal: PublishSubject<SearchHistory> = PublishSubject.create()
        private set
    var deleteSignal: PublishSubject<SearchHistory> = PublishSubject.create()
        private set
    var deleteAllSignal: PublishSubject<Unit> = PublishSubject.create()
        private set

    /**
     * Item変更処理
     * @param newList 検索履歴の一覧
     */
    fun updateItems(newList: List<SearchHistoryRecycleViewData>) {
        // The diff compares the current items with newList; items is replaced before the
        // updates are dispatched.
        val diff = DiffUtil.calculateDiff(SearchHistoryDiffCallback(this.items, newList))
        this.items = newList
        diff.dispatchUpdatesTo(this)
    }

    companion object AdapterCompanion {
        /**
         * These two codes tie getItemViewType to onCreateViewHolder; any other value makes
         * onCreateViewHolder throw.
         */
        private const val HistoryCellType = 1
        private const val ClearAllType = 2
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // The when has no else branch, so it compiles only because HistoryCell and ClearAll cover
        // every subclass; a new subclass must be added here.
        return when (items[position]) {
            is SearchHistoryRecycleViewData.HistoryCell -> {
                HistoryCellType
            }
            is SearchHistoryRecycleViewData.ClearAll -> {
                ClearAllType
            }
        }
    }

    /**
     * The handlers are set again on every bind, and each lambda captures this position's data, so
     * a recycled holder always emits the history it now shows.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HistoryCellViewHolder) {
            val data = items[position] as SearchHistoryRecycleViewData.HistoryCell
            holder.bind(data)
            holder.setSelectHandler {
                selectSignal.onNext(data.history)
            }
            holder.setDeleteHandler {
                deleteSignal.onNext(data.history)
            }
        } else if (holder is ClearAllViewHolder) {
            holder.setClickHandler {
                deleteAllSignal.onNext(Unit)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            HistoryCellType -> {
                HistoryCellViewHolder.create(context, parent)
            }
            ClearAllType -> {
                ClearAllViewHolder.create(context, parent)
            }
            else -> {
                // Only codes produced by getItemViewType are expected here.
                throw IllegalArgumentException("Invalid view type")
            }
        }
    }
}
