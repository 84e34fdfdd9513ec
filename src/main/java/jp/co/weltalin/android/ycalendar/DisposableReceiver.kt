package jp.co.weltalin.android.ycalendar

/**
 * Disposable を受け取る対象.
 */
interface DisposableReceiver<T> {

    /**
     * [disposable] を設定する.
     *
     * @param disposable 設定する Disposable
     */
    fun setDisposable(disposable: io.reactivex.disposables.Disposable)
}
