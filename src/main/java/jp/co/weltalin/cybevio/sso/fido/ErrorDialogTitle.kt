/*
 * Gives the Japanese titles for the FIDO error dialogs, one for each failure kind.
 */
package jp.co.weltalin.cybevio.sso.fido

internal enum class ErrorDialogTitle(val title: String) {
    REGISTER_ERROR("登録できませんでした"),
    READ_CREDENTIAL_ERROR("認証情報が読み取れませんでした"),
    SIGN_ERROR("生体認証に失敗しました"),
    NETWORK_ERROR("ネットワークエラー")
}
