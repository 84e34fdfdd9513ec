package jp.co.weltalin.android.ycalendar.account;

import android.app.Activity;
import android.content.Context;

import app.calendar.bulk.SyncManager;
import app.logout2.LogoutActionWithoutToast;
import cybevio.CybevioManager;
import jp.co.weltalin.android.ycalendar.AppComponentFactory;
import jp.co.weltalin.android.ycalendar.CalendarPreferences;
import jp.co.weltalin.android.ycalendar.ServiceProvider;
import jp.co.weltalin.android.ycalendar.DialogHelper;
import jp.co.weltalin.android.ycalendar.LockState;

/**
 * The account as the older screens ask it, on the app's login manager ({@link CybevioManager}):
 * the sign-in state, the token refresh (login) with its result strings, and the re-login flow.
 */
public class AccountSettings {

    /** Receives the blocking dialog the check left showing, null for none. */
    public interface LockStateCallback {
        void onLockState(LockState state);
    }

    private final Context context;
    private final CybevioManager manager;

    private AccountSettings(Context context) {
        this.context = context;
        this.manager = CybevioManager.getInstance(context.getApplicationContext());
    }

    public static AccountSettings getInstance(Context context) {
        return new AccountSettings(context);
    }

    public boolean isLoggedIn() {
        return manager.isLoggedIn();
    }

    /** The login manager's access token of the signed-in user. */
    public String getToken() {
        return manager.getAccessToken();
    }

    /** Whether the calendar sync is on. */
    public boolean isSyncEnabled() {
        return CalendarPreferences.getInstance(context).isSyncEnabled();
    }

    /** The last sync ended in an error (the sync status holds a negative code). */
    public boolean hasSyncError() {
        return SyncManager.getLoginStatus(context) < 0;
    }

    /**
     * The app still counts the user as signed in while the login manager has lost the login; the
     * user has to be signed out.
     */
    public static boolean isForceLogoutRequired(Context context) {
        return CalendarPreferences.getInstance(context).isLoggedIn()
                && !CybevioManager.getInstance(context.getApplicationContext()).isLoggedIn();
    }

    /** Signs the user out through the login manager, as the re-login flow does. */
    public void logout(Activity activity) {
        manager.startLogout(activity, new LogoutActionWithoutToast(activity,
                ServiceProvider.createAdModule(activity.getApplication()),
                AppComponentFactory.createEventRepository(activity.getApplicationContext())));
    }

    /**
     * Refreshes the sign-in; the callback gets "SUCCESS" or one of the error strings of
     * {@link CybevioManager#refreshTokenAsync}.
     */
    public void requestLogin(CybevioManager.RefreshCallback callback) {
        manager.refreshTokenAsync(callback);
    }

    /** A result the user can mend by signing in again. */
    public boolean isErrorCode(String result) {
        return manager.isRetryableErrorResult(result);
    }

    /** Starts the re-login (the refresh flow, or a full login when no linked login is left). */
    public void showRetryDialog(Activity activity, boolean showToast) {
        manager.startRefreshFlow(activity, showToast);
    }

    /**
     * On an expired token the refresh runs and a failure the user can mend starts the re-login;
     * the callback gets the blocking dialog showing now, if any.
     */
    public void checkLockState(final Activity activity, LockStateCallback callback) {
        if (manager.isLoggedIn() && manager.isTokenExpired()) {
            manager.refreshTokenAsync(result -> {
                if (isErrorCode(result)) {
                    activity.runOnUiThread(() -> showRetryDialog(activity, false));
                }
            });
        }
        callback.onLockState(DialogHelper.isShowing() ? new DialogHelper() : null);
    }
}
