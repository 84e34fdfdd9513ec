/*
 * Inflates and wires the footer row of the history list, a single tappable text whose text color
 * reacts to presses.
 */
package app.schedule.history

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import jp.co.weltalin.android.customlog.R
import jp.co.weltalin.android.ycalendar.themes.ThemeManager

internal class EndViewHolder(private val root: View) : RecyclerView.ViewHolder(root) {
    /**
     * The footer row's only view this holder touches is this text view, so taps elsewhere in the
     * row do nothing.
     */
    private val textView: TextView = root.findViewById(R.id.history_item_again_btn)

    fun setOnClickListener(l: (View) -> Unit) {
        // Each call replaces the previous listener, so rebinding a recycled holder never stacks
        // handlers.
        textView.setOnClickListener {
            l(it)
        }
    }

    companion object Factory {
        fun create(context: Context, parent: ViewGroup): EndViewHolder {
            val inflated = LayoutInflater.from(context).inflate(
                R.layout.list_item_history_end,
                parent,
                false
            )
            // The pressed-state text color is set once here at creation, not on each bind, because
            // it doesn't depend on the item.
            return EndViewHolder(inflated).apply {
                val lineColor = ResourcesCompat.getColor(
                    context.resources,
                    R.color.schedule_history_item_lineColor,
                    null
                )
                textView.setTextColor(ThemeManager.createPressedColorStateList(lineColor))
            }
        }
    }
}
