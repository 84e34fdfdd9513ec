/*
 * Loading, error, retry, content and empty-state controls that a schedule detail screen exposes
 * while its data is fetched.
 */
package app.schedule.log

interface ScheduleDetailBaseView {
    /**
     * スケジュールのデータ取得中のローディングを表示する。
     */
    fun showProgress()

    /**
     * スケジュールのデータ取得中のローディングを非表示にする。
     */
    fun hideLoading()

    /**
     * スケジュールのデータ取得中に発生したエラーを表示する。
     */
    fun showError(error: Throwable)

    fun showRetryButton()

    fun hideRetryButton()

    fun finishScreen()

    fun showContent()

    fun hideContent()

    fun showEmptyState()
}
