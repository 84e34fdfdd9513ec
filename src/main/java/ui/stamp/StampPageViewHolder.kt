/*
 * Lays out one page of stamp cells as a vertical LinearLayout of two horizontal rows, each holding
 * seven StampView cells, all built once in init. bindPage maps a page's stamp list onto those
 * fourteen cells in row-major order and routes their taps to onStampClick and onStampLongClick,
 * which the adapter assigns right after binding.
 */
package ui.stamp

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.calendar.sheet.StampPanelView.Page.StampPage
import app.stamp.Stamp

class StampPageViewHolder private constructor(view: LinearLayout)
    : RecyclerView.ViewHolder(view) {
    var onStampClick: (Stamp) -> Unit = {}
    var onStampLongClick: (Stamp) -> Unit = {}
    /**
     * Cells in add order: index i sits in row i / 7, column i % 7, so index 8 is row 1, column 1.
     */
    private val stampViews: List<StampView>

    init {
        val context = view.context
        val layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                1f
        )

        // 1ページに2行×7列のスタンプを並べる
        stampViews = ArrayList<StampView>().apply {
            for (row in 0 until 2) {
                val rowLayout = LinearLayout(context).also {
                    it.layoutParams = layoutParams
                    it.orientation = LinearLayout.HORIZONTAL
                }

                for (column in 0 until 7) {
                    add(StampView(view.context).also(rowLayout::addView))
                }

                view.addView(rowLayout)
            }
        }
    }

    fun bindPage(pageData: StampPage) {
        // With 10 stamps, cells 0 to 9 show them and cells 10 to 13 turn INVISIBLE, keeping their
        // space so the grid stays aligned; stamps past the fourteenth are never shown.
        stampViews.forEachIndexed { i, stampView ->
            if (i < pageData.stampList.size) {
                val stamp = pageData.stampList[i]
                stampView.visibility = View.VISIBLE
                stampView.bindStamp(stamp)
                // These lambdas read onStampClick when tapped, so the adapter can assign it after
                // bindPage.
                stampView.stampSingleClickListener = {
                    onStampClick(stamp)
                }
                stampView.stampLongClickListener = {
                    onStampLongClick(stamp)
                }
            } else {
                stampView.visibility = View.INVISIBLE
            }
        }
    }

    companion object {
        fun create(context: Context): StampPageViewHolder {
            return StampPageViewHolder(LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        1f
                )
            })
        }
    }
}
