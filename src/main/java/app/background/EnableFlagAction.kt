/*
 * Callback that ignores its Disposable and turns sync on through the repository's
 * loginInfoRepository.
 */
package app.background

import io.reactivex.disposables.Disposable

internal class EnableFlagAction(private val repository: ScheduleRepositoryImpl) : (Disposable) -> Unit {
    override fun invoke(disposable: Disposable) {
        repository.loginInfoRepository.setSyncEnabled(true)
    }
}
