/*
 * Lays out one label row inside a cell of a ConstraintLayout, anchored to four sibling ids. The
 * date label is created in the constructor, while the sub text, image and divider are each created
 * at most once by their add methods. Every add method puts its view into the parent at once but
 * only writes constraints into the shared ConstraintSet, so positions change only when the caller
 * applies that set. Setters, show and hide calls do nothing for a view that has not been added
 * yet, so the matching add call must come first.
 */
package app.calendar.views

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import app.calendar.model.YearMonthDay
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.setting.DisplayStyle
import jp.co.weltalin.android.ycalendar.themes.ThemeManager

/**
 * topId, bottomId, leftId and rightId are views whose edges bound this row. The divider spans all
 * four, and the label uses top, left and right.
 */
class DateLabelRow(
    context: Context,
    parentLayout: ConstraintLayout,
    constraintSet: ConstraintSet,
    private val topId: Int,
    private val bottomId: Int,
    private val leftId: Int,
    private val rightId: Int,
) {
    var date: YearMonthDay? = null
        private set

    private val labelView: TextView
    /**
     * These three stay null until their add method runs; the hasNo properties report that state.
     */
    private var subTextView: TextView? = null
    private var dividerView: View? = null
    private var imageView: ImageView? = null

    private fun getDividerColor(context: Context): Int = ThemeManager.getCellColor(context, 51)

    /**
     * The label's horizontal inset on both sides, and the right margin of the sub text and image.
     */
    private val padding: Int = context.resources.getDimensionPixelSize(R.dimen.cal_label_row_padding)

    init {
        labelView = TextView(context).apply {
            id = View.generateViewId()
            gravity = Gravity.TOP or Gravity.LEFT
            parentLayout.addView(this)
        }

        constraintSet.constrainHeight(labelView.id, ConstraintSet.WRAP_CONTENT)
        // MATCH_CONSTRAINT stretches the label between the left and right anchors, less padding on
        // each side. Only the top is connected, so the label hangs from the top anchor.
        constraintSet.constrainWidth(labelView.id, ConstraintSet.MATCH_CONSTRAINT)
        constraintSet.connect(labelView.id, ConstraintSet.LEFT, leftId, ConstraintSet.LEFT, padding)
        constraintSet.connect(labelView.id, ConstraintSet.RIGHT, rightId, ConstraintSet.RIGHT, padding)
        constraintSet.connect(labelView.id, ConstraintSet.TOP, topId, ConstraintSet.TOP)
    }

    val hasNoDivider: Boolean
        get() = dividerView == null

    val hasNoSubText: Boolean
        get() = subTextView == null

    val hasNoImage: Boolean
        get() = imageView == null

    /**
     * Reads the laid-out height, so it is 0 before the first layout pass.
     */
    val labelHeight: Int
        get() = labelView.height

    fun bindLabel(text: String, textColor: Int, date: YearMonthDay) {
        this.date = date

        val config = DisplayStyle.getInstance(labelView.context)
        // The label's text size in px equals the style's icon dimension, and its height is fixed
        // to the title dimension.
        val iconSize = labelView.resources.getDimension(config.iconRes)
        val titleHeight = labelView.resources.getDimensionPixelSize(config.titleRes)
        labelView.text = text
        labelView.setTextColor(textColor)
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, iconSize)
        labelView.height = titleHeight
    }

    fun addSubText(context: Context, parentLayout: ConstraintLayout, constraintSet: ConstraintSet) {
        // The early return keeps a second call from adding a duplicate view and duplicate
        // constraints.
        if (subTextView != null) return
        subTextView = TextView(context).apply {
            id = View.generateViewId()
            gravity = Gravity.CENTER_VERTICAL
            setTextColor(ContextCompat.getColor(context, R.color.month_fragment_date_color))
            parentLayout.addView(this)
        }

        val textView = subTextView!!

        constraintSet.constrainHeight(textView.id, ConstraintSet.MATCH_CONSTRAINT)
        constraintSet.constrainWidth(textView.id, ConstraintSet.WRAP_CONTENT)
        constraintSet.connect(textView.id, ConstraintSet.RIGHT, rightId, ConstraintSet.RIGHT, padding)
        // Top and bottom are tied to the label's edges with MATCH_CONSTRAINT height, so the sub
        // text matches the label's height and sits at the right edge.
        constraintSet.connect(textView.id, ConstraintSet.TOP, labelView.id, ConstraintSet.TOP)
        constraintSet.connect(textView.id, ConstraintSet.BOTTOM, labelView.id, ConstraintSet.BOTTOM)
    }

    fun setSubText(text: String?) {
        subTextView?.let {
            it.text = text
            // A null text clears the view and returns before making it visible, so a hidden sub
            // text stays hidden. Non-null text gets the style's text size and is shown.
            text ?: return
            val config = DisplayStyle.getInstance(it.context)
            it.setTextSize(TypedValue.COMPLEX_UNIT_PX, it.resources.getDimension(config.textRes))
            it.visibility = View.VISIBLE
        }
    }

    fun showDivider() {
        dividerView?.visibility = View.VISIBLE
    }

    fun addDivider(context: Context, parentLayout: ConstraintLayout, constraintSet: ConstraintSet) {
        if (dividerView != null) return
        dividerView = View(context).apply {
            id = View.generateViewId()
            setBackgroundColor(getDividerColor(context))
            parentLayout.addView(this)
        }
        val view = dividerView!!
        constraintSet.constrainHeight(view.id, ConstraintSet.MATCH_CONSTRAINT)
        constraintSet.constrainWidth(view.id, ConstraintSet.MATCH_CONSTRAINT)
        // The divider fills the whole rectangle between the four anchors rather than a line along
        // one edge.
        constraintSet.connect(view.id, ConstraintSet.TOP, topId, ConstraintSet.TOP)
        constraintSet.connect(view.id, ConstraintSet.BOTTOM, bottomId, ConstraintSet.BOTTOM)
        constraintSet.connect(view.id, ConstraintSet.LEFT, leftId, ConstraintSet.LEFT)
        constraintSet.connect(view.id, ConstraintSet.RIGHT, rightId, ConstraintSet.RIGHT)
    }

    fun hideDivider() {
        // INVISIBLE keeps the view and its constraints in place, so showDivider can restore it.
        dividerView?.visibility = View.INVISIBLE
    }

    fun hideSubText() {
        subTextView?.visibility = View.INVISIBLE
    }

    /**
     * The image uses the same right-hand slot as the sub text, so showing an image clears the sub
     * text to avoid overlap. A null id only removes the drawable and leaves visibility as it was.
     */
    fun setImage(imageId: Int?) {
        imageView?.let {
            if (imageId != null) {
                subTextView?.text = null
                it.setImageResource(imageId)
                it.visibility = View.VISIBLE
            } else {
                it.setImageDrawable(null)
            }
        }
    }

    fun addImage(context: Context, parentLayout: ConstraintLayout, constraintSet: ConstraintSet) {
        if (imageView != null) return
        imageView = ImageView(context)
            .apply {
                this.id = View.generateViewId()
                adjustViewBounds = true
                parentLayout.addView(this)
            }

        val imageView = imageView!!
        constraintSet.constrainHeight(imageView.id, ConstraintSet.MATCH_CONSTRAINT)
        constraintSet.constrainWidth(imageView.id, ConstraintSet.WRAP_CONTENT)
        constraintSet.connect(imageView.id, ConstraintSet.RIGHT, rightId, ConstraintSet.RIGHT, padding)
        constraintSet.connect(imageView.id, ConstraintSet.TOP, labelView.id, ConstraintSet.TOP)
        constraintSet.connect(imageView.id, ConstraintSet.BOTTOM, labelView.id, ConstraintSet.BOTTOM)
    }

    fun hideImage() {
        imageView?.visibility = View.INVISIBLE
    }
}
