/*
 * Styles and handles a clickable link inside the migration information text view: a tap calls the
 * view's link listener, and the link is drawn in the button text color with no underline.
 */
package jp.co.weltalin.android.ycalendar.presentation.yjappcalendar

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.res.ResourcesCompat
import jp.co.weltalin.android.ycalendar.R

/**
 * リンクタップ時のイベントハンドリングを実行するクラス
 */
class MigrationLinkSpan internal constructor(
    private val textView: YjAppCalendarMigrationInformationTextView
) : ClickableSpan() {

    /**
     * Does nothing when no link listener is set on the text view.
     */
    override fun onClick(widget: View) {
        textView.linkClickListener?.invoke()
    }

    override fun updateDrawState(ds: TextPaint) {
        // The base call applies the default link styling first, so the color and underline set
        // after it override that styling.
        super.updateDrawState(ds)
        val color = ResourcesCompat.getColor(textView.context.resources, R.color.button_txt_color, null)
        ds.color = color
        ds.isUnderlineText = false
    }
}
