/*
 * Holds the empty-state row of the scheduler list. The constructor is private, so instances come
 * only from create. create inflates the layout with the parent for layout params and passes false
 * so RecyclerView does the attaching.
 */
package app.schedule.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import jp.co.weltalin.android.customlog.R

class PlaceholderRowViewHolder private constructor(
    view: View
) : RecyclerView.ViewHolder(view) {
    companion object {
        fun create(context: Context, parent: ViewGroup): PlaceholderRowViewHolder {
            val view = LayoutInflater.from(context).inflate(
                R.layout.list_scheduler_row_empty,
                parent,
                false
            )

            return PlaceholderRowViewHolder(view)
        }
    }
}
