/*
 * Base JobService: schedule submits a job for a named service class with the bundle as extras, and
 * onStartJob stores the parameters for subclasses.
 */
package app.job;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.os.PersistableBundle;

public class ScheduledJobService extends JobService {
    protected JobParameters jobParams;

    public static void schedule(Context context, PersistableBundle bundle, int jobId, String serviceClassName) {
        // Scheduling with a jobId already in use replaces the pending job that has that id.
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService("jobscheduler");
        JobInfo.Builder builder = new JobInfo.Builder(jobId, new ComponentName(context, serviceClassName));
        // With zero latency and a zero deadline, the job runs as soon as the system allows.
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_NONE);
        builder.setRequiresCharging(false);
        builder.setMinimumLatency(0);
        builder.setOverrideDeadline(0);
        builder.setExtras(bundle);
        jobScheduler.schedule(builder.build());
    }

    public boolean onStartJob(JobParameters jobParameters) {
        this.jobParams = jobParameters;
        // Returning true tells the system the work goes on after this returns, so it has to be
        // ended with jobFinished using jobParams.
        return true;
    }

    public boolean onStopJob(JobParameters jobParameters) {
        // Returning false asks the system not to reschedule a stopped job.
        return false;
    }
}
