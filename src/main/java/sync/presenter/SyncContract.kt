package sync.presenter

/**
 * Presenter of the screen that runs the update steps after an app update and then hands over to
 * the sync: start begins the work, and the view hears back through SyncView.
 */
interface SyncContract {
    fun start()
}
