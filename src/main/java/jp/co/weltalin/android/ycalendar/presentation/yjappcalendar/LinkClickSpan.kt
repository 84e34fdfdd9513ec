/*
 * Clickable span for the help text view. It forwards clicks to that view's linkClickListener and
 * draws the link in a fixed color with no underline.
 */
package jp.co.weltalin.android.ycalendar.presentation.yjappcalendar

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.res.ResourcesCompat
import jp.co.weltalin.android.ycalendar.R

class LinkClickSpan(private val view: YjAppCalendarMigrationHelpYjAppTextView) : ClickableSpan() {
    override fun onClick(widget: View) {
        // Does nothing while no listener is set.
        view.linkClickListener?.invoke()
    }

    override fun updateDrawState(ds: TextPaint) {
        // super applies the default link style first, and the color and underline settings below
        // then override it.
        super.updateDrawState(ds)
        ds.color = ResourcesCompat.getColor(view.context.resources, R.color.coucou_migration_link_text, null)
        ds.isUnderlineText = false
    }
}
