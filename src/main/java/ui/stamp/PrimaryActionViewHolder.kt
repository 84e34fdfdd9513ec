/*
 * Provides a RecyclerView row with a title, summary and action button filled from fixed
 * stamp_search_primary strings; the adapter assigns onClick on each bind, and the button forwards
 * taps to whatever onClick holds at tap time.
 */
package ui.stamp

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import jp.co.weltalin.android.ycalendar.R

class PrimaryActionViewHolder private constructor(view: View)
    : RecyclerView.ViewHolder(view) {
    /**
     * Defaults to a no-op, so a tap before the adapter binds the row does nothing.
     */
    var onClick: () -> Unit = {}

    init {
        val resources = view.context.resources
        // The !! makes a missing id in stamp_search_action fail at construction rather than later.
        view.findViewById<TextView>(R.id.action_title)!!.text =
            resources.getString(R.string.stamp_search_primary_title)
        view.findViewById<TextView>(R.id.action_summary)!!.text =
            resources.getString(R.string.stamp_search_primary_summary)
        view.findViewById<TextView>(R.id.action_content)!!.apply {
            text = resources.getString(R.string.stamp_search_action)
            setOnClickListener { onClick() }
        }
    }

    companion object {
        fun create(
            context: Context,
            parent: ViewGroup
        ): PrimaryActionViewHolder {
            val inflater = LayoutInflater.from(context)
            val view = inflater.inflate(R.layout.stamp_search_action, parent, false)
            return PrimaryActionViewHolder(view)
        }
    }
}
