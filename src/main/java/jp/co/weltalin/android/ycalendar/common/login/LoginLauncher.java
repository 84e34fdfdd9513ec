package jp.co.weltalin.android.ycalendar.common.login;

import android.app.Activity;

import jp.co.weltalin.android.ycalendar.common.AccountCommon;

/** Starts the login of the older login screens (the sync tutorial): runs the screen's login step. */
public final class LoginLauncher {

    private LoginLauncher() {
    }

    public static void launch(final Activity activity, final Runnable login) {
        AccountCommon.LoginLauncher.launch(activity, login);
    }
}
