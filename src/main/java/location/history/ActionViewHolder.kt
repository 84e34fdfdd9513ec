/*
 * Builds the footer row of the location history list. create inflates the footer cell layout and
 * colours its text, and setOnClickListener passes taps on that text to a caller's lambda.
 */
package location.history

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.themes.ThemeManager

class ActionViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val textView: TextView = view.findViewById(R.id.fragment_location_history_footer)

    companion object {
        fun create(context: Context, parent: ViewGroup): ActionViewHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.location_history_recycler_view_foot_cell, parent, false)
            val holder = ActionViewHolder(view)
            val rawColor = ResourcesCompat.getColor(context.resources, R.color.gray_A5A5A5, null)
            // The gray resource colour goes through ThemeManager to get a colour state list for
            // the pressed state, not a single fixed colour.
            holder.textView.setTextColor(ThemeManager.createPressedColorStateList(rawColor))
            return holder
        }
    }

    fun setOnClickListener(l: (View) -> Unit) {
        // Each call replaces the view's previous listener, so rebinding does not stack handlers.
        textView.setOnClickListener { l(it) }
    }
}
