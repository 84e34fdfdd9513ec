/*
 * JobScheduler service that redraws the widgets of one type off the main thread. scheduleJob
 * writes the type id into the job extras. onStartJob hands the job to a single-thread executor,
 * which picks the matching updater through WidgetUpdaterFactory and runs it with the selected
 * date. On every path runJob ends with jobFinished, asking for no reschedule.
 */
package jp.co.weltalin.android.ycalendar.widget;

import android.app.job.JobParameters;
import android.content.Context;
import android.os.PersistableBundle;

import app.widget.WidgetType;
import app.job.ScheduledJobService;
import app.util.ScheduledJobHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppWidgetJobService extends ScheduledJobService
{

    @Override
    public boolean onStartJob(final JobParameters jobParams)
    {
        // With null params or extras, no work is started, yet true is still returned.
        if ((jobParams == null) || (jobParams.getExtras() == null)) {
            return true;
        }

        super.onStartJob(jobParams);

        // A new executor is made for each job; shutdown after submit lets the queued task finish
        // before its thread ends.
        ExecutorService service = Executors.newSingleThreadExecutor();
        service.submit(() -> {
            runJob(jobParams);
        });
        service.shutdown();

        // True tells the system the work goes on until jobFinished is called.
        return true;
    }

    private void runJob(JobParameters jobParams)
    {
        if (!ScheduledJobHelper.isJobNeeded(getApplicationContext())) {
            jobFinished(jobParams, false);
            return;
        }

        PersistableBundle data = jobParams.getExtras();
        // Missing values default to a type id of -1 and a date of 0.
        int widgetId = data.getInt("key_widget_id", -1);
        long selectDateMillis = data.getLong("select_date_millis", 0L);

        WidgetUpdater updater = new WidgetUpdaterFactory().createUpdater(widgetId);
        // The factory returns null for a type it has no updater for.
        if (updater == null) {
            jobFinished(jobParams, false);
            return;
        }

        updater.updateWidgets(getApplicationContext(), selectDateMillis);
        jobFinished(jobParams, false);
    }

    @Override
    public boolean onStopJob(final JobParameters jobParams)
    {
        // False means a stopped job is not rescheduled.
        return false;
    }

    public static void scheduleJob(Context context, PersistableBundle bundle, WidgetType type)
    {
        // The type id is written into the caller's bundle, replacing any earlier value under that
        // key.
        bundle.putInt("key_widget_id", type.typeId);
        schedule(context, bundle, type.updateAction, AppWidgetJobService.class.getName());
    }
}
