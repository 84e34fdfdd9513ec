/*
 * Builds the same row as PrimaryActionViewHolder, with the same layout and button text, but with
 * the stamp_search_secondary title and summary; the adapter points onClick at
 * presenter.onBackPressed on every bind.
 */
package ui.stamp

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import jp.co.weltalin.android.ycalendar.R

class SecondaryActionViewHolder private constructor(view: View)
    : RecyclerView.ViewHolder(view) {
    /**
     * Stays a no-op until the adapter assigns it in onBindViewHolder.
     */
    var onClick: () -> Unit = {}

    init {
        val resources = view.context.resources
        view.findViewById<TextView>(R.id.action_title)!!.text =
            resources.getString(R.string.stamp_search_secondary_title)
        view.findViewById<TextView>(R.id.action_summary)!!.text =
            resources.getString(R.string.stamp_search_secondary_summary)
        view.findViewById<TextView>(R.id.action_content)!!.apply {
            text = resources.getString(R.string.stamp_search_action)
            // The listener reads onClick when tapped, not when set, so reassigning it after init
            // still takes effect.
            setOnClickListener { onClick() }
        }
    }

    companion object {
        fun create(
            context: Context,
            parent: ViewGroup
        ): SecondaryActionViewHolder {
            val inflater = LayoutInflater.from(context)
            val view = inflater.inflate(R.layout.stamp_search_action, parent, false)
            return SecondaryActionViewHolder(view)
        }
    }
}
