/*
 * Static factory that builds the SDK's service objects. One cached thread pool is shared by the
 * task runner, response fetcher and analytics client it creates, and the tracker and response
 * cache come from their process-wide singletons.
 */
package app.request;

import android.content.Context;

import app.client.AnalyticsClient;
import app.client.ResponseFetcher;
import app.client.TaskRunner;
import app.deeplink.cache.DeeplinkDatabase;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ServiceFactory {

    private static ExecutorService executor = Executors.newCachedThreadPool();

    public static AppLauncher createAuthService(Context context) {
        SdkTracker sdkTracker = createSdkTracker(context);
        return new AppLauncher(context, sdkTracker, new TaskRunner(executor));
    }

    public static ContextHolder createSessionService(Context context) {
        return new ContextHolder(context);
    }

    public static DeeplinkLogger createProfileService(Context context) {
        return new DeeplinkLogger(context);
    }

    /**
     * A new ResponseFetcher is built on each call, but once ResponseCacheLoader exists it keeps
     * its first fetcher.
     */
    public static ResponseCacheLoader createResponseCache(Context context) {
        return ResponseCacheLoader.getInstance(
                DeeplinkDatabase.getInstance(context.getApplicationContext()),
                new ResponseFetcher(executor));
    }

    /**
     * Likewise, the new AnalyticsClient is used only by the call that first binds the tracker.
     */
    public static SdkTracker createSdkTracker(Context context) {
        return SdkTracker.getInstance(context,
                new AnalyticsClient(context, executor));
    }
}
