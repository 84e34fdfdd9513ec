/*
 * JobService that reacts to changes in the calendar provider. schedule registers a job triggered
 * by changes under CalendarContract.CONTENT_URI. onStartJob hands the work to a new thread, which
 * refreshes alarms, clears data, reports the job finished and registers the job again. A
 * content-URI trigger fires once per scheduled job, so the schedule call at the end is what keeps
 * the watch running.
 */
package jp.co.weltalin.android.ycalendar.jobscheduler;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.provider.CalendarContract;

import app.util.DataCleaner;
import app.util.ScheduledJobHelper;
import app.util.UpdateType;

import jp.co.weltalin.android.ycalendar.alarm.AlarmReSetReceiver;
import jp.co.weltalin.android.ycalendar.alarm.AlarmScheduler;

/**
 * カレンダー内容に変更があったかを監視して検知する
 */
public class CalendarProviderChangedJobService extends JobService {

    /** JobParameters */
    private JobParameters params;

    private void runJobWork() {

        // The application context is used because the work runs on a background thread.
        Context context = getApplicationContext();

        // アラーム・表示サービス
        refreshCalendarData(context);

        // JobSchedulerの処理が終了したことを通知
        jobFinished(params, false);

        // カレンダー内容に変更があったかを監視するJobを作り直す
        schedule(context);
    }

    /**
     * JobSchedulerの設定
     * @param context コンテキスト
     */
    public static void schedule(Context context) {
        JobScheduler js = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        ComponentName componentName = new ComponentName(context, CalendarProviderChangedJobService.class.getName());

        // The UpdateType code is the job ID, so a new schedule call replaces any pending job with
        // the same ID.
        JobInfo.Builder jbuilder = new JobInfo.Builder(UpdateType.CHANGE_CALENDAR_PROVIDER.code, componentName);
        // FLAG_NOTIFY_FOR_DESCENDANTS makes a change to any URI below the calendar content URI,
        // such as a single event, trigger the job.
        jbuilder.addTriggerContentUri(new JobInfo.TriggerContentUri(CalendarContract.CONTENT_URI, JobInfo.TriggerContentUri.FLAG_NOTIFY_FOR_DESCENDANTS));
        js.schedule(jbuilder.build());
    }


    private static void refreshCalendarData(Context context) {
        // On API level S and later, alarms are processed only when ScheduledJobHelper reports the
        // job ready. Earlier levels reset alarms through AlarmReSetReceiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ScheduledJobHelper.isJobReady(context)) {
                Application app = (Application) context.getApplicationContext();
                AlarmScheduler.getOrCreate(app).process(null);
            }
        } else {
            AlarmReSetReceiver.reset(context);
        }
        // Runs on every trigger, whichever version branch was taken.
        DataCleaner.clearAllData(context);
    }

    /**
     * ジョブ開始
     */
    @Override
    public boolean onStartJob(final JobParameters params) {

        // JobParameters
        this.params = params;

        // スレッド処理で実行
        new Thread(this::runJobWork).start();

        // Returning true tells the system the work continues on the background thread until
        // jobFinished is called.
        return true;
    }

    /**
     * ジョブ停止
     */
    @Override
    public boolean onStopJob(final JobParameters params) {
        // Reports the job finished and returns false, so the system does not retry this run. Later
        // triggers depend on schedule having been called.
        jobFinished(params, false);
        return false;
    }
}
