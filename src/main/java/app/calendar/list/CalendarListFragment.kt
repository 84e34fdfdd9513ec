/*
 * Shows the calendar as a vertical RecyclerView in which each adapter position is a day count from
 * DateUtils.toDays, so dates and positions convert both ways. onViewCreated builds the presenter,
 * reads both dates from the arguments and calls showTimeRange. setUpCalendar, declared for the
 * presenter to call, builds the adapter, layout manager and scroll listener. Later presenter calls
 * turn dates into positions and then notify or scroll the list. Scrolling sends the first visible
 * day back through presenter.showDate.
 */
package app.calendar.list

import io.reactivex.disposables.CompositeDisposable

import io.reactivex.disposables.Disposable

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.date.DateUtils
import app.diary.Diary
import jp.co.weltalin.android.ycalendar.PresenterFactory
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.themes.ThemeManager
import app.calendar.model.YearMonthDay
import app.util.ViewHider
import java.util.Calendar

class CalendarListFragment : Fragment(), CalendarListView {
    companion object Factory {
        /**
         * Both dates are stored as Serializable under the keys that onViewCreated reads, so the
         * keys must match in both places.
         */
        fun newInstance(initDisplayDate: YearMonthDay, selectedDate: YearMonthDay): CalendarListFragment {
            val instance = CalendarListFragment()
            val args = Bundle()
            args.putSerializable("init_display_date", initDisplayDate)
            args.putSerializable("init_selected_date", selectedDate)
            instance.arguments = args
            return instance
        }
    }

    /**
     * This is shared with the adapter and filled through setDisposable. onDestroyView clears it
     * rather than disposing it, so it can be used again if the view is recreated.
     */
    private val disposables = CompositeDisposable()

    /**
     * This is lateinit and assigned only after the activity check in onViewCreated passes.
     * onDestroyView and every presenter callback need it to be assigned.
     */
    private lateinit var presenter: CalendarView
    private var recyclerView: RecyclerView? = null
    private var adapter: CalendarAdapter? = null
    private var layoutManager: LinearLayoutManager? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.layout_calendar_list, container, false)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        // Without an attached activity the view stays empty: no presenter is created and nothing
        // is shown.
        val application = activity?.application ?: return
        val errorListener = CalendarErrorLogger()
        val calendar = Calendar.getInstance()

        // This is read before the calendar is cleared below, because the same Calendar instance is
        // reused for the fallback dates.
        val today = YearMonthDay.fromCalendar(calendar)

        presenter = PresenterFactory.createHomePresenter(
            application,
            this,
            errorListener
        )

        // this date is returned from arguments
        var initDisplayDate = arguments?.getSerializable("init_display_date") as? YearMonthDay

        if(initDisplayDate == null) {
            // A missing or non-YearMonthDay argument falls back to the date at epoch millisecond 0
            // in the default time zone. clear() runs before setTimeInMillis(0) so every field is
            // reset first.
            calendar.clear()
            calendar.setTimeInMillis(0)
            initDisplayDate = YearMonthDay.fromCalendar(calendar)
        }

        // this date is returned from arguments
        var initSelectDate = arguments?.getSerializable("init_selected_date") as? YearMonthDay

        if(initSelectDate == null) {
            calendar.clear()
            calendar.setTimeInMillis(0)
            initSelectDate = YearMonthDay.fromCalendar(calendar)
        }

        presenter.showTimeRange(
            initDisplayDate,
            initSelectDate,
            today
        )
    }

    override fun onDestroyView() {
        // Subscriptions are dropped before the view is torn down, and only then is the presenter
        // told the view is gone.
        disposables.clear()

        super.onDestroyView()

        presenter.onDestroyView()
    }

    override fun setUpCalendar(initDisplayDate: YearMonthDay, selectedDate: YearMonthDay, today: YearMonthDay) {
        // Does nothing if the view does not exist yet or was destroyed. Otherwise it converts all
        // three dates into list positions.
        val view = getView() ?: return
        setUpRecycler(
            view,
            DateUtils.toDays(initDisplayDate),
            DateUtils.toDays(selectedDate),
            DateUtils.toDays(today)
        )
    }

    /**
     * Only the new today position is known here, so every row is rebound to redraw both the old
     * and the new today marker.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun updateToday(today: YearMonthDay) {
        adapter?.apply {
            todayPosition = DateUtils.toDays(today)
            notifyDataSetChanged()
        }
    }

    override fun selectDate(selectedDate: YearMonthDay) {
        adapter?.apply {
            // Read before selectedPosition is overwritten. When old and new are equal,
            // Deselected then Selected hit the same item in that order, ending selected.
            val oldSelectedPosition = selectedPosition
            val newSelectedPosition = DateUtils.toDays(selectedDate)
            selectedPosition = newSelectedPosition
            notifyItemChanged(
                oldSelectedPosition,
                CalendarAdapter.SelectionPayload.Deselected
            )
            notifyItemChanged(
                newSelectedPosition,
                CalendarAdapter.SelectionPayload.Selected
            )
        }
    }

    override fun refreshDate(date: YearMonthDay) {
        adapter?.notifyItemChanged(DateUtils.toDays(date))
    }

    /**
     * Asks for confirmation first. Only the confirm button reaches presenter.showCancellation,
     * with the same diary and date.
     */
    override fun showDiaryEditDialog(diary: Diary, date: YearMonthDay) {
        val context = context ?: return
        ConfirmDialog.show(context, object : ConfirmDialog.ConfirmCallback {
            override fun onConfirm() {
                presenter.showCancellation(diary, date)
            }
        })
    }

    override fun closeDialog() {
        ConfirmDialog.dismiss2()
    }

    override fun showDiaryDialog(diary: Diary, date: YearMonthDay) {
        val context = context ?: return
        val listener = object : DiaryDialog.DiaryDialogCallback {
            override fun onDismiss() {
                // do nothing
            }

            // This click, not the dismissal, forwards the diary to presenter.showReply. Dismissing
            // the dialog does nothing.
            override fun onCloseClick() {
                presenter.showReply(diary, date)
            }
        }
        DiaryDialog.show(context, diary, listener)
    }

    override fun showErrorToast() {
        Toast.makeText(context, R.string.communication_error_dialog_message, Toast.LENGTH_SHORT).show()
    }

    override fun scrollToDate(date: YearMonthDay) {
        val position = DateUtils.toDays(date)
        layoutManager?.scrollToPositionWithOffset(position, 0)
    }

    override fun updateTheme() {
        val context = context ?: return
        ThemeManager.applyPosEBackground(context, getView())
    }

    override fun hideView() {
        val view = getView() ?: return
        ViewHider.hide(view.findViewById(R.id.calendar_list_activity))
    }

    override fun openWeatherView() {
        DiaryDialog.openWeatherFromCard()
    }

    override fun isAttachedToUi(): Boolean {
        return isAdded
    }

    /**
     * Returns the hosting context cast to ParentView. It is null when the host does not implement
     * ParentView or the fragment is detached.
     */
    override val parentView: CalendarListView.ParentView?
        get() = context as? CalendarListView.ParentView

    override fun setDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    private fun setUpRecycler(
        container: View,
        initDisplayPosition: Int,
        selectedPosition: Int,
        todayPosition: Int
    ) {
        adapter = CalendarAdapter(
            container.context,
            presenter,
            disposables,
            todayPosition,
            selectedPosition
        )

        layoutManager = LinearLayoutManager(context)
        // Set before the manager is attached, so the first layout starts at the initial display
        // day instead of position 0.
        layoutManager!!.scrollToPosition(initDisplayPosition)

        val listener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
            // Starts at 0, so a first visible position of 0 is not reported until a different
            // position has been seen.
            private var lastPosition = 0

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                val firstPosition = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()

                // onScrolled fires on every small scroll step, but only a change of the first
                // visible day reaches the presenter. For example, scrolling within position 19000
                // sends nothing, and crossing into 19001 calls showDate once for that day.
                if (firstPosition == lastPosition) {
                    return
                }

                lastPosition = firstPosition
                val date = DateUtils.addDays(firstPosition.toLong())

                presenter.showDate(date)
            }
        }

        recyclerView = container.findViewById<RecyclerView>(R.id.todo_card_list).apply {
            layoutManager = this@CalendarListFragment.layoutManager
            adapter = this@CalendarListFragment.adapter
            addOnScrollListener(listener)
        }
    }
}
