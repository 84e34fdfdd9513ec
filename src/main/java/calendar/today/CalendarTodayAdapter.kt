/*
 * Shows a day's page as a RecyclerView list built from DayItem entries: getItemViewType maps each
 * entry's subtype to a view-type constant, onCreateViewHolder turns that constant into the
 * matching holder, and onBindViewHolder casts the entry back, binds it and wires its clicks to the
 * presenter. Ad rows are also reported to adHandler and the presenter each time they attach, and
 * make adHandler load an ad when they detach. The list is replaced whole through updateItems, and
 * the only change made from inside is dropping an ad row whose image fails to show.
 */
package calendar.today

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.calendar.today.CalendarPageView.DayItem
import app.calendar.today.CalendarPageView.DayItem.AdItem
import app.calendar.today.CalendarPageView.DayItem.DateItem
import app.calendar.today.CalendarPageView.DayItem.EmptyScheduleItem
import app.calendar.today.CalendarPageView.DayItem.FortuneWeatherItem
import app.calendar.today.CalendarPageView.DayItem.ScheduleItem
import app.calendar.today.FortuneView
import jp.co.weltalin.android.ycalendar.presentation.calendar.AdView
import app.schedule.view.PlaceholderRowViewHolder
import app.schedule.view.ScheduleEventViewHolder

class CalendarTodayAdapter(
    private val context: Context,
    private val presenter: FortuneView,
    private val adHandler: AdView
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Starts empty, so the list shows nothing until updateItems is called; only updateItems and
     * the ad image-error handler reassign it.
     */
    private var items: List<DayItem> = listOf()

    /**
     * Runs each time a row comes on screen, so a non-empty ad row is bound to adHandler and passed
     * to presenter.showDetail on every appearance, not once per bind; date rows whose dayType is
     * null report nothing.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder is SidebarAdViewHolder) {
            if (!holder.isEmpty) {
                adHandler.bindAdView(holder.rootView)
                presenter.showDetail(holder.adData)
            }
        }
        if (holder is TodayViewHolder) {
            holder.dayType?.let { dayLabel ->
                presenter.showSettings(dayLabel)
            }
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // Empty ad holders are skipped here as they are on attach; a non-empty one leaving the
        // screen asks adHandler to load an ad.
        if (holder is SidebarAdViewHolder) {
            if (!holder.isEmpty) {
                adHandler.loadAd(context)
            }
        }
    }

    /**
     * The values must stay distinct, and each needs a branch in onCreateViewHolder or that row
     * reaches the exception there.
     */
    companion object {
        const val TYPE_DATE = 1
        const val TYPE_FORTUNE_WEATHER = 2
        const val TYPE_BLANK = 3
        const val TYPE_SCHEDULE = 4
        const val TYPE_EMPTY_SCHEDULE = 5
        const val TYPE_NEWYAH = 6
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateItems(newList: List<DayItem>) {
        items = newList
        // Rebinds every row, since no difference between the old and new lists is computed.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        // The when has no else branch, so every DayItem subtype needs a branch here; BlankItem is
        // compared by equality rather than by type.
        return when (item) {
            is DateItem -> TYPE_DATE
            is FortuneWeatherItem -> TYPE_FORTUNE_WEATHER
            DayItem.BlankItem -> TYPE_BLANK
            is ScheduleItem -> TYPE_SCHEDULE
            is EmptyScheduleItem -> TYPE_EMPTY_SCHEDULE
            is AdItem -> TYPE_NEWYAH
        }
    }

    /**
     * The casts rely on the holder having been created for this position's view type, so a holder
     * and item that disagree throw ClassCastException. Listeners are set on every bind because
     * holders are recycled and must not keep a previous item's callbacks. Blank rows have no
     * branch and receive no data.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TodayViewHolder) {
            holder.bind((items[position] as DateItem))
        } else
        if (holder is TodayWeatherFortuneHolder) {
            holder.setWeatherClickListener(presenter::addSchedule)
            holder.setFortuneClickListener(presenter::showFortune)
            holder.bind((items[position] as FortuneWeatherItem))
        } else
        if (holder is ScheduleEventViewHolder) {
            val item = items[position] as ScheduleItem
            holder.setClickListener {
                presenter.updateSchedule(item.event, item.type)
            }
            holder.bind(item.event, item.targetDate)
        } else
        if (holder is EmptyScheduleViewHolder) {
            holder.bind((items[position] as EmptyScheduleItem))
        } else
        if (holder is SidebarAdViewHolder) {
            val item = items[position] as AdItem
            holder.bind(item)
            holder.setOnClickAdListener { _, adData ->
                presenter.showEvent(adData)
            }
            holder.setOnClickAdImarkListener { _, adData ->
                presenter.deleteEvent(adData)
            }
            // Drop the ad row when its image cannot be shown
            holder.setOnErrorImageAdListener {
                // The position is read when the error fires, not at bind time, because rows may
                // have moved; comparing with the captured item checks that the row still shows
                // this ad, and a holder with no position (-1) gives null from getOrNull, so
                // nothing is removed.
                val index = holder.adapterPosition
                if (items.getOrNull(index) == item) {
                    // A new list is built rather than editing in place, so the list handed to
                    // updateItems is left unchanged.
                    items = items.toMutableList().also {
                        it.removeAt(index)
                    }
                    notifyItemRemoved(index)
                    // Example: with 5 items and the ad at index 2, the list shrinks to 4 and
                    // positions 2 to 3 are refreshed, so the rows after the gap rebind with their
                    // new positions.
                    notifyItemRangeChanged(index, items.size - index)
                    adHandler.releaseAd()
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_DATE -> TodayViewHolder.create(context, parent)
            TYPE_FORTUNE_WEATHER -> TodayWeatherFortuneHolder.create(context, parent)
            TYPE_SCHEDULE -> ScheduleEventViewHolder.create(context, parent)
            TYPE_EMPTY_SCHEDULE -> EmptyScheduleViewHolder.create(context, parent)
            TYPE_BLANK -> PlaceholderRowViewHolder.create(context, parent)
            TYPE_NEWYAH -> SidebarAdViewHolder.create(context, parent)
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }
}
