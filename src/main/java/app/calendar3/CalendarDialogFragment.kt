/*
 * Shows a bottom-sheet month picker and acts as the passive view for a CalendarPresenter. Every
 * button tap, page swipe and cancel or destroy event goes to the presenter, which calls back
 * through the CalendarView methods to move the pager, toggle the year arrows, set the year text
 * and dismiss. onCreateDialog builds the presenter, inflates the layout and binds the lateinit
 * views, then hands the highlighted year and month to the presenter, which in turn asks for the
 * pager. Month taps come back from MonthPagerAdapter as a month number only, so the presenter
 * pairs each one with the year the pager last reported.
 */
package app.calendar3

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import app.tracking.SensBeaconLogger

import app.util.ViewHider

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import jp.co.weltalin.android.ycalendar.PresenterFactory
import jp.co.weltalin.android.ycalendar.R

class CalendarDialogFragment : BottomSheetDialogFragment(), CalendarView {

    private var presenter: CalendarPresenter? = null

    companion object {
        /**
         * Stores the year and month to mark and open first; onCreateDialog reads them back under
         * the same keys.
         */
        fun newInstance(highlightYear: Int, highlightMonth: Int): CalendarDialogFragment {
            val fragment = CalendarDialogFragment()
            val args = Bundle()
            args.putInt("highlight_year", highlightYear)
            args.putInt("highlight_month", highlightMonth)
            fragment.arguments = args
            return fragment
        }
    }

    private fun onNextYearClicked(view: View) {
        presenter?.onNextYearClick()
    }

    private fun onPrevYearClicked(view: View) {
        presenter?.onPrevYearClick()
    }

    private fun onCloseClicked(view: View) {
        presenter?.onCloseClick()
    }

    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        override fun onPageScrollStateChanged(state: Int) {}
        override fun onPageSelected(position: Int) {
            // Inverse of the offset used in showPagerForYear, so page 54, for example, reports
            // 2024.
            val year = 1970 + position
            presenter?.onYearChanged(year)
        }
    }

    override fun hidePrevYearButton() {
        prevYearButton.visibility = View.INVISIBLE
    }

    override fun showNextYearButton() {
        nextYearButton.visibility = View.VISIBLE
    }


    override fun dismissView() {
        dismiss()
    }

    override fun clearFocusView() {
        // Returns quietly when the dialog has not been created yet or has already been dropped.
        val dialog = dialog ?: return
        ViewHider.hide(dialog.findViewById(R.id.dialog_content))
    }

    override fun showPrevYearButton() {
        prevYearButton.visibility = View.VISIBLE
    }

    override fun isViewAdded(): Boolean {
        return isAdded
    }

    /**
     * Installs a fresh adapter of 70 pages, so the last page is 2039, with the given month marked
     * on the given year's page. For example, year 2024 becomes page 54, which is also the page
     * shown, without animation.
     */
    override fun showPagerForYear(year: Int, month: Int) {
        // One page per year, page 0 being 1970
        pagerView.adapter =
                MonthPagerAdapter(pagerView.context, 70, year - 1970, month) {
                    presenter?.onMonthSelected(it)
                }
        // Attached after the adapter is set, so later page changes report their year back to the
        // presenter.
        pagerView.addOnPageChangeListener(pageChangeListener)
        pagerView.setCurrentItem(year - 1970, false)
    }

    override fun getParentView(): CalendarView.ParentView? {
        // Null when the hosting context does not implement ParentView. Month selection then stops
        // after dismissing, and no logger is supplied.
        return context as? CalendarView.ParentView
    }

    override fun hideNextYearButton() {
        nextYearButton.visibility = View.INVISIBLE
    }

    override fun onCancel(dialog: DialogInterface) {
        // The cancel is logged before the base class handles it.
        presenter?.onCancel()
        super.onCancel(dialog)
    }

    /**
     * Bound in onCreateDialog, and because they are lateinit, any show, hide or page method called
     * before then throws.
     */
    private lateinit var yearView: TextView
    private lateinit var nextYearButton: Button
    private lateinit var prevYearButton: Button
    private lateinit var closeButton: ImageButton
    private lateinit var pagerView: ViewPager

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Without a context nothing is inflated or bound, and the presenter stays null, so every
        // forwarded event becomes a no-op.
        val context = context ?: return dialog
        // A missing parent yields a null logger, and CustomLogSender2 then logs nothing.
        val customLogger: SensBeaconLogger? = getParentView()?.provideClClient()
        presenter = PresenterFactory.createSyncPresenter(this, CustomLogSender2(customLogger))
        val view: View = View.inflate(context, R.layout.a_dialog_calendar, null)

        yearView = view.findViewById(R.id.year)

        nextYearButton = view.findViewById<Button>(R.id.next_year)
        nextYearButton.setOnClickListener {
            onNextYearClicked(it)
        }
        prevYearButton = view.findViewById<Button>(R.id.prev_year)
        prevYearButton.setOnClickListener {
            onPrevYearClicked(it)
        }

        closeButton = view.findViewById<ImageButton>(R.id.month_close)
        closeButton.setOnClickListener {
            onCloseClicked(it)
        }

        pagerView = view.findViewById<ViewPager>(R.id.pager)
        // These fallbacks apply only when no arguments bundle is set, and newInstance always sets
        // one.
        val year = arguments?.getInt("highlight_year") ?: 1970
        val month = arguments?.getInt("highlight_month") ?: 1
        // Must follow the binding of yearView, both year buttons and pagerView, because the
        // presenter immediately updates the year text, the arrows and the pager through them.
        presenter?.onPagerInitialized(year, month)
        dialog.setContentView(view)
        return dialog
    }

    override fun onDestroyView() {
        // Before super, which dismisses the dialog and drops it, so clearFocusView still finds it.
        presenter?.onDestroyView()
        super.onDestroyView()
    }

    override fun showPreviousPage() {
        // Moves one year back with animation. The page change listener then reports the new year,
        // and the presenter re-evaluates the arrows.
        pagerView.setCurrentItem(pagerView.currentItem - 1, true)
    }

    override fun showNextPage() {
        pagerView.setCurrentItem(pagerView.currentItem + 1, true)
    }

    override fun setYearText(year: Int) {
        val context = getContext()
        // An empty string is shown when the fragment has no context.
        val yearText = context?.getString(R.string.year_template, year) ?: ""
        yearView.text = yearText
    }
}
