/*
 * Callback that ignores the Disposable it receives and sends the repository's tear-down log tagged
 * "delete".
 */
package app.background

import io.reactivex.disposables.Disposable

internal class DeleteAllAction(private val repository: ScheduleRepositoryImpl) : (Disposable) -> Unit {
    override fun invoke(disposable: Disposable) {
        repository.sendTearDownLog("delete")
    }
}
