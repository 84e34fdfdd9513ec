/*
 * Shows the FIDO error dialogs through `ErrorDialogFragment.show`, with one method per error case.
 * Every method takes the same fragment manager, tag and request code and passes them through
 * unchanged. The methods differ only in the message, the title taken from `ErrorDialogTitle` and,
 * in two cases, an extra action button. No button handling is done here; the config only carries
 * the labels.
 */
package fido

import androidx.fragment.app.FragmentManager
import jp.co.weltalin.cybevio.sso.ErrorDialogFragment
import jp.co.weltalin.cybevio.sso.ErrorDialogFragment.ErrorDialogConfig
import jp.co.weltalin.cybevio.sso.fido.ErrorDialogTitle

/**
 * [ErrorDialogFragment] の表示処理を持つクラス
 */
object ErrorDialogs {

    /**
     * Uses the `READ_CREDENTIAL_ERROR` title, which four of these methods share: this one,
     * `showRetryAfterDeviceListError`, `showBiometricSetupError` and `showRetryError`.
     */
    fun showCredentialReadError(fragmentManager: FragmentManager, tag: String, requestCode: Int) {
        ErrorDialogFragment.show(fragmentManager, tag, ErrorDialogConfig(
            requestCode = requestCode,
            message = "「アクティビティを保持しない」が有効になっているか、またはメモリ不足です。",
            titleText = ErrorDialogTitle.READ_CREDENTIAL_ERROR.title
        ))
    }

    /**
     * `FidoPromotionStartFragment` calls this with request code 200 when `FidoAvailability`
     * reports that FIDO cannot be used.
     */
    fun showNetworkError(fragmentManager: FragmentManager, tag: String, requestCode: Int) {
        ErrorDialogFragment.show(fragmentManager, tag, ErrorDialogConfig(
            requestCode = requestCode,
            message = "ネットワークに接続したうえで再試行してください。",
            titleText = ErrorDialogTitle.NETWORK_ERROR.title
        ))
    }

    /**
     * This is the only dialog with a left action button.
     */
    fun showRetryAfterDeviceListError(fragmentManager: FragmentManager, tag: String, requestCode: Int) {
        ErrorDialogFragment.show(fragmentManager, tag, ErrorDialogConfig(
            requestCode = requestCode,
            message = "端末一覧よりもう一度お試しください。",
            titleText = ErrorDialogTitle.READ_CREDENTIAL_ERROR.title,
            leftActionButtonText = "端末一覧"
        ))
    }

    /**
     * Shares the `REGISTER_ERROR` title with `showDeviceLimitError`; only the message differs
     * between the two.
     */
    fun showRegisterError(fragmentManager: FragmentManager, tag: String, requestCode: Int) {
        ErrorDialogFragment.show(fragmentManager, tag, ErrorDialogConfig(
            requestCode = requestCode,
            message = "しばらくたってから、もう一度お試しください。",
            titleText = ErrorDialogTitle.REGISTER_ERROR.title
        ))
    }

    /**
     * The message is two string literals joined with `+` into one text.
     */
    fun showDeviceLimitError(fragmentManager: FragmentManager, tag: String, requestCode: Int) {
        ErrorDialogFragment.show(fragmentManager, tag, ErrorDialogConfig(
            requestCode = requestCode,
            message = "登録できる端末数が上限に達しています。" +
                "不要な端末の登録を解除してから、もう一度お試しください。",
            titleText = ErrorDialogTitle.REGISTER_ERROR.title
        ))
    }

    fun showBiometricSetupError(fragmentManager: FragmentManager, tag: String, requestCode: Int) {
        ErrorDialogFragment.show(fragmentManager, tag, ErrorDialogConfig(
            requestCode = requestCode,
            message = "お使いの端末で指紋や顔などを設定してから、もう一度お試しください。",
            titleText = ErrorDialogTitle.READ_CREDENTIAL_ERROR.title
        ))
    }

    /**
     * This is the only dialog with a right action button and the only user of the `SIGN_ERROR`
     * title.
     */
    fun showSignError(fragmentManager: FragmentManager, tag: String, requestCode: Int) {
        ErrorDialogFragment.show(fragmentManager, tag, ErrorDialogConfig(
            requestCode = requestCode,
            message = "生体認証の設定を確認する場合はヘルプをご参照ください。",
            titleText = ErrorDialogTitle.SIGN_ERROR.title,
            rightActionButtonText = "ヘルプ"
        ))
    }

    fun showRetryError(fragmentManager: FragmentManager, tag: String, requestCode: Int) {
        ErrorDialogFragment.show(fragmentManager, tag, ErrorDialogConfig(
                requestCode = requestCode,
                message = "もう一度お試しください。",
                titleText = ErrorDialogTitle.READ_CREDENTIAL_ERROR.title
            ))
    }

}
