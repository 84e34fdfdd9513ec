package jp.co.weltalin.android.ycalendar.util;

import android.app.Activity;

import jp.co.weltalin.android.ycalendar.quicktool.QuickToolUpdater;

/** What the older month screen does when it goes to the background: the quick tool is redrawn. */
public final class ActivityPauseHelper {

    private ActivityPauseHelper() {
    }

    public static void onActivityPaused(Activity activity) {
        new QuickToolUpdater(activity).update();
    }

    /** The work a background service keeps the CPU awake for. */
    public enum WakeSource { ALARM }

    /** Keeps the CPU awake for the service's work until {@link #end}. */
    public static void begin(android.app.Service service, android.content.Context context, WakeSource source) {
        util.AppUtils.begin(service, context, util.AppUtils.ServiceType.NOTIFICATION);
    }

    public static void end(android.app.Service service) {
        util.AppUtils.end(service);
    }

    /** A null intent (a restarted service) carries no work. */
    public static boolean shouldSkip(android.content.Intent intent) {
        return util.AppUtils.isIgnorable(intent);
    }

    /** Starts a follow-up service; one the system refuses to start in the background is logged. */
    public static void startService(android.content.Context context, android.content.Intent intent) {
        try {
            context.startService(intent);
        } catch (IllegalStateException e) {
            app.util.DebugLog.warnWithThrowable("ActivityPauseHelper", "startService", e);
        }
    }
}
