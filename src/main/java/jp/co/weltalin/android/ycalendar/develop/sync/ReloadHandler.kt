package jp.co.weltalin.android.ycalendar.develop.sync

import app.disposable.b_2

/**
 * Triggers the listener's reload; the b_2 argument is never used.
 */
internal class ReloadHandler(private val adapter: DevelopMenuAdapter) : (b_2) -> Unit {
    fun reload(disposable: b_2) {
        adapter.getListenerOf().reload()
    }
    override fun invoke(disposable: b_2) {
        reload(disposable)
    }
}
