package app.background

import app.disposable.b_2

internal class DeleteAllAction(private val repository: ScheduleRepositoryImpl) : (b_2) -> Unit {
    /**
     * Ignores the disposable argument and only logs the "delete_all" event.
     */
    override fun invoke(disposable: b_2) {
        repository.logEvent("delete_all")
    }
}
