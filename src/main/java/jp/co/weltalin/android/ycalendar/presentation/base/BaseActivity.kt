/*
 * Base activity that routes its lifecycle to a BasePresenterImpl: onStart opens a logging session,
 * onStop closes it, and onResume may send a page view. Through PageView it exposes spaceId and the
 * two page-view flags, which subclasses set before onResume to control that logging. It also
 * offers click throttling and collects Rx subscriptions, which are disposed in onDestroy.
 */
package jp.co.weltalin.android.ycalendar.presentation.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import jp.co.weltalin.android.ycalendar.AppComponentFactory
import app.tracking.SensBeaconLogger

open class BaseActivity() : AppCompatActivity(), PageView {

    companion object {
        private val TAG = BaseActivity::class.java.simpleName
    }

    /**
     * Sent with every page view and error report until a subclass changes it.
     */
    protected var spaceId: String = "YOUR_SPACE_ID"
    protected var clClient: SensBeaconLogger? = null
    /**
     * When false, no page view is sent on resume, and a subclass must call sendPV itself.
     */
    protected var shouldSendPVAuto: Boolean = true
    /**
     * Gates every page view, both automatic and from sendPV.
     */
    protected var shouldSendPV: Boolean = true

    private lateinit var presenter: BasePresenter

    /**
     * Disposed once in onDestroy. By RxJava's rules, anything added after that is disposed at
     * once.
     */
    private val compositeDisposable = io.reactivex.disposables.CompositeDisposable()
    // AppCompatActivityインターフェースメソッド

    override fun onCreate(savedInstanceState: Bundle?) {
        // The presenter is created right after this, so the lifecycle methods below depend on
        // onCreate having run.
        super.onCreate(savedInstanceState)

        // Presenterのインスタンス生成
        presenter = BasePresenterImpl(this, ContextLogSender(this), AppComponentFactory.createLogRepository())
    }

    override fun onDestroy() {
        super.onDestroy()
        compositeDisposable.dispose()
    }

    override fun onResume() {
        super.onResume()

        // onResume時にPageViewしか送らない
        presenter.onResume()
    }

    override fun onStart() {
        super.onStart()

        // Space開始と同時にstartSessionを送る
        presenter.onStart()
    }

    override fun onStop() {
        super.onStop()

        // Activityがstopした時にsessionを閉じる
        presenter.onStop()
    }

    protected fun sendError(e: Exception) {
        presenter.reportError(e)
    }

    /**
     * Accepts a click only if one second has passed since the last accepted click. It shares that
     * timestamp with the overload below.
     */
    protected fun isClickEvent(): Boolean {
        return presenter.isClickAllowed()
    }

    /**
     * Same check with a caller-chosen window in milliseconds.
     */
    protected fun isClickEvent(delayTime: Long): Boolean {
        return presenter.checkThrottle(delayTime)
    }

    protected fun clearDisposableOnDestroy(disposable: io.reactivex.disposables.Disposable) {
        compositeDisposable.add(disposable)
    }

    // PageViewインターフェースメソッド

    override fun getShouldSendPVLog(): Boolean {
        return shouldSendPV
    }

    override fun getCurrentSpaceId(): String {
        return spaceId
    }

    override fun getShouldSendPVLogAuto(): Boolean {
        return shouldSendPVAuto
    }

    /**
     * Still sends nothing when shouldSendPV is false.
     */
    protected fun sendPV() {
        presenter.sendPageView()
    }
}
