/*
 * Text view that joins three string resources and attaches a MigrationLinkSpan over the middle
 * part. It exposes linkClickListener, which the migration screen sets to report info clicks.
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

class YjAppCalendarMigrationInformationTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    var linkClickListener: (() -> Unit)? = null

    init {
        // parent is still null during construction, so the cast yields null and the layout is
        // inflated with no root.
        View.inflate(context, R.layout.yjapp_migration_info_text_view, parent as? ViewGroup)

        val partFormerText = context.resources.getText(R.string.yjapp_migration_information_pre)
        val partLinkClickHere = context.resources.getText(R.string.yjapp_migration_information_link)
        val partLatterText = context.resources.getText(R.string.yjapp_migration_information_suf)

        val informationText: SpannableStringBuilder = SpannableStringBuilder()
        informationText.append(partFormerText)
        informationText.append(partLinkClickHere)
        informationText.append(partLatterText)

        // For example, with a 12-character prefix and a 5-character link, the span covers indices
        // 12 up to 17, with 17 excluded.
        val clickStart = partFormerText.length
        val clickEnd = clickStart + partLinkClickHere.length
        // With EXCLUSIVE_EXCLUSIVE, text added at either edge of the link part is not covered by
        // the span.
        informationText.setSpan(MigrationLinkSpan(this), clickStart, clickEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        text = informationText
        // LinkMovementMethod passes taps on the text to the clickable spans inside it.
        movementMethod = LinkMovementMethod.getInstance()
    }
}
