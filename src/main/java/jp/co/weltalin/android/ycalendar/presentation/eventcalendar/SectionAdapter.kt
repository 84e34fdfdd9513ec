/*
 * Shows a single heading row with a fixed name, usable as a one-item title block next to other
 * adapters. Its SectionViewHolder is also used by EventCalendarGroupDetailAdapter for heading
 * rows, so both rely on the event_calendar_v2_section layout and its title view id.
 */
package jp.co.weltalin.android.ycalendar.presentation.eventcalendar

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import jp.co.weltalin.android.ycalendar.R

class SectionAdapter(
    private val section: Section
) : RecyclerView.Adapter<SectionAdapter.SectionViewHolder>() {

    class SectionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = view.findViewById(R.id.event_calendar_v2_section_title_view)!!
    }

    override fun onBindViewHolder(holder: SectionViewHolder, position: Int) {
        holder.titleView.text = section.name
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SectionViewHolder {
        val inflate =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.event_calendar_v2_section, parent, false)
        return SectionViewHolder(inflate)
    }

    /**
     * This is always one row, and onBindViewHolder binds the same name whatever position it is
     * given.
     */
    override fun getItemCount(): Int {
        return 1
    }

    data class Section(val name: String)
}
