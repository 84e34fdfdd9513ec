/*
 * Shows event histories as tappable rows inside a vertical linear layout. Each showEventHistories
 * call builds one horizontal row holding one EventHistoryItemView per history, in list order, and
 * appends it below the earlier rows. An item view inflates its layout into itself and fills in the
 * summary, time range, color and an optional stamp. On tap it logs a tracking event, then passes
 * its history to the caller's EventHistoryListener.
 */
package app.eventhistory

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.display.drawableOf
import app.display.formatTimeRange
import app.tracking.SensBeaconLogger
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.EventHistory
import jp.co.weltalin.android.ycalendar.ui.ColorImageView
import jp.co.weltalin.android.ycalendar.util.log.customlogger.CustomLoggerEventManager

class EventHistoryListView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {
    init {
        // Rows from separate showEventHistories calls stack top to bottom.
        orientation = VERTICAL
    }

    private fun createEventHistoryRow(
        eventHistories: List<EventHistory>,
        listener: EventHistoryListener
    ): LinearLayout {
        // The row spans the parent's width and wraps its height; an empty list still yields an
        // empty row, which gets added.
        return LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            layoutParams =
                LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0f)

            for (eventHistory in eventHistories) {
                val itemView = EventHistoryItemView(context)
                itemView.bind(eventHistory, listener)
                addView(itemView)
            }
        }
    }

    interface EventHistoryListener {
        fun onEventHistorySelected(eventHistory: EventHistory)
    }

    inner class EventHistoryItemView(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
    ) : LinearLayout(context, attrs, defStyle) {
        /**
         * Inflating with this as root attaches the layout to this view and returns this view, so
         * calling bind twice on one item would add a second copy of the layout.
         */
        fun bind(
            eventHistory: EventHistory,
            listener: EventHistoryListener
        ) {
            val editHistoryView =
                LayoutInflater.from(context).inflate(R.layout.edit_history_item, this)
            val summaryText = editHistoryView.findViewById<TextView>(R.id.summary)
            val timeText = editHistoryView.findViewById<TextView>(R.id.time)
            val stamp = editHistoryView.findViewById<ImageView>(R.id.stamp)

            val bundleStampResource = eventHistory.bundleStampResource
            val stampDrawable = bundleStampResource?.let { drawableOf(it, context) }
            // The stamp shows only when the history has a stamp resource and drawableOf resolves
            // it; otherwise GONE removes it so it takes no space.
            if (stampDrawable != null) {
                stamp.setImageDrawable(stampDrawable)
            } else {
                stamp.visibility = GONE
            }

            summaryText.text = eventHistory.summary.value
            timeText.text = formatTimeRange(eventHistory.time)

            val colorImageView = editHistoryView.findViewById<ColorImageView>(R.id.color)
            colorImageView.setColor(eventHistory.color)

            summaryText.paint.textSize = summaryText.textSize
            // The listener covers the whole item, not just one child view.
            this.setOnClickListener { view ->
                onEditSelected(listener, eventHistory, view)
            }
        }

        private fun onEditSelected(
            eventHistoryListener: EventHistoryListener,
            eventHistory: EventHistory,
            view: View?
        ) {
            SensBeaconLogger.logEvent(CustomLoggerEventManager.EXECUTE_HISTORY.EDIT_NEW_KEYBOARD_SELECT)
            eventHistoryListener.onEventHistorySelected(eventHistory)
        }
    }

    /**
     * Only appends; earlier rows are never removed.
     */
    fun showEventHistories(
        eventHistories: List<EventHistory>,
        listener: EventHistoryListener
    ) {
        val eventHistoryRow =
            createEventHistoryRow(eventHistories, listener)
        addView(eventHistoryRow)
    }
}
