/*
 * Runs recommendation-notification actions as scheduled jobs: scheduleJob hands the extras to the
 * shared scheduler, and when the job starts, onStartJob moves the work off the calling thread,
 * where runAction reads the action name from the extras and passes it to RecommendActionHandler.
 */
package jp.co.weltalin.android.ycalendar.alarm;

import android.app.job.JobParameters;
import android.content.Context;
import android.os.PersistableBundle;

import app.job.ScheduledJobService;
import app.util.UpdateType;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RecommendJobService extends ScheduledJobService {

    /**
     * 実行すべきアクションを呼び出し元から取得して、アクションを実行する
     * @param jobParameters 呼び出し元から渡されたjobのパラメータ
     */
    private void runAction(JobParameters jobParameters) {
        String action = jobParameters.getExtras().getString("ACTION");
        // Without an action there is nothing to run, so the job is finished at once and no
        // reschedule is requested.
        if (action == null) {
            jobFinished(jobParameters, false);
            return;
        }
        new RecommendActionHandler(getApplicationContext()).execute(action);
        jobFinished(jobParams, false);
    }

    /**
     * 推奨通知に関わるjobをスケジュールする
     *
     * @param context コンテキスト
     * @param extras バンドルデータ
     */
    public static void scheduleJob(Context context, PersistableBundle extras) {
        // The recommend update type's code and this class name go to the shared scheduler together
        // with the caller's extras.
        ScheduledJobService.schedule(context, extras,
                UpdateType.EXECUTE_RECOMMEND.code, RecommendJobService.class.getName());
    }

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        if (jobParameters == null || jobParameters.getExtras() == null) {
            return true;
        }

        super.onStartJob(jobParameters);

        // shutdown right after submit still lets the queued task run before the worker thread
        // ends; returning true tells the system the work continues until jobFinished is called.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(() -> runAction(jobParameters));
        executor.shutdown();
        return true;
    }
}
