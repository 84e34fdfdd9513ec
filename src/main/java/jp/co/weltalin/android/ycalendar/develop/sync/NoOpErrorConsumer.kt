/*
 * Serves as an error callback that discards every Throwable: invoke calls an empty handle.
 */
package jp.co.weltalin.android.ycalendar.develop.sync

internal object NoOpErrorConsumer : (Throwable) -> Unit {
    fun handle(throwable: Throwable) {
    }
    override fun invoke(throwable: Throwable) {
        handle(throwable)
    }
}
