/*
 * Supplies one day cell per position of a RecyclerView by turning each position into a day offset
 * with DateUtils.addDays. The cell's content is filled in by the presenter through showMonth, and
 * the holder's click listeners call back into presenter methods with that cell's date. Selection
 * changes can arrive as SelectionPayload partial binds that only toggle the card state. Each
 * recycled holder gets a fresh CompositeDisposable that is registered with the parent's composite.
 */
package app.calendar.list

import io.reactivex.disposables.CompositeDisposable

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.calendar.model.YearMonthDay
import app.date.DateUtils

class CalendarAdapter(private val context: Context,
                      private val presenter: CalendarView,
                      private val parentViewCompositeDisposable: CompositeDisposable,
                      var todayPosition: Int,
                      var selectedPosition: Int) : RecyclerView.Adapter<DayViewHolder>() {

    /**
     * Tracks the composite each holder currently owns, so the previous one can be removed from the
     * parent on that holder's next recycle.
     */
    private val holderComposites = HashMap<DayViewHolder, CompositeDisposable>()

    sealed class SelectionPayload {
        object Selected : SelectionPayload()
        object Deselected : SelectionPayload()
    }

    override fun getItemCount(): Int {
        return 25550
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DayViewHolder {
        return DayViewHolder.create(context, parent)
    }

    /**
     * Each recycled holder gets a new CompositeDisposable, passed to parentViewCompositeDisposable.add before the
     * holder takes it.
     */
    override fun onViewRecycled(holder: DayViewHolder) {
        super.onViewRecycled(holder)
        val disposables = CompositeDisposable()
        parentViewCompositeDisposable.add(disposables)
        // put returns the holder's previous composite, if there is one; in RxJava 2,
        // CompositeDisposable.remove also disposes it, which ends the subscriptions from the
        // cell's last binding.
        holderComposites.put(holder, disposables)?.let { parentViewCompositeDisposable.remove(it) }
        holder.setComposite(disposables)
    }

    override fun onBindViewHolder(holder: DayViewHolder, position: Int) {
        val isSelected = selectedPosition == position
        val isToday = todayPosition == position
        // Position n maps to n days from the base that DateUtils.addDays uses, so adjacent
        // positions are consecutive days.
        val calendar = DateUtils.addDays(position.toLong())
        val date = YearMonthDay.fromCalendar(calendar)
        holder.run {
            setRootClickListener { presenter.showEvent(date) }
            setAddClickListener { presenter.showSelection(date) }
            setDiaryClickListener { presenter.showInvitation(it, date) }
            setEventClickListener { presenter.showSchedule(it, date) }
            setWeatherClickListener { presenter.showDetail(it) }
            // Cells are cleared before showMonth refills them, because a reused holder still shows
            // the previous day's content.
            clearCells()
            setCurrentCard(isSelected)
            setCurrentBackground(isToday)
            presenter.showMonth(this, calendar)
        }
    }

    override fun onBindViewHolder(holder: DayViewHolder, position: Int, payloads: MutableList<Any>) {
        // An empty payload list means a full rebind. Otherwise only the card state changes, and
        // continue skips any payload that is not a SelectionPayload.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            for (payload in payloads) {
                when (payload as? SelectionPayload ?: continue) {
                    is SelectionPayload.Selected -> {
                        holder.setCurrentCard(true)
                    }
                    is SelectionPayload.Deselected -> {
                        holder.setCurrentCard(false)
                    }
                }
            }
        }
    }
}
