/*
 * Shows a search help message in which only the middle phrase is a tappable link. Three string
 * resources are joined, and CustomSearchHelpLinkSpan is attached to the middle one so taps reach
 * linkClickListener.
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

class CustomSearchHelpMessageTextView : AppCompatTextView {

    var linkClickListener: (() -> Unit)? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val parent = parent as? ViewGroup
        inflate(getContext(), R.layout.holder_message_item, parent)

        val builder = SpannableStringBuilder()
        val preLinkString = getContext().resources.getText(R.string.schedule_search_hint_description)
        val linkString = getContext().resources.getText(R.string.schedule_search_hint_link)
        val postLinkString = getContext().resources.getText(R.string.schedule_search_hint_link_sub)
        builder.append(preLinkString)
        builder.append(linkString)
        builder.append(postLinkString)
        // The span covers the link text alone: with a 12-character prefix and a 5-character link
        // it spans [12, 17). Exclusive ends keep text inserted at either edge out of the link.
        builder.setSpan(
            CustomSearchHelpLinkSpan(this),
            preLinkString.length,
            preLinkString.length + linkString.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        text = builder
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        movementMethod = LinkMovementMethod.getInstance()
    }
}
