/*
 * Wraps a single YJLoginManager for the calendar app and exposes login state checks, sign-in and
 * logout flows, and access-token refresh. Every flow that starts a login-manager activity first
 * registers the listener that will receive the result, then starts it with its own request code.
 * Token refresh runs refreshTokenCommon, which calls migrateToV2Token and then fetchAccessToken.
 * refreshToken turns failures into exceptions and error notifications, while refreshTokenAsync
 * turns them into result strings that isRetryableErrorResult sorts. checkSyncAndLogin joins these
 * pieces and uses the shared loginRequired flag to decide whether an offline start must refresh.
 */
package cybevio;

import schedule.service.ScheduleRepository;

import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import app.util.BitmapLoader;
import app.util.DebugLog;
import app.util.ResourceIds;

import app.notification.NotificationPoster;

import app.log2.EventCode;
import app.log2.EventLogger;

import app.sso.SsoEventListener;

import app.errorreport.ErrorReporter;

import app.calendar.api.SyncController;

import app.calendar.bulk.SyncManager;

import app.tracking.SensBeaconLogger;

import storage.LoginStorage;
import storage.TimePagerAdapter;

import java.util.List;

import jp.co.weltalin.android.ycalendar.AppComponentFactory;
import jp.co.weltalin.android.ycalendar.CalendarPreferences;
import jp.co.weltalin.android.ycalendar.R;
import jp.co.weltalin.android.ycalendar.ServiceProvider;
import jp.co.weltalin.android.ycalendar.StartActivity;
import jp.co.weltalin.android.ycalendar.common.exception.ApppkgcalException;
import jp.co.weltalin.android.ycalendar.presentation.calendar.CalendarActivity;
import jp.co.weltalin.android.ycalendar.sync.promotion.SyncPromotionActivity;
import jp.co.weltalin.android.ycalendar.util.log.customlogger.CustomLoggerEventManager;
import jp.co.weltalin.android.ycalendar.cybevio.RefreshTokenNetworkException;
import jp.co.weltalin.android.ycalendar.cybevio.V2MigrateException;
import jp.co.weltalin.cybevio.YJLoginManager;
import jp.co.weltalin.cybevio.core.oauth2.RefreshTokenException;
import jp.co.weltalin.cybevio.core.oidc.UserInfoObject;
import jp.co.weltalin.cybevio.sso.YJLoginException;

import app.logout2.LogoutActionWithToast;
import app.logout2.LogoutActionWithoutToast;

public class CybevioManager {
    /**
     * Created lazily by init or getInstance, so the first caller's context configures the login
     * manager.
     */
    private static CybevioManager instance = null;
    private Context appContext = null;
    /**
     * Set when a refresh fails with e.l() true, or when checkSyncAndLogin finds an expired token.
     * checkSyncAndLogin reads it and always clears it.
     */
    private boolean loginRequired = false;
    private YJLoginManager loginManager;

    private CybevioManager(Context context) {
        loginManager = YJLoginManager.getInstance();
        loginManager.init(context, getClientId(), getCallbackScheme() + "://" + getLoginPath());
        loginManager.setNotifyLogin(false);
        appContext = context.getApplicationContext();
        getAccessToken();
    }

    private boolean isUnexpectedError(RefreshTokenException e) {
        // Matches only this exact message together with an empty second field. refreshToken wraps
        // such errors instead of rethrowing them raw.
        return "An unexpected error has occurred.".equals(e.a()) && "".equals(e.b());
    }

    private boolean isLoggedOut(Context context) throws YJLoginException {
        // Returns true when no token update is still required. migrateToV2Token uses it after
        // migrateTokens to check that the migration took effect.
        return !loginManager.isTokenUpdateRequired(context);
    }

    private void onRefreshFailed(Activity activity, String result) {
        // Only EXPIRED, MIGRATE_V2_TOKEN_ERROR_ISSUE_REFRESH_TOKEN and EMPTY start the re-login
        // flow; other results are ignored.
        if (isRetryableErrorResult(result)) {
            startReLoginFlow(activity);
        }
    }

    private void showLoginErrorNotification() {
        // Builds a login-error notification under id 206, the same id NotificationPoster.notify
        // uses in refreshToken. Posting either one therefore replaces the other.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, "channel_id_1000_3000");

        String title = appContext.getString(R.string.sync_setting_login_error_title_oauth2);
        String text = appContext.getString(R.string.error_v2_migrate);

        builder.setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(ResourceIds.getPlaceholderResId())
                .setAutoCancel(false);
        // Tapping the notification opens StartActivity with the migration-error start reason and
        // the sync-login action.
        Intent intent = StartActivity.newIntent(
                appContext,
                "start_with_v2_migration_error");
        intent.setAction("jp.co.weltalin.android.ycalendar.action.NOTIFY_LOGIN_SYNC");
        // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with request code 4, so the
        // latest intent is the one delivered.
        builder.setContentIntent(
                PendingIntent.getActivity(appContext, 4,
                        intent,
                        PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE));

        // ステータスバーの通知
        Notification notification = builder.build();
        // Together with setAutoCancel(false), this keeps the notification in place after a tap and
        // after clear-all.
        notification.flags = Notification.FLAG_NO_CLEAR;
        NotificationPoster.notifyNotification(appContext, 206, notification);
    }

    /**
     * 初期化する<br/>
     *
     * @param context Context
     */
    public static void init(Context context) {
        // Unlike getInstance, this returns nothing; both create the singleton only on first use.
        if (instance == null) {
            instance = new CybevioManager(context);
        }
    }

    /**
     * 初期化済みオブジェクトを取得する<br/>
     *
     * @param context Context
     * @return 初期化済みの{@link CybevioManager} オブジェクト
     */
    public static CybevioManager getInstance(Context context) {
        if (instance == null) {
            instance = new CybevioManager(context);
        }
        return instance;
    }

    public static void clearLoginSettings(Context context) {
        // Clears both the logged-in flag and sync-enabled flag. isCybevioSyncEnabled and
        // isSyncAvailable then report false.
        CalendarPreferences.getInstance(context).setLoggedIn(false);
        CalendarPreferences.getInstance(context).setSyncEnabled(false);
    }

    @Deprecated
    private void setSyncSetting(int code) {
        // startLogin writes status codes through this method before the login flow starts.
        SyncManager.setSyncStatus(appContext, code);
    }

    /**
     * コールバックスキーマを取得<br/>
     *
     * @return コールバック用のスキーマ
     */
    private String getCallbackScheme() {
        return "yj-kancal";
    }

    /**
     * ログインパスを取得<br/>
     *
     * @return コールバック用のパス
     */
    private String getLoginPath() {
        return "login";
    }

    /**
     * ClientIDを取得<br/>
     *
     * @return クライアントID
     */
    public String getClientId() {
        return "YOUR_CLIENT_ID";
    }

    public void onSessionCleared() {
    }

    public boolean isSsoAvailable() {
        return YJLoginManager.isSsoAvailable(appContext);
    }

    /**
     * 既にログイン済みかを確認する<br/>
     * <br/>
     *
     * @return 既にログイン済みの場合true
     */
    public boolean isLoggedIn() {
        // A missing or empty last-login yid means logged out without asking the login manager;
        // otherwise availability of that yid decides.
        if (TextUtils.isEmpty(loginManager.getLastLoginYid(appContext))) {
            return false;
        } else {
            return loginManager.isYidAvailable(appContext, loginManager.getLastLoginYid(appContext));
        }
    }

    public String getAccessToken() {
        return loginManager.getAccessToken(appContext);
    }

    public String getRefreshToken() {
        // Returns the last-login yid from the login manager; saveUserInfo passes this value to
        // isYidAvailable.
        return loginManager.getLastLoginYid(appContext);
    }

    public void startSignIn(Activity activity) {
        CybevioLoginListener listener = new CybevioLoginListener(activity);
        loginManager.setNotificationListener(listener);
        // Request code 222 identifies this account-selection login in the Activity's result.
        loginManager.startSelectAccountLoginForResult(activity, 222);
    }

    public void startLogin(Activity activity) {
        SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.SYNCMANAGER_LOGIN.ISSUEREFRSHTOKEN);
        // Only without a sync alarm: the status becomes -5 when sync is enabled and -9 when it is
        // not.
        if (!AppComponentFactory.createSyncRepository(appContext).isAlarmSet()) {
            setSyncSetting(CalendarPreferences.getInstance(activity).isSyncEnabled() ? -5 : -9);
        }
        CybevioLoginListener listener = new CybevioLoginListener(appContext);
        // getInstance returns this same singleton once it exists, so the listener is registered on
        // the loginManager used on the next line.
        getInstance(appContext)
                .getLoginManager()
                .setNotificationListener(listener);
        loginManager.startIssueRefreshTokenForResult(activity, 401);
    }

    /**
     * ログアウト処理を行う<br/>
     * <br/>
     *
     * @param activity ログアウト元となるActivityの参照
     */
    public void startLogout(Activity activity, SsoEventListener callback) {
        // While schedules are loading, logout is refused: a toast is shown and
        // callback.onLegacyLogout is called directly, and no logout flow starts.
        if (AppComponentFactory.createRemoteConfigRepository(activity).getScheduleLoading()) {
            SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.SYNCMANAGER_LOGIN.COMMON_LOGOUT_IN_SYNC_PUT);
            Toast.makeText(activity, R.string.settings_message_sync_put_logout_error, Toast.LENGTH_LONG)
                    .show();
            callback.onLegacyLogout();
            return;
        }

        // The caller's listener must be registered before the flow starts so it receives the
        // request-204 result.
        loginManager.setNotificationListener(callback);
        loginManager.startLogoutForResult(activity, 204);
        SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.EXECUTE_POINT_COUNT.USER_LOGOUT);
    }

    public YJLoginManager getLoginManager() {
        return loginManager;
    }

    /**
     * 必要な場合にV2トークンへ移行する<br/>
     * <br/>
     *
     * @param context context
     */
    public synchronized boolean migrateToV2Token(Context context) throws YJLoginException {
        DebugLog.info("CybevioManager", "migrateIntoV2Token");
        boolean result = false;
        try {
            if (loginManager.isTokenUpdateRequired(context)) {
                loginManager.migrateTokens(context);
                result = isLoggedOut(context);
                DebugLog.info("CybevioManager", "migrateIntoV2Token result:" + result);
            } else {
                DebugLog.info("CybevioManager", "It isn't necessary to update token.");
                result = true;
            }
        } catch (YJLoginException e) {
            // The failure is counted and logged, then rethrown so the caller decides how to
            // recover.
            SensBeaconLogger.logSettingsCountValue(CustomLoggerEventManager.DEBUG_SETTING_EVENT.CYBEVIO_V2_MIGRATE_ERR, e.toString());
            DebugLog.errorWithThrowable("CybevioManager", "Failed to migrate. Need to login again.", e);
            throw e;
        }
        return result;
    }

    /**
     * トークン期限が切れていないかチェック<br/>
     * <br/>
     *
     * @return トークン期限が切れている場合true
     */
    public boolean isTokenExpired() {
        return loginManager.isAccessTokenExpired(appContext);
    }

    /**
     * 連携対象のYidがログイン状態かどうかチェックする<br/>
     */
    public boolean isLoginAvailable() {
        try {
            // An IllegalArgumentException is reported and treated as not logged in, so the sync
            // checks below then return false.
            return YJLoginManager.checkLoggedIn(appContext);
        } catch (IllegalArgumentException e) {
            ErrorReporter.report(e);
            return false;
        }
    }

    /**
     * 同期の処理が可能かどうかチェックする<br/>
     * ・連携対象の有無と、同期が有効かどうか<br/>
     * <br/>
     *
     * @return 同期の処理が可能の場合true
     */
    public boolean isSyncAvailable() {
        // Needs login availability plus the sync-enabled preference; the logged-in preference is
        // not checked here.
        return isLoginAvailable() && CalendarPreferences.getInstance(appContext).isSyncEnabled();
    }

    public boolean isCybevioSyncEnabled() {
        return isLoginAvailable() && CalendarPreferences.getInstance(appContext).isLoggedIn();
    }

    public boolean isSyncActive() {
        // Adds the sync-enabled preference to isCybevioSyncEnabled, so it needs login
        // availability, both preferences and nothing more.
        return isCybevioSyncEnabled() && CalendarPreferences.getInstance(appContext).isSyncEnabled();
    }

    public boolean isFullSyncEnabled() {
        // Beyond isSyncActive, it needs a SyncManager login status of exactly 100.
        return isSyncActive() && SyncManager.getLoginStatus(appContext) == 100;
    }

    public boolean isValidRedirect(String url) {
        return YJLoginManager.isValidAccessToken(url);
    }

    public boolean isAppLoginSupported() {
        return YJLoginManager.isLoggedIn(appContext);
    }

    public boolean isValidToken(String idToken) {
        return YJLoginManager.isValidIdToken(idToken);
    }

    /**
     * Must stay in step with the strings produced in refreshTokenAsync. NETWORK, TOKENEXCEPTION,
     * EXCEPTION, MIGRATE_V2_TOKEN_ERROR and SUCCESS are not retried.
     */
    public boolean isRetryableErrorResult(String resultCode) {
        // EMPTY comes from fetchAccessToken finding no last-login yid. The
        // MIGRATE_V2_TOKEN_ERROR_ISSUE_REFRESH_TOKEN value comes from a YJLoginException.
        return "EXPIRED".equals(resultCode)
                || "MIGRATE_V2_TOKEN_ERROR_ISSUE_REFRESH_TOKEN".equals(resultCode)
                || "EMPTY".equals(resultCode);
    }

    private void startLoginFlow(CybevioLoginListener.LoginRoute route, Activity activity, CybevioLoginListener listener) {
        // The route must be set before registration so handleLoginSuccess logs it; request code
        // 203 marks this one-tap login.
        listener.setLoginRoute(route);
        loginManager.setNotificationListener(listener);
        loginManager.startOneTapLoginForResult(activity, 203);
    }

    public void startLoginWithRoute(CybevioLoginListener.LoginRoute route, Activity activity) {
        startLoginFlow(route, activity, new CybevioLoginListener(activity));
    }

    public void startRefreshFlow(Activity context, boolean isShowToast) {
        // With a login available, it runs a logout that reports through LogoutActionWithToast
        // under request code 206. Otherwise it starts the refresh-token login of startLogin.
        if (isLoginAvailable()) {
            ScheduleRepository adScheduleRequestManager = ServiceProvider.createAdModule(context.getApplication());
            SyncController syncController = AppComponentFactory.createEventRepository(appContext);

            LogoutActionWithToast listener = new LogoutActionWithToast(context, isShowToast, adScheduleRequestManager, syncController);

            loginManager.setNotificationListener(listener);
            loginManager.startLogoutForResult(context, 206);

        } else {
            getInstance(context.getApplicationContext()).startLogin(context);
        }
    }

    public synchronized void refreshToken() throws ApppkgcalException, RefreshTokenNetworkException, RefreshTokenException, YJLoginException {
        DebugLog.verbose("CybevioManager", "refreshToken()");

        // isNetworkAvailable may wait 500 ms for a second check, and the caller holds this
        // object's lock during that wait.
        if (!isNetworkAvailable()) {
            throw new RefreshTokenNetworkException("Network error on refreshToken()");
        }

        try {
            String accessToken = refreshTokenCommon();
            // A null token means fetchAccessToken found no last-login yid.
            if (accessToken == null) {
                SensBeaconLogger.logSettingsCountValue(CustomLoggerEventManager.DEBUG_SETTING_EVENT.REFRESHTOKEN_ERROR_ON_REFRESHTOKEN, "Failed to refresh AccessToken.");
                DebugLog.warn("CybevioManager", "Cybevio.refreshToken() error : Failed to refresh AccessToken.");
                throw new ApppkgcalException("Failed to refresh AccessToken.", false);
            }

        } catch (RefreshTokenException e) {
            SensBeaconLogger.logSettingsCountValue(CustomLoggerEventManager.DEBUG_SETTING_EVENT.REFRESHTOKEN_ERROR_ON_REFRESHTOKEN, e.toString());
            DebugLog.warnWithThrowable("CybevioManager", "Cybevio.refreshToken() error", e);
            // When e.l() is true, loginRequired is set so the next offline checkSyncAndLogin
            // refreshes again. One of two notifications is also posted, both under id 206.
            if (e.l()) {
                loginRequired = true;
                // A location repository that is enabled gets the detailed notification; otherwise
                // NotificationPoster.notify is called with the same id.
                if (AppComponentFactory.createLocationRepository(appContext).isEnabled()) {
                    showLoginErrorNotification();
                } else {
                    NotificationPoster.notify(appContext, 206);
                }
                throw new ApppkgcalException(e, false);
            } else if (isUnexpectedError(e)) {
                throw new ApppkgcalException(e, false);
            } else if(isNetworkError(e)){
                throw new ApppkgcalException(e, false);
            } else {
                // Only RefreshTokenExceptions outside the three cases above reach the caller
                // unwrapped.
                throw e;
            }
        } catch (V2MigrateException e) {
            throw new ApppkgcalException(e, false);
        } catch (YJLoginException e) {
            // The login-error notification is shown before rethrowing, so the caller sees the
            // failure in both forms.
            showLoginErrorNotification();
            throw e;
        } catch (Exception e) {
            // Anything not caught above, including unchecked exceptions, is counted by class name
            // and rethrown unchanged.
            SensBeaconLogger.logSettingsCountValue(CustomLoggerEventManager.DEBUG_SETTING_EVENT.CHECKACCESSTOKENEXP_EXCEPTION, e.getClass().getSimpleName());
            throw e;
        }
    }

    private boolean isNetworkError(RefreshTokenException e) {
        // Both fields must match exactly; a different message with the same code is not treated as
        // a network error.
        return "network_error".equals(e.a()) && "Network error has occurred.".equals(e.d());
    }

    /**
     * Starting the task takes no lock. The background work takes the lock through
     * refreshTokenCommon.
     */
    public void refreshTokenAsync(RefreshCallback callback) {
        DebugLog.verbose("CybevioManager", "refreshTokenAsync(activity, listener)");

        // doInBackground runs off the main thread and reduces every outcome to one string.
        // onPostExecute runs on the main thread and passes that string to the callback.
        new AsyncTask<String, Integer, String>() {
            @Override
            protected String doInBackground(String... params) {
                // The network check can sleep 500 ms here on the background thread before it gives
                // up with NETWORK.
                if (!hasNetworkAccess(CybevioManager.this)) {
                    return "NETWORK";
                }
                try {
                    String accessToken = refreshTokenFor(
                            CybevioManager.this);
                    if (accessToken == null) {
                        return "EMPTY";
                    } else {
                        return "SUCCESS";
                    }
                } catch (V2MigrateException e) {
                    return "MIGRATE_V2_TOKEN_ERROR";
                } catch (YJLoginException e) {
                    return "MIGRATE_V2_TOKEN_ERROR_ISSUE_REFRESH_TOKEN";
                } catch (RefreshTokenException e) {
                    SensBeaconLogger.logSettingsCountValue(CustomLoggerEventManager.DEBUG_SETTING_EVENT.REFRESHTOKEN_ERROR_ON_REFRESHTOKEN_ACTIVITY, e.toString());
                    DebugLog.warnWithThrowable("CybevioManager", "Cybevio.refreshToken() RefreshTokenException", e);
                    // EXPIRED is retryable, whereas TOKENEXCEPTION is not; this choice decides
                    // whether onRefreshFailed starts a re-login.
                    if (e.l()) {
                        return "EXPIRED";
                    }
                    return "TOKENEXCEPTION";
                } catch (Exception e) {
                    DebugLog.warnWithThrowable("CybevioManager", "Cybevio.refreshTokenAsync() Exception", e);
                    return "EXCEPTION";
                }
            }

            @Override
            protected void onPostExecute(String result) {
                DebugLog.info("CybevioManager", "onPostExecute:" + result);
                SensBeaconLogger.logSettingsCountValue(CustomLoggerEventManager.DEBUG_SETTING_EVENT.REFRSHTOKEN_ACTIVITY_RESULT, result);
                super.onPostExecute(result);
                RefreshCallback listener = callback;
                // A null callback is allowed; the result is then only logged.
                if (listener != null) {
                    listener.onRefreshResult(result);
                }
            }
        }.execute(new String[]{"refreshTokenAsync(Context)"});
    }

    public Boolean saveUserInfo() {
        DebugLog.info("CybevioManager", "saveUserInfo");
        // A refresh runs first when the last yid is unavailable or the access token has expired.
        // Any failure stops the method with FALSE before user info is requested.
        if (!loginManager.isYidAvailable(appContext, getRefreshToken()) || isTokenExpired()) {
            try {
                refreshToken();
            } catch (Exception e) {
                SensBeaconLogger.logSettingsCountValue(CustomLoggerEventManager.DEBUG_SETTING_EVENT.REFRESHTOKEN_ERROR_ON_GETUSERINFOFROMSERVER, e.toString());
                EventLogger.sendExecErrorEvent(EventCode.ErrorCode.CYBEVIO_MANAGER_SAVE_USER_INFO_REFRESH_TOKEN_ERR, e);
                DebugLog.warnWithThrowable("CybevioManager", "Cybevio.refreshToken() error", e);
                return Boolean.FALSE;
            }
        }

        try {
            UserInfoObject userInfo = loginManager.fetchUserInfo(appContext);
            // A null userInfo saves nothing, so the return value then depends on whatever user
            // info was already stored.
            if (userInfo != null) {
                loginManager.saveUserInfo(appContext, userInfo);
            }
        } catch (Exception e) {
            SensBeaconLogger.logSettingsCountValue(CustomLoggerEventManager.DEBUG_SETTING_EVENT.REQUESTUSERINFO_ERROR_ON_GETUSERINFOFROMSERVER, e.toString());
            EventLogger.sendExecErrorEvent(EventCode.ErrorCode.CYBEVIO_MANAGER_SAVE_USER_INFO_REQUEST_USER_INFO_ERR, e);
            DebugLog.warnWithThrowable("CybevioManager", "Get UserInfoObject error", e);
            return Boolean.FALSE;
        }

        // The result is read back through getUserInfo, which also needs isLoggedIn to be true.
        return getUserInfo() != null;
    }

    private boolean isNetworkAvailable() {
        // After a failed check, it waits 500 ms and checks once more. An interrupt only cuts the
        // wait short, and that second result is returned.
        if (!BitmapLoader.hasInternetConnection(appContext)) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException ignored) {
            }
            return BitmapLoader.hasInternetConnection(appContext);
        }
        return true;
    }

    private void startReLoginFlow(Activity activity) {
        // Without a login available there is nothing to log out of, so no flow starts.
        if (!isLoginAvailable()) {
            return;
        }
        ScheduleRepository adScheduleRepository = ServiceProvider.createAdModule(activity.getApplication());
        SyncController syncController = AppComponentFactory.createEventRepository(appContext);
        LogoutActionWithoutToast listener = new LogoutActionWithoutToast(activity, adScheduleRepository, syncController);
        loginManager.setNotificationListener(listener);
        // Request code 207 tells this re-login logout apart from the 204 and 206 logouts.
        loginManager.startLogoutForResult(activity, 207);
    }

    private synchronized String refreshTokenCommon() throws V2MigrateException, YJLoginException, RefreshTokenException {
        DebugLog.verbose("CybevioManager", "refreshTokenCommon()");
        // Token refresh must not run on tokens that still need migration, so a false result from
        // migrateToV2Token stops here.
        if (!migrateToV2Token(appContext)) {
            DebugLog.verbose("CybevioManager", "Cybevio.migrateIntoV2Token() error");
            throw new V2MigrateException("migrateIntoV2Token on refreshToken()");
        }

        return fetchAccessToken();
    }

    private String fetchAccessToken() throws RefreshTokenException {
        // The yid comes from LoginStorage, not from loginManager.getLastLoginYid as in isLoggedIn.
        String yid = LoginStorage.getInstance().getLastLoginYid(appContext);
        if (yid == null) {
            DebugLog.warn("CybevioManager", "Failed to refresh AccessToken. Status is Logout.");
            return null;
        } else {
            return loginManager.refreshAccessTokenInternal(appContext, yid, true);
        }
    }

    private void startSyncPromotion(Context context, Boolean checkMonth) {
        // checkMonth is true only when checkSyncAndLogin is called from a CalendarActivity; the
        // promotion screen starts in every case.
        if (checkMonth) {
            EventLogger.sendExecEvent(EventCode.ErrorCode.SYNC_PROMOTION_CHK_MONTH);
        }

        context.startActivity(SyncPromotionActivity.createIntent(context));
    }

    static boolean hasNetworkAccess(CybevioManager manager) {
        // Static access point that lets the anonymous AsyncTask call the private network check.
        return manager.isNetworkAvailable();
    }

    public UserInfoObject getUserInfo() {
        try {
            // Returns null when not logged in or when reading stored user info throws.
            if (isLoggedIn()) {
                return loginManager.getUserInfo(appContext);
            }
        } catch (Exception e) {
            SensBeaconLogger.logSettingsCountValue(CustomLoggerEventManager.DEBUG_SETTING_EVENT.LOADUSERINFO_ERROR, e.toString());
            EventLogger.sendExecErrorEvent(EventCode.ErrorCode.CYBEVIO_MANAGER_GET_USER_INFO_FROM_LOCAL_ERR, e);
            DebugLog.warnWithThrowable("CybevioManager", "Manager.loadUserInfo() error", e);
        }

        return null;
    }

    public List<TimePagerAdapter> getUserList() {
        return loginManager.getLoggedInAccounts(appContext);
    }

    static String refreshTokenFor(CybevioManager manager) throws V2MigrateException, YJLoginException, RefreshTokenException {
        // Lets the AsyncTask run refreshTokenCommon, taking the same lock as refreshToken.
        return manager.refreshTokenCommon();
    }

    public void checkSyncAndLogin(Activity activity) {
        SyncController syncController = AppComponentFactory.createEventRepository(activity);
        ScheduleRepository adScheduleRequestManager = ServiceProvider.createAdModule(activity.getApplication());
        boolean showSyncPromotion = true;
        // When offline and a sync is pending, a re-login starts. Otherwise an expired token or an
        // earlier loginRequired starts an async refresh. In both offline cases the promotion
        // screen is suppressed.
        if (adScheduleRequestManager.isOffline()) {
            if (syncController.isSyncPending()) {
                startReLoginFlow(activity);
            } else {
                if (isTokenExpired()) loginRequired = true;
                if (loginRequired) {
                    try {
                        // The lambda keeps the Activity until the task finishes, and only
                        // retryable results then start a re-login.
                        refreshTokenAsync(result -> onRefreshFailed(activity, result));
                    } catch (Exception e) {
                        DebugLog.warnWithThrowable("CybevioManager", "Refresh token error", e);
                    }
                }
            }
            showSyncPromotion = false;
        } else if (syncController.getSyncHistory().hasSynced()) {
            // When not offline and a sync has happened before, an unexpected-logout count is
            // logged; the promotion screen still opens.
            SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.SYNCMANAGER_LOGIN.UNEXPECTED_LOGOUT);
        }
        // The flag is cleared on every path, after any async refresh has been started, so it
        // counts only once.
        loginRequired = false;
        if (showSyncPromotion) {
            startSyncPromotion(activity, activity instanceof CalendarActivity);
        }
    }

    /**
     * Receives one of the result strings listed in refreshTokenAsync.
     */
    public interface RefreshCallback {
        void onRefreshResult(String result);
    }
}
