/*
 * Draws a guide overlay over the calendar. The guide layout is inflated lazily from a stub the
 * first time any show method runs. After that, each show call hides all three sections and reveals
 * just one. A click anywhere on the overlay goes to the presenter, which calls back into
 * hideGuide. The presenter is built in init and subscribes there, handing its subscription back
 * through setDisposable so that detaching from the window disposes it.
 */
package jp.co.weltalin.android.ycalendar.presentation.calendar.guide

import io.reactivex.disposables.CompositeDisposable

import io.reactivex.disposables.Disposable

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import jp.co.weltalin.android.ycalendar.PresenterFactory
import jp.co.weltalin.android.ycalendar.R
import app.report.BasePresenter
import app.report.DefaultEventReporter
import app.util.AnimationUtil

class CalendarGuideView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes), CalendarGuideContract {
    private var presenter: BasePresenter

    /**
     * Null until the stub is first inflated and kept afterwards, so the stub is inflated only
     * once; after inflate the ViewStub is no longer in the hierarchy.
     */
    private var guideView: View? = null
    private val disposables = CompositeDisposable()
    /**
     * Casts the hosting context on every access, so a context that does not implement ToParent
     * throws ClassCastException, and the presenter reads this during its own construction.
     */
    override val parentView: CalendarGuideContract.ToParent
        get() = context as CalendarGuideContract.ToParent

    init {
        // The layout is inflated before the presenter is built, so the stub exists before any
        // section event can arrive.
        LayoutInflater.from(context).inflate(R.layout.view_guide, this)
        presenter = PresenterFactory.createGuidePresenter(context, this, DefaultEventReporter())
    }

    // Inflates the guide on first use and hides every guide section before one is shown
    private fun inflateGuide() {
        if (guideView == null) {
            val inflated = findViewById<ViewStub>(R.id.view_stub).inflate()
            inflated.setOnClickListener { presenter.hideGuide() }
            guideView = inflated
        }
        // Resetting all three sections first means only the section the caller then reveals is
        // shown, even if another guide was open.
        val view = guideView
        if (view != null) {
            view.findViewById<LinearLayout>(R.id.schedule_layout).visibility = View.GONE
            view.findViewById<LinearLayout>(R.id.stamp_sheet_layout).visibility = View.GONE
            view.findViewById<LinearLayout>(R.id.content_switch_layout).visibility = View.GONE
            // Setting the root visible is what isGuideVisible reports, until hideGuide sets it to
            // GONE.
            view.visibility = View.VISIBLE
        }
    }

    override fun showScheduleListGuide() {
        inflateGuide()
        val view = guideView
        if (view != null) {
            val linearLayout = view.findViewById<LinearLayout>(R.id.schedule_layout)
            val imageView = view.findViewById<ImageView>(R.id.week_swipe_image_view)
            linearLayout.visibility = View.VISIBLE
            AnimationUtil.slideInAndShow(imageView, linearLayout)
        }
    }

    override fun hideGuide() {
        guideView?.visibility = View.GONE
    }

    /**
     * False both before the first inflation and after hideGuide.
     */
    override val isGuideVisible: Boolean
        get() {
            val view = guideView
            return view != null && view.visibility == View.VISIBLE
        }

    override fun showStampSheetGuide() {
        inflateGuide()
        val view = guideView
        if (view != null) {
            val linearLayout = view.findViewById<LinearLayout>(R.id.stamp_sheet_layout)
            linearLayout.visibility = View.VISIBLE
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Ends the presenter's section subscription; a disposed CompositeDisposable also disposes
        // anything added later.
        disposables.dispose()
    }

    override fun showFooterGuide() {
        inflateGuide()
        val view = guideView
        if (view != null) {
            val linearLayout = view.findViewById<LinearLayout>(R.id.content_switch_layout)
            linearLayout.visibility = View.VISIBLE
        }
    }

    override fun setDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }
}
