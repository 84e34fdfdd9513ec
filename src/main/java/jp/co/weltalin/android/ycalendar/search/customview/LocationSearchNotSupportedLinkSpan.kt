/*
 * Makes a clickable text range that forwards taps to the owning location-search message view's
 * linkClickListener, when one is set, and draws it in dark blue without underline.
 */
package jp.co.weltalin.android.ycalendar.search.customview

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.res.ResourcesCompat
import jp.co.weltalin.android.ycalendar.R

class LocationSearchNotSupportedLinkSpan internal constructor(private val view: LocationSearchNotSupportedMessageTextView) : ClickableSpan() {
    override fun onClick(widget: View) {
        view.linkClickListener?.invoke()
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = ResourcesCompat.getColor(view.context.resources, R.color.background_dark_blue, null)
        ds.isUnderlineText = false
    }
}
