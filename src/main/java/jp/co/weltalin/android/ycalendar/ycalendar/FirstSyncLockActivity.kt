/*
 * Runs the first-sync lock screen. onCreate wires the repositories and registers a receiver for
 * the migrate-complete broadcast. onStart then loads the sync result, and either moves straight to
 * syncSchedules or starts the sync service and waits for that broadcast. A successful broadcast
 * runs the migration service, which also ends in syncSchedules; that step downloads remote events,
 * advances the progress bar and finishes. Every end path, including errors, finishes with
 * RESULT_OK, and some attach an intent carrying a reason. While the screen is resumed, a timer
 * rotates appeal messages every four seconds.
 */
package jp.co.weltalin.android.ycalendar.ycalendar

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ProgressBar
import android.widget.TextView
import app.log2.ErrorReporter
import app.log2.EventCode
import app.log2.EventLogger
import app.calendar.api.AlarmController
import app.calendar.api.SyncController
import jp.co.weltalin.android.ycalendar.AppComponentFactory
import jp.co.weltalin.android.ycalendar.CalendarPreferences
import jp.co.weltalin.android.ycalendar.PresenterFactory
import jp.co.weltalin.android.ycalendar.PushManager
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.ServiceProvider
import schedule.service.ConfirmDialog
import schedule.service.ScheduleRepository
import scheduler.SchedulerProvider
import sync.state.SyncResult
import java.util.Arrays
import java.util.Collections
import java.util.Timer
import java.util.TimerTask

class FirstSyncLockActivity : BaseScreenLockActivity() {

    private lateinit var progressBar: ProgressBar
    private lateinit var migrateService: ConfirmDialog
    private lateinit var scheduleService: ScheduleRepository
    private lateinit var loginInfoRepository: SyncController
    private lateinit var migrateRepository: AlarmController
    private lateinit var schedulerProvider: SchedulerProvider
    /**
     * Starts empty and is replaced once in onCreate by a read-only copy of the string array.
     */
    private var syncAppealMessages: List<String> = mutableListOf()
    /**
     * Never reset. rotateAppealText keeps it in range with a modulo.
     */
    private var appealIndex = 0
    private var timer: Timer? = null
    /**
     * Created on the main thread, so runnables posted from the timer thread run on the main
     * thread.
     */
    private val handler = Handler()
    private var stopReceiver: BroadcastReceiver? = null
    private var migrateCompleteReceiver: BroadcastReceiver? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        scheduleService = ServiceProvider.createAdModule(application)
        loginInfoRepository = AppComponentFactory.createEventRepository(applicationContext)
        schedulerProvider = PresenterFactory.createDefaultClock()
        migrateService = ServiceProvider.createAdStorage(applicationContext)
        migrateRepository = AppComponentFactory.createSyncRepository(applicationContext)
        syncAppealMessages = Collections.unmodifiableList(Arrays.asList(*resources.getStringArray(R.array.sync_appeal)))
        findViewById<View>(R.id.first_sync_contents).visibility = View.VISIBLE
        findViewById<View>(R.id.second_sync_contents).visibility = View.GONE
        progressBar = findViewById(R.id.progressbar_sync)
        // Registered before onStart begins any work that could lead to the completion broadcast.
        registerMigrateReceiver()
    }

    override fun onDestroy() {
        super.onDestroy()
        // A null check makes this a no-op if the receiver already removed itself after its first
        // broadcast.
        unregisterMigrateReceiver()
    }

    override fun onPause() {
        super.onPause()
        // Stopping the timer here means no rotations are posted while the screen is not visible.
        timer?.cancel()
        timer = null
    }

    override fun onResume() {
        super.onResume()
        if (isFinishing) return
        // Any earlier timer is cancelled first. With delay 0, the first message appears at once,
        // and then again every 4000 ms.
        timer?.cancel()
        timer = null
        timer = Timer()
        timer?.schedule(object : TimerTask() {
            override fun run() {
                // TimerTask runs on the Timer's own thread, so view work is posted to the main
                // thread.
                handler.post { rotateAppealText() }
            }
        }, 0, 4000L)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, but startLoginMigration returns early after its first subscription.
        // Coming back from the background therefore does not restart the flow.
        startLoginMigration()
    }

    override fun onStop() {
        super.onStop()
        stopReceiver?.let {
            unregisterReceiver(it)
            stopReceiver = null
        }
    }

    private fun registerMigrateReceiver() {
        migrateCompleteReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent?) {
                // The receiver removes itself first, so only the first matching broadcast is
                // handled. Every branch either continues the flow or finishes.
                unregisterMigrateReceiver()
                if (intent != null && "jp.co.weltalin.android.ycalendar.MIGRATE_COMPLETE" == intent.action) {
                    if (intent.getBooleanExtra("success", false)) {
                        // Progress steps through the flow: 30 after the broadcast, 50 after
                        // migration, then a value set by the download, then 100 on Idle.
                        progressBar.progress = 30
                        runMigrationService()
                    } else {
                        finishWithResult()
                    }
                } else {
                    finishWithResult()
                }
            }
        }
        val migrateReceiverIntentFilter = IntentFilter()
        migrateReceiverIntentFilter.addAction("jp.co.weltalin.android.ycalendar.MIGRATE_COMPLETE")
        // The not-exported flag is passed only on API 33 and above. Older versions pass 0.
        val exportFlag = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) Context.RECEIVER_NOT_EXPORTED else 0
        registerReceiver(migrateCompleteReceiver, migrateReceiverIntentFilter, exportFlag)
    }

    private fun unregisterMigrateReceiver() {
        migrateCompleteReceiver?.let {
            unregisterReceiver(it)
            migrateCompleteReceiver = null
        }
    }

    private fun runMigrationService() {
        // doOnComplete sets the bar to 50 before the subscribe's completion action starts
        // syncSchedules.
        val migrateDisposable = migrateService.execute()
            .subscribeOn(schedulerProvider.computationScheduler())
            .observeOn(schedulerProvider.mainScheduler())
            .doOnComplete {
                // 半分
                progressBar.progress = 50
            }
            .subscribe(createSyncCompleteAction(), createErrorConsumer())

        addDisposable(migrateDisposable)
    }

    /**
     * Both branches report RESULT_OK. The caller can only tell outcomes apart through the optional
     * intent and its extras.
     */
    private fun finishWithResult(resultIntent: Intent? = null) {
        if (resultIntent == null) {
            setResult(Activity.RESULT_OK)
        } else {
            setResult(Activity.RESULT_OK, resultIntent)
        }
        finish()
    }

    private fun startLoginMigration() {
        if (disposableCount > 0) {
            // すでに実行されている場合は何もしない
            return
        }
        val loginMigrateDisposable = loginInfoRepository.loadSyncResult()
            .subscribeOn(schedulerProvider.ioScheduler())
            .observeOn(schedulerProvider.mainScheduler())
            .doOnComplete { resetSyncState() }
            .subscribe(
                if (migrateRepository.isAlarmSet()) createSyncCompleteAction() else createStartSyncAction(),
                createErrorConsumer()
            )
        addDisposable(loginMigrateDisposable)
    }

    private fun createErrorConsumer(): io.reactivex.functions.Consumer<Throwable> =
            io.reactivex.functions.Consumer { throwable ->
                ErrorReporter.report(throwable)
                // This consumer is shared by all three chains. It reports the error, then finishes
                // with the reason code from createFinishIntent.
                finishWithResult(createFinishIntent(throwable))
            }

    /**
     * スケジュールの移行を開始します
     */
    private fun createStartSyncAction(): io.reactivex.functions.Action = io.reactivex.functions.Action {
        val context = applicationContext
        val aCacheRepository = AppComponentFactory.createCacheRepository(context)
        // When sync is already on, one service entry point is used. Otherwise the preference is
        // switched on first and a different entry point is used.
        if (aCacheRepository.getBadgeB().isSyncOn) {
            SyncIntentService.startMigrateCompleteSync(this)
        } else {
            CalendarPreferences.getInstance(this).isSyncEnabled = true
            SyncIntentService.startMigrateOnSync(this)
        }
    }

    /**
     * 同期完了
     */
    private fun createSyncCompleteAction(): io.reactivex.functions.Action = io.reactivex.functions.Action { syncSchedules() }

    /**
     * Finishes with an empty intent, so the result data is non-null but has no finish-by extra,
     * unlike the no-argument finishWithResult.
     */
    private fun createFinishAction(): io.reactivex.functions.Action = io.reactivex.functions.Action { finishWithResult(Intent()) }

    /**
     * ログイン移行の同期完了的なやつ
     */
    private fun resetSyncState() {
        PushManager.getInstance().syncTags()
    }

    /**
     * スケジュールの同期を開始します
     */
    private fun syncSchedules() {
        val guid = loginInfoRepository.getLastSyncGuid()
        // With no guid, a checkpoint event is logged and the screen finishes without result data.
        if (guid == null) {
            EventLogger.sendCheckPointEventOrDefault(EventCode.ErrorCode.FIRST_SYNC_LOCK_GET_LOGIN_GUID_NO_GUID)
            finishWithResult()
            return
        }
        // The subscribe arguments are, in order, onNext for progress, onError, and onComplete,
        // which finishes the screen.
        val syncDisposable = scheduleService.fetchRemoteEvent(guid)
            .subscribeOn(schedulerProvider.computationScheduler())
            .observeOn(schedulerProvider.mainScheduler())
            .subscribe(
                createProgressConsumer(),
                createErrorConsumer(),
                createFinishAction()
            )
        addDisposable(syncDisposable)
    }

    private fun createProgressConsumer(): io.reactivex.functions.Consumer<SyncResult.Progress> = io.reactivex.functions.Consumer { updateProgress(it) }

    /**
     * プログレスの更新
     */
    private fun updateProgress(progress: SyncResult.Progress) {
        when (progress) {
            is SyncResult.Progress.ActiveProgress.Counted.Download -> {
                // scale is given 90 and the bar's current value, and its result replaces the bar
                // value. Other progress types leave the bar unchanged.
                progressBar.progress = progress.scale(90, progressBar.progress)
            }
            is SyncResult.Progress.ActiveProgress.Idle -> {
                progressBar.progress = 100
            }
            else -> {}
        }
    }

    /**
     * アピールテキストの更新
     */
    private fun rotateAppealText() {
        val appealText = findViewById<TextView>(R.id.appeal_text)
        // When the text is empty (the first run), it is set without animation. Later runs fade out
        // over 300 ms, swap the text, then fade in over 500 ms.
        if (!TextUtils.isEmpty(appealText.text)) {
            val alphaAnimationOut = AlphaAnimation(1f, 0f)
            alphaAnimationOut.duration = 300L
            // fillAfter keeps the view faded out until the fade-in starts in onAnimationEnd.
            alphaAnimationOut.fillAfter = true
            alphaAnimationOut.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                override fun onAnimationEnd(animation: Animation) {
                    if (syncAppealMessages.isNotEmpty()) {
                        // The modulo wraps the index: with three messages, indexes 0, 1, 2, 3 show
                        // messages 0, 1, 2, 0.
                        appealText.text = syncAppealMessages[appealIndex % syncAppealMessages.size]
                    }
                    // The index advances even when the list is empty.
                    appealIndex++
                    val alphaAnimationIn = AlphaAnimation(0f, 1f)
                    alphaAnimationIn.duration = 500L
                    alphaAnimationIn.fillAfter = true
                    appealText.startAnimation(alphaAnimationIn)
                }
                override fun onAnimationRepeat(animation: Animation) {}
            })
            appealText.startAnimation(alphaAnimationOut)
        } else {
            if (syncAppealMessages.isNotEmpty()) {
                appealText.text = syncAppealMessages[appealIndex % syncAppealMessages.size]
            }
            appealIndex++
        }
    }

    companion object {

        private const val INTENT_KEY_PERCENT = "INTENT_KEY_PERCENT"

        private const val ACTION_SCREEN_LOCK_PROGRESS = "jp.co.weltalin.android.ycalendar.SCREEN_LOCK_PROGRESS"

        /**
         * 同期の進捗をブロードキャストで送信します
         *
         * @param context コンテキスト
         * @param percent 進捗状況
         */
        @JvmStatic
        fun showSyncProgress(context: Context, percent: Int) {
            // Sends the percent as an extra on a broadcast with the screen-lock progress action.
            val intent = Intent().apply {
                action = ACTION_SCREEN_LOCK_PROGRESS
                putExtra(INTENT_KEY_PERCENT, percent)
            }
            context.sendBroadcast(intent)
        }

        fun startFirstSyncLock(activity: Activity) {
            val intent = Intent(activity, FirstSyncLockActivity::class.java)
            // Launched for a result with request code 1000, so the calling activity receives
            // RESULT_OK and any finish-by extra.
            BaseScreenLockActivity.startScreenLockActivity(activity, intent, 1000)
        }

    }
}
