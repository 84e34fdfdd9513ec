/*
 * Shows stamps in a grid and marks the stamp whose id equals selectedStampId with an accent-tinted
 * background and a check icon. A tap sends the stamp to the listener, then logs a tap event tagged
 * with fromScreen and the stamp id. The context comes from the parent in onCreateViewHolder, so
 * binding depends on a holder having been created first.
 */
package app.stamp.select

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.display.resolveDrawable
import app.log2.EventCode
import app.log2.EventLogger
import app.stamp.Stamp
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.themes.ThemeManager
import java.util.LinkedHashMap

class StampGridAdapter(
  private val presenter: StampSelectListener,
  private val selectedStampId: Stamp.Id?
) :
  RecyclerView.Adapter<StampGridAdapter.StampViewHolder>() {

  var stamps: List<Stamp> = listOf()
  /**
   * Reading this before the first onCreateViewHolder call throws
   * UninitializedPropertyAccessException.
   */
  lateinit var context: Context
  /**
   * Logged as "from" in tap events and stays empty unless the caller sets it.
   */
  var fromScreen: String = ""

  class StampViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val icon: ImageView = view.findViewById(R.id.stamp_list_stamp_cell_icon)
    val label: TextView = view.findViewById(R.id.stamp_list_stamp_cell_label)
    val selectedBackground: ImageView = view.findViewById(R.id.stamp_list_stamp_cell_selected_background)
    val checkIcon: ImageView = view.findViewById(R.id.stamp_list_stamp_cell_check_icon)
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StampViewHolder {
    context = parent.context
    return LayoutInflater.from(context)
      .inflate(R.layout.item_stamp_picker, parent, false)
      .let(::StampViewHolder)
  }

  override fun onBindViewHolder(holder: StampViewHolder, position: Int) {
    val stamp = stamps[position]
    holder.icon.setImageDrawable(stamp.id.resolveDrawable(context))
    holder.label.text = stamp.subject.value
    // The listener is reset on every bind, so a recycled cell reports the stamp it currently
    // shows.
    holder.itemView.setOnClickListener { onStampClick(stamp, it) }
    // Both branches set the visibility, so a recycled cell does not keep an earlier check mark. A
    // null selectedStampId matches no stamp.
    if (stamp.id == selectedStampId) {
      holder.selectedBackground.setColorFilter(ThemeManager.getAccentColor(context))
      holder.selectedBackground.visibility = View.VISIBLE
      holder.checkIcon.visibility = View.VISIBLE
    } else {
      holder.selectedBackground.visibility = View.GONE
      holder.checkIcon.visibility = View.GONE
    }
  }

  override fun getItemCount(): Int = stamps.size

  private fun onStampClick(stamp: Stamp, view: View) {
    presenter.onStampSelected(stamp)
    EventLogger.sendCheckPointEventWithExtra(
      eventCode = EventCode.ActionCode.SCHEDULE_EDIT_STAMP_LIST_CELL,
      checkPoint = "tap",
      extra = EventLogger.formatParams(
        LinkedHashMap<String, String>().apply {
          put("from", fromScreen)
          put("stamp", stamp.id.value)
        }
      )
    )
  }
}
