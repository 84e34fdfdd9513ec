/*
 * Runs a background sync as an RxWorker by returning the Single from the SyncTask's runSync.
 * Before the sync starts, createWork builds an optional notification from the work's input data.
 * The task calls back into onSyncPrepared and onSyncFinished, which post notifications. The task
 * also hands over its subscriptions, which are cleared when the work is stopped.
 */
package jp.co.weltalin.android.ycalendar.presentation.backgrounds.sync

import android.app.Application
import android.app.Notification
import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import jp.co.weltalin.android.ycalendar.PresenterFactory
import app.calendar.model.Unixtime
import app.notification.NotificationPoster
import app.sync.NotificationFactory
import app.sync.SyncTask
import app.sync.SyncView

class SyncWorker(context: Context, params: WorkerParameters) : RxWorker(context, params),
    SyncView {
    companion object;

    /**
     * Built at construction and casts the context to Application, so any other context type throws
     * here.
     */
    private val presenter: SyncTask =
        PresenterFactory.createWidgetPresenter(context as Application, this)
    /**
     * Stays null unless all three inputs are present, and then onSyncFinished posts nothing.
     */
    private var notification: Notification? = null

    private fun buildNotification() {
        // -1 marks a missing start time.
        val eventStartTime = inputData.getLong("event_start_time", -1)
        val message = inputData.getString("notificatin_message")
        val updateFrom = inputData.getString("update_from")
        // Example: a start time and a message with a blank update_from leave notification null.
        if (eventStartTime != -1L && !message.isNullOrBlank() && !updateFrom.isNullOrBlank()) {
            notification = NotificationFactory.buildNotification(
                applicationContext,
                Unixtime.fromMillis(eventStartTime),
                message,
                updateFrom,
                "start_with_silent_push_notify"
            )
        }
    }

    override fun createWork(): Single<ListenableWorker.Result> {
        // Built before runSync so that it already exists when onSyncFinished is called.
        buildNotification()
        return presenter.runSync(runAttemptCount, tags)
    }

    /**
     * RxWorker subscribes to createWork's Single on this scheduler, which comes from the task.
     */
    override fun getBackgroundScheduler(): Scheduler = presenter.getConstraints()

    /** Subscriptions the presenter hands over; they end with the work. */
    private val disposables = CompositeDisposable()

    override fun setDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    /**
     * clear disposes the current subscriptions but leaves the container usable for later adds.
     */
    override fun onStopped() {
        disposables.clear()
        super.onStopped()
    }

    override fun onSyncPrepared() {
        NotificationPoster.notify(
            applicationContext,
            303
        )
    }

    override fun onSyncFinished() {
        // Posts only the notification that buildNotification produced.
        notification?.let {
            NotificationPoster.notifyWithChannelCheck(
                applicationContext,
                205,
                it,
                false
            )
        }
    }
}
