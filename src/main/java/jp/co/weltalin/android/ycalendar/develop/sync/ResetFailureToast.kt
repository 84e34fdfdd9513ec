/*
 * Serves as an error callback that shows a fixed reset-failure toast on the application context;
 * the Throwable itself is never read.
 */
package jp.co.weltalin.android.ycalendar.develop.sync

import android.widget.Toast

internal class ResetFailureToast(private val adapter: DevelopMenuAdapter) : (Throwable) -> Unit {
    fun showFailure(throwable: Throwable) {
        Toast.makeText(adapter.getApplicationOf(), "リセット失敗", Toast.LENGTH_SHORT).show()
    }
    override fun invoke(throwable: Throwable) {
        showFailure(throwable)
    }
}
