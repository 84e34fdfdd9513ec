/*
 * Handles the widget's date-selection broadcast by reading the selected time and widget id, then
 * running the matching updater on the IO scheduler. goAsync keeps the broadcast open until the
 * work ends. Broadcasts with any other action are ignored.
 */
package jp.co.weltalin.android.ycalendar.widget

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.log2.ErrorReporter
import app.log2.EventCode
import app.log2.EventLogger
import io.reactivex.Completable
import scheduler.ResourceProvider

class WidgetReceiver : BroadcastReceiver() {

    @SuppressLint("CheckResult")
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == "action_select_date") {
            // A missing extra gives 0, which is passed on unchanged.
            val selectMillis = intent.getLongExtra("select_date_millis", 0)
            // A missing id gives -1. If the factory returns no updater, nothing is drawn, but the
            // Completable still completes.
            val widgetId = intent.getIntExtra("key_widget_id", -1)

            // The pending result must be finished exactly once. doFinally does this on both the
            // success path and the error path.
            val result = goAsync()
            val rp = ResourceProvider()

            val source = Completable.create { emitter ->
                val updater = WidgetUpdaterFactory.createUpdater(widgetId)
                updater?.updateWidgets(context, selectMillis)
                emitter.onComplete()
            }
            source.subscribeOn(rp.ioScheduler())
                .observeOn(rp.mainScheduler())
                .doFinally { result.finish() }
                .subscribe(
                    { },
                    { t ->
                        ErrorReporter.report(t)
                        // Failures are reported and logged here and are not rethrown.
                        EventLogger.sendErrorEventOrDefault(EventCode.ErrorCode.WIDGET_UPDATE_ERR, "err", t)
                    }
                )
        }
    }
}
