/*
 * Binds one schedule event to a row of the scheduler list for a given day. bind works out the
 * day's bounds, from midnight to the next midnight. It compares those bounds with the event's
 * start and end to decide whether the row shows times, continuation icons, or dots and tinted bars
 * for events that run past the day. It also sets the stamp icon, location, title and memo. Holders
 * are recycled, so bind sets visibility explicitly rather than relying on the layout's defaults.
 * Click callbacks are stored in fields and read when a click happens, so they can be set before or
 * after bind.
 */
package app.schedule.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.recyclerview.widget.RecyclerView
import app.calendar.model.Unixtime
import app.calendar.model.YearMonthDay
import app.display.drawableOf
import app.display.resolveLocationName
import app.display.shouldShowMelleRex
import app.display.toColorInt
import app.display.toEndTime
import app.display.toStartTime
import app.util.DateUtil
import jp.co.weltalin.android.customlog.R as CustomLogR
import jp.co.weltalin.android.customlog.R
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import jp.co.weltalin.android.ycalendar.schedule.mellerex.DetermineMelleRexLayout
import jp.co.weltalin.android.ycalendar.schedule.mellerex.DetermineMelleRexLayoutImpl
import jp.co.weltalin.android.ycalendar.setting.DisplayStyle
import java.util.Calendar

class ScheduleEventViewHolder private constructor(
    view: View
) : RecyclerView.ViewHolder(view) {
    private val rootView: View = view
    /**
     * Both listener fields default to no-ops, so clicks before a callback is set do nothing.
     */
    private var clickListener: (Schedule) -> Unit = {}
    private var longClickListener: (Schedule) -> Unit = {}
    /**
     * The same instance is passed to resolveLocationName and shouldShowMelleRex for every bind of
     * this holder.
     */
    private val melleRexLayout: DetermineMelleRexLayout = DetermineMelleRexLayoutImpl()

    /**
     * Each id looked up here must exist in whichever layout create inflates from DisplayStyle.
     */
    private val iconView: ImageView = view.findViewById(CustomLogR.id.icon) as ImageView
    private val titleView: TextView = view.findViewById(R.id.textViewTitle)
    private val descriptionView: TextView = view.findViewById(R.id.textViewDescription)
    private val descriptionIcon: ImageView = view.findViewById(R.id.imageViewDescriptionLocIcon)
    private val memoView: TextView = view.findViewById(R.id.textViewMemo)
    private val startDateView: TextView = view.findViewById(R.id.textViewStartDate)
    private val endDateView: TextView = view.findViewById(R.id.textViewEndDate)
    private val startDateIcon: ImageView = view.findViewById(R.id.imageViewStartIcon)
    private val endDateIcon: ImageView = view.findViewById(R.id.imageViewEndIcon)
    private val startAllDayLayout: LinearLayout = view.findViewById(R.id.linearLayoutTimeStart)
    private val endAllDayLayout: LinearLayout = view.findViewById(R.id.linearLayoutTimeEnd)
    private val startDotLayout: LinearLayout = view.findViewById(R.id.linearLayoutBarStart)
    private val endDotLayout: LinearLayout = view.findViewById(R.id.linearLayoutBarEnd)
    private val timeLayout: LinearLayout = view.findViewById(R.id.linearLayoutTime)
    private val startBarLayout: LinearLayout = timeLayout.findViewById(R.id.linearLayoutBarStartInner)
    private val endBarLayout: LinearLayout = timeLayout.findViewById(R.id.linearLayoutBarEndInner)

    fun setClickListener(l: (Schedule) -> Unit) {
        this.clickListener = l
    }

    fun setLongClickListener(l: (Schedule) -> Unit) {
        this.longClickListener = l
    }

    /**
     * targetDate picks the day this row represents. An event spanning several days is bound once
     * per day, and the layout differs by position: first, middle or last day.
     */
    fun bind(event: Schedule, targetDate: YearMonthDay) {
        val context = rootView.context
        // clear() zeroes the time fields, so the day boundaries fall at local midnight rather than
        // at the current time of day.
        val targetCalendar = Calendar.getInstance().apply {
            clear()
            set(targetDate.year, targetDate.month, targetDate.day)
        }
        targetCalendar.set(targetDate.year, targetDate.month, targetDate.day)
        val startTime = Unixtime.fromMillis(targetCalendar.timeInMillis)
        // endTime is the next midnight. For a target day of the 5th, the window is [5th 00:00, 6th
        // 00:00).
        targetCalendar.add(Calendar.DATE, 1)
        val endTime = Unixtime.fromMillis(targetCalendar.timeInMillis)

        if (event is Schedule.Internal) {
            val image = event.stampResource
            when {
                image is Schedule.Image.BundleImage -> {
                    val imageResourceId =
                        (event.stampResource as Schedule.Image.BundleImage).drawableOf(context)
                    // Cancels any Picasso load still pending for this recycled ImageView, so an
                    // earlier URL image cannot later overwrite the bundled drawable.
                    com.squareup.picasso.Picasso.get().cancelRequest(iconView)
                    iconView.visibility = View.VISIBLE
                    iconView.setImageDrawable(imageResourceId)
                }
                image is Schedule.Image.UrlImage -> {
                    iconView.visibility = View.VISIBLE
                    // Picasso loads the URL asynchronously and replaces any earlier request into
                    // iconView.
                    com.squareup.picasso.Picasso.get().load(
                        (event.stampResource as Schedule.Image.UrlImage).url.toString()
                    ).into(iconView)
                }
                image == null -> {
                    iconView.visibility = View.GONE
                }
            }
        } else if (event is Schedule.External) {
            iconView.visibility = View.GONE
        }

        // 場所を設定
        val resolved = event.resolveLocationName(melleRexLayout)
        // Both the null and the empty string hide the location text and its pin icon together.
        if (resolved.isNullOrEmpty()) {
            descriptionIcon.visibility = View.GONE
            descriptionView.visibility = View.GONE
        } else {
            descriptionIcon.visibility = View.VISIBLE
            descriptionView.visibility = View.VISIBLE
            descriptionView.text = resolved
        }

        val colorResourceId = event.scheduleColor.frameRgb.toColorInt()
        val eventEnd = event.time.toEndTime()
        val eventStart = event.time.toStartTime()

        // The start bar becomes a tinted dot only when the day starts after eventStart. Otherwise it
        // is solid.
        if (startTime.compareSeconds(eventStart) > 0) {
            val d = ContextCompat.getDrawable(context, R.drawable.process_dot_inner)!!
            // mutate() gives this row its own drawable state, so the tint does not spread to other
            // rows sharing the same drawable resource.
            d.mutate().colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                colorResourceId,
                BlendModeCompat.SRC_OUT
            )

            startBarLayout.background = d
        } else {
            startBarLayout.setBackgroundColor(colorResourceId)
        }

        // The end bar becomes a tinted dot only when the day ends before eventEnd.
        if (endTime.compareSeconds(eventEnd) < 0) {
            val d = ContextCompat.getDrawable(context, R.drawable.process_dot_inner)!!
            d.mutate().colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                colorResourceId,
                BlendModeCompat.SRC_OUT
            )

            endBarLayout.background = d
        } else {
            endBarLayout.setBackgroundColor(colorResourceId)
        }

        titleView.text = event.summary.value

        // The memo row is shown with the event's comment. A null comment leaves the text empty
        // while the row stays visible.
        if (event.shouldShowMelleRex(melleRexLayout)) {
            memoView.visibility = View.VISIBLE
            memoView.text = event.comment?.value
        } else {
            memoView.visibility = View.GONE
        }

        // Example, all-day event from the 4th to the 6th, bound for the 5th: the day starts after
        // eventStart, so the start dot is visible. If the day also ends at or before eventEnd, the
        // end dot is visible too.
        if (event.time.isAllDay) {
            startAllDayLayout.visibility = View.VISIBLE
            // In the all-day branch the end-time block is always hidden and only the start block
            // is shown.
            endAllDayLayout.visibility = View.GONE
            // For all-day events, the start dot shows only when the day starts after eventStart. The
            // end dot shows only when the day ends at or before eventEnd.
            if (startTime.compareSeconds(eventStart) <= 0) {
                startDotLayout.visibility = View.INVISIBLE
            } else {
                startDotLayout.visibility = View.VISIBLE
            }
            if (endTime.compareSeconds(eventEnd) > 0) {
                endDotLayout.visibility = View.INVISIBLE
            } else {
                endDotLayout.visibility = View.VISIBLE
            }
        } else {
            // Example, an event from 22:00 on the 4th to 01:00 on the 6th, bound for the 5th: it
            // covers the whole day, so both dots show in place of times.
            if (startTime.compareSeconds(eventStart) > 0 && endTime.compareSeconds(eventEnd) < 0) {
                startAllDayLayout.visibility = View.VISIBLE
                endAllDayLayout.visibility = View.GONE
                startDotLayout.visibility = View.VISIBLE
                endDotLayout.visibility = View.VISIBLE
            } else if (startTime.compareSeconds(eventStart) > 0) {
                startAllDayLayout.visibility = View.GONE
                endAllDayLayout.visibility = View.VISIBLE
                startDateView.visibility = View.GONE
                startDateIcon.visibility = View.VISIBLE
                endDateView.visibility = View.VISIBLE
                endDateIcon.visibility = View.GONE
                endDateView.text = DateUtil.formatTime(eventEnd.millis)
            } else if (endTime.compareSeconds(eventEnd) < 0) {
                startAllDayLayout.visibility = View.GONE
                endAllDayLayout.visibility = View.VISIBLE
                startDateView.visibility = View.VISIBLE
                startDateIcon.visibility = View.GONE
                startDateView.text = DateUtil.formatTime(eventStart.millis)
                endDateView.visibility = View.GONE
                endDateIcon.visibility = View.VISIBLE
            } else {
                startAllDayLayout.visibility = View.GONE
                endAllDayLayout.visibility = View.VISIBLE
                startDateView.visibility = View.VISIBLE
                startDateIcon.visibility = View.GONE
                startDateView.text = DateUtil.formatTime(eventStart.millis)
                endDateView.visibility = View.VISIBLE
                endDateIcon.visibility = View.GONE
                endDateView.text = DateUtil.formatTime(eventEnd.millis)
            }
        }

        // The listeners are set again on every bind so they capture the current event. The fields
        // are read only at click time.
        rootView.setOnClickListener { view -> clickListener(event) }
        rootView.setOnLongClickListener { view ->
            longClickListener(event)
            // Returning true consumes the long press.
            true
        }
    }

    companion object {

        /**
         * The detail layout is chosen by the DisplayStyle setting, so each layout it can return
         * must contain every id the fields look up.
         */
        fun create(context: Context, parent: ViewGroup): ScheduleEventViewHolder {
            val viewId: Int =
                DisplayStyle.getInstance(context).detailRes
            val view = LayoutInflater.from(context)
                .inflate(viewId, parent, false)

            return ScheduleEventViewHolder(view)
        }
    }
}
