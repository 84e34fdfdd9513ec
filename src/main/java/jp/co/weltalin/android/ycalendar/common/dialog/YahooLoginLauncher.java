package jp.co.weltalin.android.ycalendar.common.dialog;

import android.app.Activity;

/** Starts the login of the older web calendar settings: runs the screen's login step. */
public final class YahooLoginLauncher {

    private YahooLoginLauncher() {
    }

    public static void launch(final Activity activity, final Runnable login) {
        if (!activity.isFinishing()) {
            login.run();
        }
    }
}
