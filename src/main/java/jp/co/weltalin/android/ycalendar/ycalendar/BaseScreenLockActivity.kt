/*
 * Base class for full-screen lock activities. It inflates the lock layout, swallows the back key
 * and collects Rx subscriptions, which are all disposed in onDestroy. The companion keeps a static
 * reference to the newest instance, a "lock shown" flag, and a launcher that logs, clears the flag
 * and starts the activity for a result. Subclasses call createFinishIntent to return a
 * finish-reason code to the caller.
 */
package jp.co.weltalin.android.ycalendar.ycalendar

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import app.tracking.SensBeaconLogger
import util.AppLog
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.domain.entity.sync.SyncException
import jp.co.weltalin.android.ycalendar.util.log.customlogger.CustomLoggerEventManager

/**
 * ロック画面のベースアクティビティ
 */
open class BaseScreenLockActivity : Activity() {

    /**
     * Subclasses add subscriptions through addDisposable. All of them are disposed together when
     * the activity is destroyed.
     */
    private val disposables = io.reactivex.disposables.CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_screen_lock)
        // Each newly created instance replaces any earlier one as current.
        currentInstance = this
    }

    override fun onDestroy() {
        super.onDestroy()
        // The reference is cleared only if it still points here. An older instance destroyed after
        // a newer one was created therefore does not wipe the newer reference.
        if (currentInstance === this) currentInstance = null
        disposables.dispose()
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // androidロック中に戻るボタンを押させない
        @Suppress("RedundantIf")
        return if (event.keyCode == KeyEvent.KEYCODE_BACK)
        //ロック中は何もしない(イベントをさらに上の階層に投げない)
            true
        else
        //通常の処理
            super.dispatchKeyEvent(event)
    }

    protected fun addDisposable(d: io.reactivex.disposables.Disposable) {
        disposables.add(d)
    }

    /**
     * Completed subscriptions are not removed automatically, so this count stays above zero once
     * anything has been added.
     */
    protected val disposableCount: Int
        get() = disposables.size()

    /**
     * 例外に応じた終了理由を設定した Intent を生成する
     * @param e 例外
     */
    protected fun createFinishIntent(e: Throwable): Intent {
        val intent = Intent()
        // Only a SyncException flagged as service-unavailable gives 101. Any other throwable,
        // including other SyncExceptions, gives 100.
        if (e is SyncException && e.isServiceUnavailable) {
            intent.putExtra("extra_key_finish_by", 101)
        } else {
            intent.putExtra("extra_key_finish_by", 100)
        }
        return intent
    }

    companion object {
        private var currentInstance: BaseScreenLockActivity? = null

        /**
         * スクリーンセーバー表示中フラグ
         */
        private var screenLockShown = false

        val isScreenLockShown: Boolean
            get() = screenLockShown

        fun setScreenLockShown(value: Boolean) {
            screenLockShown = value
        }

        fun startScreenLockActivity(activity: Activity, intent: Intent, requestCode: Int) {
            SensBeaconLogger.logExecutePoint(CustomLoggerEventManager.EXECUTE_POINT_COUNT.LOCKACTIVITY_SHOW)

            // The flag is cleared before launch and changes only through setScreenLockShown.
            setScreenLockShown(false)
            AppLog.verbose("BaseScreenLockActivity", "startScreenLockActivity")
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
