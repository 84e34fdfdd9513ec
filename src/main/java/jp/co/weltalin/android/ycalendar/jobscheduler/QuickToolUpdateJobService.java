/*
 * JobService that runs one immediate update of the quick-tool control notification. schedule
 * registers the job with no network or charging requirement and with zero latency and deadline, so
 * it runs as soon as possible. onStartJob stores the parameters and runs the update on a
 * single-thread executor. jobFinished is called after QuickToolNotifier.onTimerUpdate returns.
 */
package jp.co.weltalin.android.ycalendar.jobscheduler;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;

import app.notification2.QuickToolNotifier;
import app.util.UpdateType;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * コントロール通知(クイックツール)のアップデート
 */
public class QuickToolUpdateJobService extends JobService {

    /** JobParameters*/
    private JobParameters params;

    private void runUpdate() {
        updateQuickTool();
    }

    private void updateQuickTool() {
        Context context = getApplicationContext();
        QuickToolNotifier returnService = new QuickToolNotifier(context);
        returnService.onTimerUpdate();

        // JobSchedulerの処理が終了したことを通知
        jobFinished(params, false);
    }

    public static void schedule(Context context) {
        JobScheduler js = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        ComponentName componentName = new ComponentName(context, QuickToolUpdateJobService.class.getName());

        // The job ID comes from UpdateType, so scheduling again replaces a pending update instead
        // of queueing a second one.
        JobInfo.Builder jbuilder = new JobInfo.Builder(UpdateType.UPDATE_QUICK_TOOL.code, componentName);
        // A minimum latency of zero and an override deadline of zero ask the system to run the job
        // right away.
        jbuilder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_NONE)
                .setRequiresCharging(false)
                .setMinimumLatency(0)
                .setOverrideDeadline(0);
        js.schedule(jbuilder.build());
    }

    /**
     * ジョブ開始
     * スレッドで実行させる
     *
     * @return  true - まだスレッド実行中(非同期処理)の場合
     */
    @Override
    public boolean onStartJob(final JobParameters params) {

        this.params = params;

        // A new executor is made for each job. Calling shutdown right after submit still lets the
        // queued task run, and then the thread ends.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(this::runUpdate);
        executor.shutdown();

        return true;
    }

    /**
     * ジョブ停止
     *
     * @return  true - 処理再実施、false - 実施しない
     */
    @Override
    public boolean onStopJob(final JobParameters params) {

        // Returning false means an interrupted update is not retried, and only a new schedule call
        // starts another.
        return false;
    }
}
