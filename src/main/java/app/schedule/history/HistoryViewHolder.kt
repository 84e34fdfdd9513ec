/*
 * Binds one history's display data into a row's views and forwards taps on the row and on its
 * delete button to the given lambdas.
 */
package app.schedule.history

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.display.drawableOf
import app.display.formatTimeRange
import jp.co.weltalin.android.customlog.R
import jp.co.weltalin.android.ycalendar.ui.ColorImageView

internal class HistoryViewHolder(private val root: View) : RecyclerView.ViewHolder(root) {
    private val stampImage: ImageView = root.findViewById(R.id.image)
    private val titleText: TextView = root.findViewById(R.id.title)
    /**
     * This refers to the same R class as the import, only fully qualified.
     */
    private val timeText: TextView = root.findViewById(jp.co.weltalin.android.customlog.R.id.time)
    private val colorImage: ColorImageView = root.findViewById(R.id.color_image)
    private val deleteButton: ImageView = root.findViewById(R.id.delete_btn)

    /**
     * Sets the stamp, title, time range and color. The adapter calls it again on every rebind of a
     * recycled holder.
     */
    fun bind(data: HistoryDisplayData) {
        val hasStamp = data.bundleStampResource != null
        // Without a stamp, the previous drawable is left in place, but the view is hidden below.
        if (hasStamp) {
            val drawable = data.bundleStampResource!!.drawableOf(root.context)
            stampImage.setImageDrawable(drawable)
        }
        // INVISIBLE rather than GONE keeps the image's space, so titles stay aligned whether or
        // not a row has a stamp.
        stampImage.visibility = if (hasStamp) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }
        titleText.text = data.summary.value
        timeText.text = data.time.formatTimeRange()
        colorImage.setColor(data.color)
    }

    /**
     * Each call replaces the button's earlier listener, so repeated binds don't add handlers.
     */
    fun setOnDeleteClickListener(l: (View) -> Unit) {
        deleteButton.setOnClickListener {
            l(it)
        }
    }

    /**
     * The listener sits on the root view, so taps anywhere in the row except the delete button
     * reach it.
     */
    fun setOnItemClickListener(l: (View) -> Unit) {
        root.setOnClickListener {
            l(it)
        }
    }

    companion object Factory {
        fun create(context: Context, parent: ViewGroup): HistoryViewHolder {
            val inflated = LayoutInflater.from(context).inflate(
                R.layout.list_item_history,
                parent,
                false
            )
            return HistoryViewHolder(inflated)
        }
    }
}
