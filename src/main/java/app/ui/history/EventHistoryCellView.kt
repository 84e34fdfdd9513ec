/*
 * Inflates one event-history cell showing a summary, a time range, a color swatch and an optional
 * bundle-stamp icon. It sizes the cell to half or all of the screen width from the measured text
 * widths. The secondary constructor does all the setup and leaves layoutWidth for
 * EventHistoryListView to pack cells into rows, and setCellWidth can later resize a cell. Touches
 * go through a GestureDetector that this view listens to itself, which turns rate-limited taps and
 * long presses into the two listener callbacks.
 */
package app.ui.history

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.display.drawableOf
import app.display.formatTimeRange
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.EventHistory
import jp.co.weltalin.android.ycalendar.ui.ColorImageView

@SuppressLint("ClickableViewAccessibility")
class EventHistoryCellView private constructor(context: Context) : LinearLayout(context),
    GestureDetector.OnGestureListener {

    /** 表示幅 */
    var layoutWidth: Int = 0
        /**
         * Written only by the constructor, which sets halfWidth or screenWidth, and by
         * setCellWidth, which sets the width it is passed.
         */
        private set

    /** 表示幅パディング */
    private val horizontalPadding = resources.getDimensionPixelSize(2131165333) +
            resources.getDimensionPixelSize(2131165334) +
            resources.getDimensionPixelSize(2131165334) +
            resources.getDimensionPixelSize(2131165333) +
            resources.getDimensionPixelSize(2131165456) +
            resources.getDimensionPixelSize(2131165333) +
            resources.getDimensionPixelSize(2131165333)

    /**
     * Added with horizontalPadding and rightPadding into the space that the constructor and
     * setCellWidth subtract from the summary width.
     */
    private val iconSpacing = resources.getDimensionPixelSize(2131165458)
    private val rightPadding = resources.getDimensionPixelSize(2131165457)

    /**
     * Epoch milliseconds of the last accepted single tap. At 0 the first tap always passes the
     * 1500 ms check.
     */
    var lastClickAt = 0L
    /**
     * Both listeners are no-ops by default. EventHistoryListView replaces them so they forward the
     * cell's EventHistory.
     */
    var historySingleClickListener: () -> Unit = {}
    var historyLongClickListener: () -> Unit = {}

    /**
     * Property initializers run in the primary constructor before the secondary constructor body,
     * so the detector and the dimension values already exist when the layout is inflated.
     */
    private val gestureDetector = GestureDetector(context, this)

    /**
     * This is the only public constructor. The private primary one leaves the cell empty, so cells
     * built from outside are always inflated and sized here.
     */
    constructor(context: Context, eventHistory: EventHistory, screenWidth: Int) : this(context) {
        // Inflating with this as root attaches the layout's children to this LinearLayout, which
        // is why setCellWidth can find the summary view later.
        val rootView = LayoutInflater.from(context).inflate(2131492984, this)
        val summaryTextView = rootView.findViewById(2131296521) as TextView
        val timeTextView = rootView.findViewById(2131296522) as TextView
        val imageView = rootView.findViewById(2131296519) as ImageView

        summaryTextView.text = eventHistory.summary.value
        timeTextView.text = eventHistory.time.formatTimeRange()

        val colorImageView = rootView.findViewById<View>(2131296561)
        (colorImageView as ColorImageView).setColor(eventHistory.color)

        val summaryTextPaint = summaryTextView.paint
        // The view's text size is copied onto its paint before measuring, so measureText reflects
        // the size the text is drawn at.
        summaryTextPaint.textSize = summaryTextView.textSize
        val summaryMaxWidth = summaryTextPaint.measureText(summaryTextView.text.toString()).toInt()

        val timeTextPaint = timeTextView.paint
        timeTextPaint.textSize = timeTextView.textSize
        val timeWidth = timeTextPaint.measureText(timeTextView.text.toString()).toInt()

        // The same reserved space is used in both width cases below.
        val space = horizontalPadding + rightPadding + iconSpacing

        layoutWidth = summaryMaxWidth + space
        // The time width only affects which width case is chosen. layoutWidth starts from the
        // summary width alone.
        val timeMaxWidth = timeWidth + space

        // アイコン
        var bundleResource: Drawable? = null
        val bundleStampResource = eventHistory.bundleStampResource
        // With no bundle stamp the drawable stays null, and setImageDrawable(null) shows no icon.
        if (bundleStampResource != null) {
            bundleResource = bundleStampResource.drawableOf(getContext())
        }
        imageView.setImageDrawable(bundleResource)

        // サマリー幅
        val halfWidth = screenWidth / 2

        // Example: with screenWidth 1080 (half 540) and space 200, a 300-wide summary gives
        // layoutWidth 500, which fits, so the cell takes 540. A 400-wide summary gives 600, so the
        // cell spans 1080 with a summary width of 880.
        if (layoutWidth > halfWidth || timeMaxWidth > halfWidth) {
            summaryTextView.width = screenWidth - space
            layoutWidth = screenWidth
        } else {
            // Only the half-width case adds back half of one dimension resource to the summary
            // width.
            summaryTextView.width = halfWidth - space + resources.getDimensionPixelSize(2131165333) / 2
            layoutWidth = halfWidth
        }
    }

    /**
     * Resizes an already-built cell using the same space deduction as the constructor, so it
     * relies on the constructor having inflated the layout.
     */
    fun setCellWidth(context: Context, width: Int) {
        val summaryTextView = findViewById(2131296521) as TextView
        summaryTextView.width = width - iconSpacing - rightPadding - horizontalPadding
        layoutWidth = width
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // onDown returns true, so the detector consumes the down event of every gesture as well,
        // and each consumed event calls performClick and skips LinearLayout's own touch handling.
        if (gestureDetector.onTouchEvent(event)) {
            performClick()
            return true
        }
        return super.onTouchEvent(event)
    }

    /**
     * Runs the base click handling, which includes any OnClickListener and the accessibility
     * event, then reports the click as handled.
     */
    override fun performClick(): Boolean {
        super.performClick()
        return true
    }

    /**
     * Returning true claims the gesture, so the detector keeps receiving the stream and can report
     * single taps and long presses.
     */
    override fun onDown(motionEvent: MotionEvent): Boolean {
        return true
    }

    override fun onShowPress(motionEvent: MotionEvent) = Unit

    /**
     * Taps within 1500 ms of the last accepted tap are dropped without updating lastClickAt. For
     * example, after a tap accepted at time 0, a tap at 1000 ms is ignored and a tap at 1600 ms
     * fires.
     */
    override fun onSingleTapUp(motionEvent: MotionEvent): Boolean {
        val currentAt = System.currentTimeMillis()
        if (currentAt - lastClickAt < 1500) {
            return false
        }
        lastClickAt = currentAt
        historySingleClickListener()
        return true
    }

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float) = false

    /**
     * Long presses are not rate-limited and do not touch lastClickAt.
     */
    override fun onLongPress(motionEvent: MotionEvent) {
        historyLongClickListener()
    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float) = false

    companion object
}
