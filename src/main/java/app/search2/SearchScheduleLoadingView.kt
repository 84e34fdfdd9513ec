/*
 * Declares the list states a loading screen shows, plus retry and refresh hooks.
 */
package app.search2

interface SearchScheduleLoadingView {

    fun showLoading()

    fun hideLoading()

    fun showEmpty()

    fun showList()

    fun showError(cause: Throwable?)

    fun onRetry()

    fun onRefresh()
}
