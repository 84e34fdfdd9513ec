/*
 * Shows the message for an unsupported location search type with a tappable help phrase in the
 * middle. Three string resources are joined, and LocationSearchNotSupportedLinkSpan marks the
 * middle one so taps reach linkClickListener.
 */
package jp.co.weltalin.android.ycalendar.search.customview

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import jp.co.weltalin.android.ycalendar.R

class LocationSearchNotSupportedMessageTextView : AppCompatTextView {
    var linkClickListener: (() -> Unit)? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val parent = parent as? ViewGroup
        inflate(getContext(), R.layout.holder_location_search_not_supported_message_item, parent)

        val builder = SpannableStringBuilder()
        val preLinkString = getContext().resources.getText(R.string.location_search_not_support_type_first_string)
        val linkString = getContext().resources.getText(R.string.location_search_not_support_type_help)
        val postLinkString = getContext().resources.getText(R.string.location_search_not_support_type_last_string)
        builder.append(preLinkString)
        builder.append(linkString)
        builder.append(postLinkString)
        // The span starts where the first string ends and ends after the help string: a
        // 20-character first part and 3-character help give [20, 23). Exclusive ends stop edge
        // insertions from joining the link.
        builder.setSpan(
            LocationSearchNotSupportedLinkSpan(this),
            preLinkString.length,
            preLinkString.length + linkString.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        text = builder
        // LinkMovementMethod routes taps to the span; without it the listener would never be
        // invoked.
        movementMethod = LinkMovementMethod.getInstance()
    }
}
