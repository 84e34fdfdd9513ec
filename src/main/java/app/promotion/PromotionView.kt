/*
 * Declares the UI operations that a sync promotion screen exposes to SyncPromotionPresenter:
 * progress and loading indicators, error, empty and success states, dialogs, navigation, keyboard
 * and button enabling. The view is a DisposableReceiver of that presenter type. Every member
 * returns Unit, so the presenter gets nothing back from the view.
 */
package app.promotion

import auth.login.SyncTarget
import jp.co.weltalin.android.ycalendar.DisposableReceiver
import jp.co.weltalin.android.ycalendar.sync.promotion.SyncPromotionPresenter

interface PromotionView : DisposableReceiver<SyncPromotionPresenter> {

    fun showHelp()
    fun showLoginHelp()
    fun showProgress()
    fun hideProgress()

    fun startLoading()
    fun stopLoading()

    fun showError()
    fun showNextPage()
    fun showSuccess()
    fun stopSync()
    fun showSnackbar()
    fun showAccountName(pRegistrationKey: String, requestCode: SyncTarget)
    fun refreshList()
    fun navigateBack()
    fun openBrowser()
    fun showFailureDialogNoStatsLog()
    fun dismissDialog()
    fun resetState()
    fun hideKeyboard()
    fun updateTitle()

    fun showEmpty()
    fun showNetworkError()

    fun enableButton()
    fun disableButton()

    /**
     * Takes the same registration key and SyncTarget request code as showAccountName.
     */
    fun showPromotion(pRegistrationKey: String, requestCode: SyncTarget)
}
