/*
 * Process-wide holder that binds one application context and analytics client and forwards events
 * and user data to that client. The first call that sets a context fixes both; later calls return
 * the same instance unchanged. Event logging and user-property calls hold a shared lock while they
 * run.
 */
package app.request;

import android.content.Context;

import app.client.AnalyticsClient;

public class SdkTracker {

    private Context appContext;
    private AnalyticsClient analyticsClient;

    private static SdkTracker instance = new SdkTracker();
    private static Object lock = new Object();

    private SdkTracker() {
        appContext = null;
        analyticsClient = null;
    }

    public static SdkTracker getInstance(Context ctx, AnalyticsClient analyticsClient) {
        synchronized(lock) {
            if(instance.appContext == null) {
                // The application context is kept rather than the one passed in, so the singleton
                // does not hold an activity.
                instance.appContext = ctx.getApplicationContext();
                instance.analyticsClient = analyticsClient;
            }
        }
        return instance;
    }

    public void logEvent(String eventName, Integer eventValue, String category) {
        synchronized(lock) {
            // Each logged event is tagged with the bound app's package name.
            analyticsClient.log(eventName, appContext.getPackageName(), eventValue, category);
        }
    }

    public AdHandler getTracker() {
        return null;
    }

    public void setUserId(String url, String appId) {
        analyticsClient.setUserId(url, appId);
    }

    public void setUserProperty(String url, String appId, String storeUrl) {
        synchronized(lock) {
            analyticsClient.setUserProperty(url, appId, storeUrl);
        }
    }
}
