/*
 * Holds the summary row shown at the foot of the scheduler list. The constructor is private, so
 * rows are made only through create. create inflates the layout against the parent to get layout
 * params, but leaves attaching the view to RecyclerView.
 */
package app.schedule.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import jp.co.weltalin.android.customlog.R

class FooterRowViewHolder private constructor(
    view: View
) : RecyclerView.ViewHolder(view) {
    companion object {
        fun create(context: Context, parent: ViewGroup): FooterRowViewHolder {
            val view = LayoutInflater.from(context).inflate(
                R.layout.list_scheduler_row_summary,
                parent,
                false
            )

            return FooterRowViewHolder(view)
        }
    }
}
