/*
 * Text view that builds its text from three string resources and marks the middle part as a link
 * with LinkClickSpan. It exposes linkClickListener for the span to call, and the migration screen
 * sets that listener.
 */
package jp.co.weltalin.android.ycalendar.presentation.yjappcalendar

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import jp.co.weltalin.android.ycalendar.R

class YjAppCalendarMigrationHelpYjAppTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    /**
     * Called by LinkClickSpan. While it is null, tapping the link does nothing.
     */
    var linkClickListener: (() -> Unit)? = null

    init {
        // parent is still null while the constructor runs, so the cast yields null and the layout
        // is inflated with no root.
        View.inflate(context, R.layout.yjapp_migration_help_yjapp_text_view, parent as? ViewGroup)

        val partFormerText = context.resources.getText(R.string.yjapp_migration_yjapp_help_pre)
        val partLinkClickHere = context.resources.getText(R.string.yjapp_migration_yjapp_help_link)
        val partLatterText = context.resources.getText(R.string.yjapp_migration_yjapp_help_suf)

        val helpText: SpannableStringBuilder = SpannableStringBuilder()
        helpText.append(partFormerText)
        helpText.append(partLinkClickHere)
        helpText.append(partLatterText)

        // For example, with a 10-character prefix and a 4-character link, the span covers indices
        // 10 up to 14, with 14 excluded.
        val clickStart = partFormerText.length
        val clickEnd = clickStart + partLinkClickHere.length
        // With EXCLUSIVE_EXCLUSIVE, text inserted at either edge of the link does not extend the
        // span.
        helpText.setSpan(LinkClickSpan(this), clickStart, clickEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        text = helpText
        // LinkMovementMethod is needed for taps to reach the span's onClick.
        movementMethod = LinkMovementMethod.getInstance()
    }
}
