/*
 * Lays out event-history cells as a vertical stack of horizontal rows, filling each row until the
 * next cell would exceed the screen width. setHistories stores the width and the list, removes all
 * children and rebuilds, so it must be called again whenever either one changes. Each cell's tap
 * and long-press callbacks forward to this view's listeners with that cell's EventHistory.
 */
package app.ui.history

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.EventHistory

class EventHistoryListView(context: Context) : LinearLayout(context) {

    private var histories: List<EventHistory> = emptyList()
    /**
     * Stays 0 until setHistories runs, and every cell is sized against it.
     */
    private var screenWidth = 0

    private val halfScreenWidth
        get() = screenWidth / 2

    var historySingleClickListener: (EventHistory) -> Unit = {}
    var historyLongClickListener: (EventHistory) -> Unit = {}

    /**
     * Fills the parent's width and wraps the content height, with weight 0.
     */
    init {
        orientation = VERTICAL
        layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            0f
        )
    }

    private fun setHistory(histories: List<EventHistory>) {
        // An empty list leaves the view with no children, not even the top spacer.
        if (histories.isEmpty()) return

        // 上部の線
        val dividerView = View(context)
        // Blank spacer 16 raw pixels tall, added above all rows.
        dividerView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 16)
        addView(dividerView)

        var currentLinearLayout = LinearLayout(context)
        currentLinearLayout.orientation = LinearLayout.HORIZONTAL

        val eventHistoryCells = histories.map {
            EventHistoryCellView(context, it, screenWidth).apply {
                // Here it is the EventHistory from map, captured so each cell reports its own
                // history.
                historyLongClickListener = { this@EventHistoryListView.historyLongClickListener(it) }
                historySingleClickListener = { this@EventHistoryListView.historySingleClickListener(it) }
            }
        }

        var currentListWidth = 0

        eventHistoryCells.forEachIndexed { index, eventHistoryCell ->
            // 最終セル以外
            if (index < eventHistoryCells.size - 1) {
                // Example with screenWidth 1080: a 540 cell followed by a 1080 cell is widened to
                // 1080 here and fills its row, and the next cell then starts a new row.
                val nextEventHistoryCell = eventHistoryCells[index + 1]
                // 行幅が画面半分でなく、現セルが次セルより小さい場合
                if (currentListWidth != halfScreenWidth &&
                        eventHistoryCell.layoutWidth < nextEventHistoryCell.layoutWidth
                ) {
                    // 現セルを画面幅全部に
                    eventHistoryCell.setCellWidth(context, screenWidth)
                }
            }

            // Example with screenWidth 1080: cells of width 540, 540 and 1080 put the first two
            // together (540 + 540 = 1080 is not over the limit), and the 1080 cell overflows and
            // starts row two.
            if (currentListWidth + eventHistoryCell.layoutWidth > screenWidth) {
                // 最終セルかつ画面幅より小さい
                if (index == eventHistoryCells.size - 1 && eventHistoryCell.layoutWidth < screenWidth) {
                    // 最終セルを画面幅全部に
                    eventHistoryCell.setCellWidth(context, screenWidth)
                }
                // The filled row is attached only now, and the overflowing cell becomes the first
                // child of a fresh row.
                addView(currentLinearLayout)
                currentLinearLayout = LinearLayout(context)
                currentLinearLayout.orientation = LinearLayout.HORIZONTAL
                currentLinearLayout.addView(eventHistoryCell)
                currentListWidth = eventHistoryCell.layoutWidth
            } else {
                currentLinearLayout.addView(eventHistoryCell)
                currentListWidth += eventHistoryCell.layoutWidth
            }
        }
        // Attaches the final row, which holds at least the last cell because the list is
        // non-empty.
        addView(currentLinearLayout)
    }

    fun setHistories(eventHistories: List<EventHistory>, screenWidth: Int) {
        this.screenWidth = screenWidth
        this.histories = eventHistories

        // Clearing first stops repeated calls from stacking old spacers and rows.
        removeAllViews()
        setHistory(this.histories)
    }
}
