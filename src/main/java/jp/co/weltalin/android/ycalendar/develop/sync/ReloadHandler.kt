/*
 * Serves as a callback that takes a Disposable and asks the adapter's listener to reload; the
 * Disposable argument is never read.
 */
package jp.co.weltalin.android.ycalendar.develop.sync

import io.reactivex.disposables.Disposable

internal class ReloadHandler(private val adapter: DevelopMenuAdapter) : (Disposable) -> Unit {
    fun reload(disposable: Disposable) {
        adapter.getListenerOf().reload()
    }
    override fun invoke(disposable: Disposable) {
        reload(disposable)
    }
}
