/*
 * Serves as an error callback that shows a short, fixed failure toast on the adapter's context;
 * the Throwable itself is never read.
 */
package jp.co.weltalin.android.ycalendar.develop.sync

import android.widget.Toast

internal class FailureToast(private val adapter: DevelopMenuAdapter) : (Throwable) -> Unit {
    fun showFailure(throwable: Throwable) {
        Toast.makeText(adapter.getContextOf(), "失敗", Toast.LENGTH_SHORT).show()
    }
    override fun invoke(throwable: Throwable) {
        showFailure(throwable)
    }
}
