/*
 * Serves as an error callback that shows a fixed logout-failure toast on the application context;
 * the Throwable's content is never shown.
 */
package jp.co.weltalin.android.ycalendar.develop.sync

import android.widget.Toast

internal class LogoutFailureToast(private val adapter: DevelopMenuAdapter) : (Throwable) -> Unit {
    fun showFailure(throwable: Throwable) {
        Toast.makeText(adapter.getApplicationOf(), "ログアウト:失敗", Toast.LENGTH_SHORT).show()
    }
    override fun invoke(throwable: Throwable) {
        showFailure(throwable)
    }
}
