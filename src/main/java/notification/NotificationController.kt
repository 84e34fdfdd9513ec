package notification

import io.reactivex.disposables.Disposable

/**
 * The alarm work [notifier.NotificationComponent] started; [release] stops what is still running
 * when the service that asked for it ends.
 */
class NotificationController(private val work: Disposable) {
    fun release() {
        if (!work.isDisposed) work.dispose()
    }
}
