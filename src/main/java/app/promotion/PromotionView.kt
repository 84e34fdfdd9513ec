package app.promotion

import auth.login.SyncTarget
import jp.co.weltalin.android.ycalendar.DisposableReceiver
import jp.co.weltalin.android.ycalendar.sync.promotion.SyncPromotionPresenter

/**
 * Screen contract for the sync promotion flow, typed to SyncPromotionPresenter through
 * DisposableReceiver.
 */
interface PromotionView : DisposableReceiver<SyncPromotionPresenter> {

    fun showContent()
    fun hideContent()
    fun showProgress()
    fun hideProgress()

    fun startLoading()
    fun stopLoading()

    fun showError()
    fun showNextPage()
    fun showSuccess()
    fun showConfirm()
    fun showSnackbar()
    fun showPromotionDetail(pRegistrationKey: String, requestCode: SyncTarget)
    fun refreshList()
    fun navigateBack()
    fun openBrowser()
    fun finishScreen()
    fun dismissDialog()
    fun resetState()
    fun hideKeyboard()
    fun updateTitle()

    fun showEmpty()
    fun showNetworkError()

    fun enableButton()
    fun disableButton()

    /**
     * Takes the same registration key and SyncTarget request code as showPromotionDetail.
     */
    fun showPromotion(pRegistrationKey: String, requestCode: SyncTarget)
}
