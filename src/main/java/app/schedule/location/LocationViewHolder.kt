/*
 * Row holder for a location suggestion: shows the location's name as title and its address as
 * subtitle, and is built by create from the suggest text item layout.
 */
package app.schedule.location

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.location.Location2
import jp.co.weltalin.android.ycalendar.R

class LocationViewHolder(
    private val view: View
) : RecyclerView.ViewHolder(view) {

    private val titleView = view.findViewById<TextView>(R.id.title)
    private val subtitleView = view.findViewById<TextView>(R.id.subtitle)

    fun bindLocation(data: Location2) {
        titleView.text = data.name
        // A null or empty address hides the subtitle. The else branch sets VISIBLE again because
        // an earlier bind may have hidden it on this recycled row.
        if (data.address.isNullOrEmpty()) {
            subtitleView.visibility = View.GONE
        } else {
            subtitleView.text = data.address
            subtitleView.visibility = View.VISIBLE
        }
    }

    companion object {
        fun create(context: Context, parent: ViewGroup): LocationViewHolder =
            LocationViewHolder(
                LayoutInflater.from(context)
                    .inflate(
                        R.layout.view_location_suggest_text_item,
                        parent,
                        false
                    )
            )
    }
}
