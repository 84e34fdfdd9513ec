/*
 * A ClickableSpan that passes a fixed value to a listener when clicked. URL spans pass their URL
 * and action spans pass Unit. The private constructor leaves the two nested classes as the only
 * subclasses.
 */
package app.display

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

abstract class ClickableTextSpan<V> private constructor(
    private val listener: Listener<V>,
    private val option: Option?,
    private val clickValue: V,
) : ClickableSpan() {

    override fun onClick(widget: View) {
        listener.onClick2(clickValue)
    }

    override fun updateDrawState(ds: TextPaint) {
        // With an Option set, a null color leaves the paint's color unchanged and underline
        // follows enableUnderLine. The super default styling runs only when option is null.
        option?.also { it ->
            it.color?.also { color ->
                ds.setColor(color)
            }
            ds.isUnderlineText = it.enableUnderLine
        } ?: run {
            super.updateDrawState(ds)
        }
    }

    fun interface Listener<V> {
        fun onClick2(value: V)
    }

    data class Option(val color: Int?, val enableUnderLine: Boolean)

    class ClickableUrlSpan(
        url: String,
        listener: Listener<String>,
        option: Option?,
    ) : ClickableTextSpan<String>(listener, option, url)

    class ClickableActionSpan(
        listener: Listener<Unit>,
        option: Option,
    ) : ClickableTextSpan<Unit>(listener, option, Unit)
}
