/*
 * Provides an empty RecyclerView row inflated from stamp_panel_view_holder; it holds no state or
 * text, and the adapter creates it for SearchPage items and never binds it, so the layout alone
 * decides its size.
 */
package ui.stamp

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import jp.co.weltalin.android.ycalendar.R

class SpaceViewHolder private constructor(view: View)
    : RecyclerView.ViewHolder(view) {
    companion object {
        fun create(
            context: Context,
            parent: ViewGroup
        ): SpaceViewHolder {
            val inflater = LayoutInflater.from(context)
            val view = inflater.inflate(R.layout.stamp_panel_view_holder, parent, false)
            return SpaceViewHolder(view)
        }
    }
}
