/*
 * Shows the same fixed reset-failure toast text as ResetFailureToast, also on the application
 * context; the Throwable is never read.
 */
package jp.co.weltalin.android.ycalendar.develop.sync

import android.widget.Toast

internal class ResetFailureToastAlt(private val adapter: DevelopMenuAdapter) : (Throwable) -> Unit {
    fun showFailure(throwable: Throwable) {
        Toast.makeText(adapter.getApplicationOf(), "リセット失敗", Toast.LENGTH_SHORT).show()
    }
    override fun invoke(throwable: Throwable) {
        showFailure(throwable)
    }
}
