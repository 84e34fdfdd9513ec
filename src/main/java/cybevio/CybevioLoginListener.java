/*
 * Listens for login-manager callbacks and turns them into tracking beacons and local login-state
 * changes. Authorization results, auth errors and account loads only go to the beacon logger.
 * Selecting any of the six listed login types runs handleLoginSuccess: it logs the route set
 * through setLoginRoute, marks the user logged in, resets the sync status and detaches this
 * listener. onLegacyLoginComplete does the reverse cleanup: it clears the login preferences,
 * resyncs push tags, drops the sync guid and marks the first sync as not executed.
 */
package cybevio;

import android.content.Context;

import app.notification.NotificationPoster;
import app.util.DebugLog;

import app.link.LinkData;

import java.util.List;
import java.util.Map;

import jp.co.weltalin.android.ycalendar.AppComponentFactory;
import jp.co.weltalin.android.ycalendar.CalendarPreferences;
import jp.co.weltalin.android.ycalendar.PushManager;
import jp.co.weltalin.android.ycalendar.util.log.customlogger.CustomLoggerEventManager;
import jp.co.weltalin.cybevio.YJLoginManager;
import jp.co.weltalin.cybevio.sso.SSOLoginTypeDetail;

import app.calendar.bulk.SyncManager;

import app.tracking.SensBeaconLogger;

import app.logout2.BaseLogoutAction;

import sync.state.FirstSyncStatus;

/**
 * Yconnectの通知リスナクラス<br/>
 * <br/>
 */
public class CybevioLoginListener extends BaseLogoutAction {

    private static final String TAG = "a";
    /**
     * Passed to SensBeaconLogger as the service name its beacons are recorded under.
     */
    final String serviceName = "cybevio";
    private final YJLoginManager loginManager;
    private final Context appContext;
    private SensBeaconLogger tracker = null;
    /**
     * DEF is the "no route" value that handleLoginSuccess skips. CybevioManager.startLoginFlow
     * sets the real route before it registers this listener.
     */
    private LoginRoute loginRoute = LoginRoute.DEF;

    /**
     * コンストラクタ<br/>
     * <br/>
     */
    public CybevioLoginListener(Context context) {
        super(AppComponentFactory.createEventRepository(context));
        // Only the application context is kept, although callers such as startSignIn pass an
        // Activity.
        appContext = context.getApplicationContext();
        loginManager = CybevioManager.getInstance(appContext).getLoginManager();
        tracker = new SensBeaconLogger(appContext, serviceName);
    }

    @Override
    public void onAuthorizeResult(String uri, Map<String, String> resultMap) {
        DebugLog.info(TAG, "onEventDispatched");
        if (tracker != null) {
            tracker.logEventForCybevio(uri, resultMap);
        }
    }

    @Override
    public void onSessionExpired() {
        DebugLog.info(TAG, "onStartLogin");
    }

    @Override
    public void onSsoLoginStart(SSOLoginTypeDetail loginType) {
        DebugLog.info(TAG, "onLoginFailure:" + loginType);
        switch (loginType) {
            case ZERO_TAP_LOGIN:
            case PROMOTION_LOGIN:
            case CHROME_ZERO_TAP_LOGIN:
            case REFRESH_TOKEN_LOGIN:
                break;
            case REQUEST_LOGIN:
                break;
            case LOGIN_ANOTHER_ACCOUNT:
                break;
        }
    }

    @Override
    public void onLoginTypeSelected(SSOLoginTypeDetail loginType) {
        DebugLog.info(TAG, "onLoginSuccess:" + loginType);
        // All six listed types lead to the same success handling; any other value falls to default
        // and does nothing.
        switch (loginType) {
            case ZERO_TAP_LOGIN:
            case PROMOTION_LOGIN:
            case CHROME_ZERO_TAP_LOGIN:
            case REFRESH_TOKEN_LOGIN:
            case REQUEST_LOGIN:
            case LOGIN_ANOTHER_ACCOUNT:
                handleLoginSuccess();
                break;
            default:
                break;
        }
    }

    @Override
    public void onAuthError(String code, String message, String studioInfo) {
        DebugLog.info(TAG, "onClickLink");
        if (tracker != null) {
            tracker.logClickWithTarget(code, message, studioInfo);
        }
    }

    @Override
    public void onAccountsLoaded(Map<String, String> accountMap, List<LinkData> linkList) {
        DebugLog.info(TAG, "onUltViewParameter");
        if (tracker != null) {
            tracker.logViewForCybevio(linkList, accountMap);
        }
    }

    @Override
    public void onLegacyLogout() {
    }

    @Override
    public void onLegacyLoginComplete() {
        // The base class handling runs before the local cleanup below.
        super.onLegacyLoginComplete();
        DebugLog.info(TAG, "onFinishedLogout");
        SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.EXECUTE_POINT_COUNT.LOGOUT_SUCCESS);

        // Detaches this instance so the login manager stops sending it callbacks.
        loginManager.clearNotificationListener();

        CybevioManager.clearLoginSettings(appContext);
        PushManager.getInstance().syncTags();
        AppComponentFactory.createEventRepository(appContext).setSyncGuid(null);
        // Resets the first-sync state so the next sync is treated as a first sync.
        AppComponentFactory.createRemoteConfigRepository(appContext).setScheduleSource(FirstSyncStatus.NOT_EXECUTED);
    }

    private void handleLoginSuccess() {
        DebugLog.info(TAG, "onLoginSuccess");
        // A route of TUTORIAL, for example, is logged with code 7, while DEF is never logged.
        if (loginRoute != LoginRoute.DEF) {
            SensBeaconLogger.logSettingsCount(CustomLoggerEventManager.SETTING_EVENT.LOGIN_ROUTE, LoginRoute.getCode(loginRoute));
        }

        CalendarPreferences prefs = CalendarPreferences.getInstance(appContext);
        prefs.setLoggedIn(true);
        // Status 0 is written here, unlike the -5 and -9 that CybevioManager.startLogin writes
        // before the flow starts.
        SyncManager.setSyncStatus(appContext, 0);

        loginManager.clearNotificationListener();

        // The preference flag makes this block run only on the first successful login that the
        // preferences record.
        if (!prefs.isRecommendOnceLogin()) {
            DebugLog.info(TAG, "saveOnceLogin");
            prefs.setRecommendOnceLogin();
            AppComponentFactory.createAdjustTracker().init();
        }
        // Id 206 is also the id that CybevioManager posts the login-error notification under.
        NotificationPoster.notify(appContext, 206);
    }

    public void setLoginRoute(LoginRoute route) {
        this.loginRoute = route;
    }

    /**
     * Each code is the value sent with the LOGIN_ROUTE settings event; DEF's -1 is never sent.
     */
    public enum LoginRoute {
        DEF(-1),
        LOGIN(1),
        SETTING_DEFAULT(2),
        UNEXPECTED_LOGOUT(3),
        AD_SCHEDULE(4),
        NEW_USER(5),
        UPDATE_USER(6),
        TUTORIAL(7),
        FORTUNE(8),
        THEME(9),
        END_LOGIN_MERIT(10),
        LOGIN_MERIT(11),
        EVENT_CALENDAR(12),
        LINKAGE_CALENDAR(13),
        LOGIN_ROUTE_LOGIN_PROMOTION(14),
        SETTING_TOP_LOGIN(15),
        SETTING_DETAILS_SYNC(16),
        AD_SCHEDULE_V2(17),
        SYNC_PROMO_LOGIN(18),
        SYNC_PROMO_DIALOG(19);

        private int code;

        LoginRoute(int code) {
            this.code = code;
        }

        /**
         * Static and package-private, so only code in this package reads the numeric code.
         */
        static int getCode(LoginRoute route) {
            return route.code;
        }
    }
}
