package sync.presenter

/**
 * The update screen's presenter: [start] runs the data migration and the sync, then tells the
 * [SyncView] that it has finished.
 */
interface SyncContract {
    fun start()
}
