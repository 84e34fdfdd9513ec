/*
 * Callbacks that LogoutDialogFragment sends to its host for each dialog outcome.
 */
package app.logout

import java.util.EventListener

interface LogoutListener : EventListener {
    fun onLogoutConfirmed()  // 「はい」を選択
    fun onLogoutDeclined()   // 「いいえ」を選択
    fun onLogoutCancelled()  // キャンセル（バックキー・外側タップなど）
    fun onLoginWithOtherId() // 別のIDでログイン
}
