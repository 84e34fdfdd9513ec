/*
 * Lists the screen calls the presenter makes, from loading and status displays to navigation; the
 * presenter also passes each subscription to the view's setDisposable.
 */
package linkage.calendar

import app.calendar.model.Unixtime
import jp.co.weltalin.android.ycalendar.DisposableReceiver

interface LinkageView : DisposableReceiver<LinkagePresenter> {
    fun showRetryMessage()
    /**
     * Expiration dates arrive as the Unixtime taken from a status's time.
     */
    fun showNearExpirationDate(expirationDate : Unixtime)
    fun showExpiredDate(expirationDate: Unixtime)
    fun showExternalLinked()
    fun showLinkedExternal()
    fun showNoLinkageAlert()
    fun showExternalNoLinkage()
    fun showExternalNearExpiration(expirationDate: Unixtime)
    fun showExternalFail()
    fun showNearExpirationBanner()
    fun showLinkageHelpPage()
    fun showLinkageHelp()
    fun showInternalLoading()
    fun showInternalLinked()
    fun showInternalNoLinkage()
    fun showInternalError()
    fun openSettings()
    fun showRetryButton()
    fun showInternalFail()
    fun showLinkageDialog()
    fun closeDialog()
    fun showNotLinkedInfo()
    fun dismiss()
    /**
     * Called only at the start of the delivery load, before loading is shown.
     */
    fun clearLinkageState()
    fun showLoading()
    fun hideLoading()
    fun finishView()
    fun openMailSettings()
    fun openMailLinkage()
    fun openInhouseLinkage()
    fun openCalendarSettings()
    fun hideExpiredBanner()
    fun hideNearExpiration()
    fun showLinkageDetail()
    fun hideLinkageProgress()
    fun hideLinkedBanner()
    fun showExpiredBanner(it : Unixtime)
    /**
     * For each count result or count error, the presenter calls exactly one of this pair.
     */
    fun showCountZero()
    fun showCountPositive()
    fun showLinkageActive()
}
