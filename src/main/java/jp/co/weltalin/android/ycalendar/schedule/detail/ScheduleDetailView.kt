/*
 * Declares what a schedule detail screen must offer: loading, error, empty and retry states,
 * showing or hiding its content, building clickable link text, and the delete, edit, reload and
 * close actions.
 */
package jp.co.weltalin.android.ycalendar.schedule.detail

import android.text.SpannableString
import app.display.ClickableTextSpan

interface ScheduleDetailView {
    fun hideLoading()
    fun showLoading()
    fun showMapOption(deleteType: DeleteEventDialogFragment.DeleteType)
    fun showError(throwable: Throwable)
    fun showEmptyState()
    fun showNetworkError()
    fun showRetry()
    fun buildLinkText(listener: ClickableTextSpan.Listener<String>, option: ClickableTextSpan.Option?): SpannableString
    fun showMessage(message: String)
    fun close()
    fun onDeleteClicked()
    fun onDeleteRequested()
    fun onEditClicked()
    fun reload()

    fun hideDetailContent()
    fun showDetailContent()
}
