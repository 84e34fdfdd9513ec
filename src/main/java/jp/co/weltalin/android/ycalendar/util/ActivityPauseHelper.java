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
}
