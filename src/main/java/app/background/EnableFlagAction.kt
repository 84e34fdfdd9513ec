package app.background

import app.disposable.b_2

internal class EnableFlagAction(private val repository: ScheduleRepositoryImpl) : (b_2) -> Unit {
    /**
     * The disposable is unused; every call sets sync enabled to true.
     */
    override fun invoke(disposable: b_2) {
        repository.loginInfoRepository.setSyncEnabled(true)
    }
}
