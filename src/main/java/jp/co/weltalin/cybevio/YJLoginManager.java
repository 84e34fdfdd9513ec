/*
 * Process-wide login facade: a lazily created singleton keeps the settings given to init and the
 * setters, while login state lives in the LoginStorage singleton, reached through the application
 * context. Only the first init applies defaults, creates the event dispatcher and may start key
 * generation; later calls just replace client ID and URI scheme. Access tokens come from storage
 * and, when expired or forced, are renewed through TokenRefresher and saved back. Logout runs SSO
 * logout for the last logged-in account but only deletes local data for others. Remaining methods
 * build screen intents or pass through to expiry and migration helpers.
 */
package jp.co.weltalin.cybevio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import util.IdTokenParser;
import util.Logger;
import util.ScopeUtil;
import util.TimeUtil;

import storage.LoginStorage;
import storage.TimePagerAdapter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import jp.co.weltalin.cybevio.core.api.ApiClientException;
import jp.co.weltalin.cybevio.core.oauth2.RefreshTokenException;
import jp.co.weltalin.cybevio.core.oidc.UserInfoObject;
import jp.co.weltalin.cybevio.sso.CustomizeViewInfo;
import jp.co.weltalin.cybevio.sso.IssueRefreshTokenActivity;
import jp.co.weltalin.cybevio.sso.OneTapLoginViewActivity;
import jp.co.weltalin.cybevio.sso.PromotionLoginActivity;
import jp.co.weltalin.cybevio.sso.RegisterNewAccountActivity;
import jp.co.weltalin.cybevio.sso.SelectAccountLoginActivity;
import jp.co.weltalin.cybevio.sso.YJLoginException;
import jp.co.weltalin.cybevio.sso.logout.LogoutInvisibleActivity;
import jp.co.weltalin.cybevio.sso.logout.ShowLogoutDialogActivity;

import account.AccountListUtil;
import account.DatabaseCounter;

import app.sso.LoginDataStore;
import app.sso.SsoEventDispatcher;
import app.sso.SsoEventListener;
import app.sso.SsoLoginIntentFactory;
import app.sso.TokenExpiryChecker;

import fido.LocalAuthPromotionOptions;

import logout.LogoutCallback;
import logout.LogoutHelper;

import migration.TokenMigrator;

import loginhelper.IntentExtras;
import loginhelper.LoginUrlParser;

import token.AuthToken;
import token.TokenRefresher;

import savedlogin.SavedLogin;

import userinfo.UserInfoClient;

import report.ErrorReporter;

import keystore.KeyGenerator;

public class YJLoginManager {

    private static final String TAG = "YJLoginManager";

    // バージョン定義
    private static final String VERSION = "6.10.0";

    public static final int DEFAULT_FLAG = 0;

    /**
     * Created by the first getInstance call and kept for the process lifetime; every caller shares
     * the settings stored in its fields.
     */
    private static YJLoginManager instance = null;

    private static final String NON_LOGIN_PROFILE_PICTURE_URL = "http://i.yimg.jp/images/account/sp/img/display_name/user/512/00.png";

    /**
     * Static and set only by the first init. Once true, later init calls skip defaults, dispatcher
     * creation and key generation, and this class never resets it.
     */
    private static Boolean sdkInitialized = false;

    private String clientId;
    /**
     * One string built by ScopeUtil.join from the values passed to setScope; init starts it with
     * openid and profile.
     */
    private String scope;
    private String customUriScheme;
    /**
     * Created only inside init, so setNotificationListener, clearNotificationListener and
     * getLiveData, which dereference it, need init to have run first.
     */
    private SsoEventDispatcher notification;
    private boolean notifyLogin;
    private boolean carrierLogin;
    private CustomizeViewInfo selectYidViewInfo;
    private CustomizeViewInfo promotionViewInfo;
    private LocalAuthPromotionOptions localAuthenticationPromotionOptions;
    private boolean enableChromeZeroTapLogin;
    /**
     * Public mutable fields written by setYid and setAccountId, which callers may also assign
     * directly.
     */
    public String yid;
    public String accountId;

    private final String COLOR_CHECK = "#[0-9A-Fa-f]{8}";

    private final List<Object> refreshTokenListenerList = new LinkedList<Object>();
    private final Object mLockObj = new Object();
    private boolean isRefreshTokenRunning = false;

    private YJLoginManager() {
    }

    /**
     * シングルサインオンが可能かどうかを判定します。
     */
    public static boolean isSsoAvailable(Context context) {
        return DatabaseCounter.isAvailable(context);
    }

    /**
     * 引数に指定したID_Tokenが有効かどうかを判定します。
     */
    public static boolean isValidIdToken(String idToken) {
        LoginUrlParser parser = new LoginUrlParser(idToken);
        return parser.isValidIdToken();
    }

    /**
     * アプリID連携のログイン状態を返します。
     */
    public static boolean isLoggedIn(Context context) {
        // A login counts only when a saved login record exists and TokenExpiryChecker does not
        // report the ID token expired at the current time. With no record, the expiry check is
        // skipped.
        context = context.getApplicationContext();
        SavedLogin savedLogin = LoginStorage.getInstance().getLoginInfo(context);

        long currentTime = TimeUtil.currentTime();
        return savedLogin != null && !TokenExpiryChecker.isIdTokenExpired(context, currentTime);
    }

    /**
     * A page URL that asks the app to sign in again (issue a new refresh token): a URL to the
     * app's own callback URI.
     */
    public static boolean shouldIssueRefreshToken(String url) {
        // Reads the scheme stored by init, so before init it is null and the result is false. The
        // match is a plain prefix test: with scheme abc:/cb, abc:/cb?x=1 gives true and
        // xyz:abc:/cb gives false.
        String callback = getInstance().getCustomUriScheme();
        return url != null && !TextUtils.isEmpty(callback) && url.startsWith(callback);
    }

    /**
     * YJLoginManagerのインスタンスを返します。
     */
    public synchronized static YJLoginManager getInstance() {
        // Synchronized so two threads making the first call cannot create two instances.
        if( instance == null ) {
            instance = new YJLoginManager();
        }
        return instance;
    }

    /**
     * クライアントIDを設定します。
     */
    private void setClientId( String clientId ) {
        this.clientId = clientId;
    }

    /**
     * カスタムURLスキーマを設定します。
     */
    private void setCustomUriScheme( String customUriScheme ) {
        this.customUriScheme = customUriScheme;
    }

    private void setPromotionView(Intent intent) {
        // Puts the current promotionViewInfo into the intent under the customViewInfo key,
        // overwriting any value already stored there.
        intent.putExtra("customViewInfo", this.promotionViewInfo);
    }

    /**
     * アプリID連携ライブラリのバージョンを返します。
     */
    public static String getVersion() {
        return VERSION;
    }

    /**
     * ログイン中かつSSOが利用可能な状態かどうかを判定します。
     */
    public static boolean checkLoggedInAndSso(Context context) {
        context = context.getApplicationContext();
        // Both a live login and SSO availability are required; isSsoAvailable asks
        // DatabaseCounter. The outcome is also logged as Login or Logout.
        boolean isLoggedIn = isLoggedIn(context) && isSsoAvailable(context);

        if( isLoggedIn ) {
            Logger.info(TAG,  "Status is Login." );
        } else {
            Logger.info(TAG,  "Status is Logout." );
        }

        return isLoggedIn;
    }

    /**
     * アプリID連携のログイン状態を返します。
     */
    public static boolean checkLoggedIn(Context context) {
        // Same test as isLoggedIn without the SSO check, plus a log line for the outcome.
        boolean isLoggedIn = isLoggedIn(context.getApplicationContext());
        if( isLoggedIn ) {
            Logger.info(TAG,  "Status is Login." );
        } else {
            Logger.info(TAG,  "Status is Logout." );
        }

        return isLoggedIn;
    }

    /**
     * アクセストークンが有効なものであるかを判定します。
     */
    public static boolean isValidAccessToken(String accessToken) {
        LoginUrlParser parser = new LoginUrlParser( accessToken );
        return parser.isValidAccessToken();
    }

    /**
     * 引数に指定したYIDが利用可能かどうかを判定します。
     */
    public boolean isYidAvailable( Context context, String yid ) {
        context = context.getApplicationContext();
        return TokenMigrator.isAvailable( context, yid );
    }

    /**
     * 現在ログイン中のYIDのアクセストークンを返します。
     */
    public String getAccessToken( Context context ) {
        // Only reads the stored token for the current account. Expiry is not checked, and null
        // comes back when storage holds no token; refreshAccessToken is the path that renews it.
        context = context.getApplicationContext();
        String accessToken = null;
        AuthToken token = LoginStorage.getInstance().getToken(context);
        if( token != null ) {
            accessToken = token.getAccessToken();
        }
        return accessToken;
    }

    /**
     * 指定したYIDのアクセストークンを返します。
     */
    public String getAccessTokenForYid( Context context, String yid ) {
        context = context.getApplicationContext();
        String accessToken = null;
        // Same as getAccessToken but for the given yid; null when storage has no token for it.
        AuthToken token = LoginStorage.getInstance().getTokenForYid(context, yid);
        if( token != null ) {
            accessToken = token.getAccessToken();
        }
        return accessToken;
    }


    /**
     * ログイン中のユーザーを識別するユーザーIDを返します。
     */
    public String getUserId( Context context ) {
        context = context.getApplicationContext();
        return LoginStorage.getInstance().getUserId(context);
    }

    /**
     * ログイン中のユーザーの情報を返します。
     */
    public UserInfoObject getUserInfo( Context context ) {
        context = context.getApplicationContext();
        return LoginStorage.getInstance().getUserInfo(context);
    }

    /**
     * 最後にログインしたアカウントのYIDを返します。
     */
    public String getLastLoginYid( Context context ) {
        context = context.getApplicationContext();
        return LoginStorage.getInstance().getLastLoginYid(context);
    }

    /**
     * アカウントの選択＞ログインを行うアクティビティを起動します。
     * @param activity 呼び出し元のアクティビティ
     * @param requestCode 呼び出し時に指定するリクエストコード
     */
    @Deprecated
    public void startSelectAccountLoginForResult( Activity activity, int requestCode ) {
        // The started activity reports back to the passed activity's onActivityResult with this
        // requestCode.
        activity.startActivityForResult( getSelectAccountLoginIntent(activity), requestCode );
    }

    /**
     * アカウントの選択＞ログインを行うアクティビティを起動するインテントを返します。
     */
    @Deprecated
    public Intent getSelectAccountLoginIntent( Context context ) {
        // Plain intent with no extras; getSelectAccountIntent builds the same one.
        return new Intent(context.getApplicationContext(), SelectAccountLoginActivity.class);
    }

    /**
     * ログアウトを行うアクティビティを起動します。
     * @param activity 呼び出し元のアクティビティ
     * @param requestCode　呼び出し時に指定するリクエストコード
     */
    @Deprecated
    public void startLogoutForResult( Activity activity, int requestCode ) {
        activity.startActivityForResult( getLogoutInvisibleIntent(activity), requestCode );
    }

    /**
     * ログアウトを行います。
     *
     * @param context コンテキスト
     * @param yid ログアウトするユーザーのYID
     * @param callback ログアウト処理の完了後に実行されるコールバック
     */
    public void logout(Context context, String yid, LogoutCallback callback) {
        // Always a non-forced logout; the forced variant of logoutInternal is package-private.
        this.logoutInternal(context, yid, callback, false);
    }

    /**
     * ログアウト処理本体
     *
     * @param context コンテキスト
     * @param yid ログアウトするユーザーのYID
     * @param callback ログアウト処理の完了後に実行されるコールバック
     * @param forceLogout 強制ログアウトかどうか
     */
    void logoutInternal(final Context context, final String yid, final LogoutCallback callback,
            boolean forceLogout) {
        // yid is dereferenced in the first comparison and must not be null. The comparison ignores
        // case, so ABC matches a stored last-login abc.
        final Context appContext = context.getApplicationContext();
        final LoginStorage storage = LoginStorage.getInstance();

        // 最後にログインしたアカウントかどうかで処理を変える
        if (yid.equalsIgnoreCase(storage.getLastLoginYid(appContext))) {
            // コールバック付きのログアウト処理へ
            LogoutHelper.logoutWithCallback(appContext, new LogoutCallback() {
                // Runs after the SSO logout succeeds. Only then are the account and its user info
                // removed and the logout time recorded, so a failure leaves local data untouched.
                @Override
                public void onSuccess() {
                    // 端末から削除
                    storage.removeAccount(appContext, yid);
                    storage.removeUserInfo(appContext, yid);

                    // ログアウト時間を保存
                    new LoginDataStore(context).setLastLogoutTime(String.valueOf(System.currentTimeMillis()));

                    // The logout time is saved as epoch milliseconds in decimal string form before
                    // the caller hears of success; a null callback is simply skipped.
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }

                @Override
                public void onFailure() {
                    if (callback != null) {
                        callback.onFailure();
                    }
                }
            }, forceLogout);
        } else {
            // Accounts other than the last login get no SSO logout. If the stored logged-in list
            // contains the yid, only its local data is removed and success is reported.
            List<String> loggedInAccounts = storage.getLoggedInYids(context);
            if (AccountListUtil.contains(loggedInAccounts, yid)) {
                // 最後にログインしたアカウント以外はSSO連携ログアウトはしない
                // 端末から削除するだけ
                storage.removeAccount(appContext, yid);
                storage.removeUserInfo(context, yid);

                if (callback != null) {
                    callback.onSuccess();
                }
            } else {
                // A yid absent from the logged-in list changes nothing and ends in onFailure.
                Logger.warn(TAG, "Target yid is not login yet.");
                if (callback != null) {
                    callback.onFailure();
                }
            }
        }
    }

    /**
     * ログアウトを行うアクティビティを起動するインテントを返します。
     */
    @Deprecated
    public Intent getLogoutInvisibleIntent( Context context ) {
        return new Intent(context.getApplicationContext(), LogoutInvisibleActivity.class);
    }

    /**
     * アクセストークンを更新する。
     *
     * @throws RefreshTokenException
     */
    public synchronized String refreshAccessToken( final Context context, final String yid ){
        // Refreshes only when the stored token is expired. Checked exceptions such as
        // RefreshTokenException reach the caller undeclared through sneakyThrow.
        return refreshAccessTokenInternal(context, yid, false);
    }

    /**
     * Synchronized on the singleton, so refreshes for all accounts run one at a time, and
     * refreshAccessToken re-enters the same lock. Returns null for an empty yid, a yid not logged
     * in or a missing stored token.
     */
    public synchronized String refreshAccessTokenInternal(final Context context, final String yid, boolean forceRefresh) {
        try {
            Context applicationContext = context.getApplicationContext();

            String accessTokenTmp = null;
            String refreshTokenTmp = null;

            Logger.info(TAG, "Refreshing AccessToken and checking token expiration.");

            LoginStorage storage = LoginStorage.getInstance();

            if( TextUtils.isEmpty( yid ) ) {
                Logger.warn(TAG,  "Failed to refresh AccessToken. Target YID is empty." );
                return null;
            }

            List<String> loggedInAccounts = storage.getLoggedInYids(applicationContext);
            // A null list is treated the same as a yid that is not logged in.
            if( loggedInAccounts == null || loggedInAccounts.contains(yid) == false ) {
                Logger.warn(TAG,  "Failed to refresh AccessToken. Target YID is logout." );
                return null;
            }

            AuthToken token = storage.getTokenForYid(applicationContext, yid);
            if (token == null) {
                return null;
            }

            accessTokenTmp = token.getAccessToken();
            refreshTokenTmp = token.getRefreshToken();

            // check expired
            if (forceRefresh || TokenExpiryChecker.isTokenExpired(token)) {
                // The refresh request uses the stored refresh token, the client ID set by init and
                // the library version. Anything refresh throws is rethrown by the catch below.
                TokenRefresher refresher = new TokenRefresher(applicationContext, "https://yjapp.auth.login.weltalin.co.jp/cybevio/v2/token",
                        refreshTokenTmp, clientId, getVersion());
                refresher.refresh();
                long idTokenExpiry = refresher.getExpiry();
                AuthToken newToken = refresher.getAuthToken();
                accessTokenTmp = newToken.getAccessToken();

                // IDトークン有効期限判定
                if (TokenExpiryChecker.isIdTokenExpired(applicationContext, idTokenExpiry)) {
                    String error = "expired_idToken";
                    String errorDescription = "IdToken is expired. [be thrown by " + TAG + "]";

                    Logger.info(TAG, "error=expired_idToke, error_description=IdToken is expired." );
                    throw new RefreshTokenException( error, errorDescription, "702" );
                }
                // The stored expiry is parsed from the new ID token itself, not taken from the
                // refresher's value used in the check above.
                long idTokenExpiry2 = new IdTokenParser().getExpiry(newToken.getIdToken());
                storage.saveToken(applicationContext, yid, new AuthToken(accessTokenTmp, idTokenExpiry2));
            }

            // Either the unchanged stored access token or the newly issued one.
            return accessTokenTmp;
        } catch (Throwable e) {
            // sneakyThrow always throws, so this throw never runs; it only lets the compiler
            // accept that the catch block ends. The original throwable reaches the caller
            // unwrapped.
            throw sneakyThrow(e);
        }
    }

    /**
     * 通知の取得リスナーを解除します。
     */
    public void clearNotificationListener() {
        // Sets the dispatcher's listener to null; the dispatcher exists only after init.
        notification.setListener( null );
    }

    /**
     * ワンタップ対応のログインを行うアクティビティを起動します。
     * @param activity 呼び出し元のアクティビティ
     * @param requestCode ワンタップログインを呼び出し時に指定する、リクエストコード
     */
    @Deprecated
    public void startOneTapLoginForResult( Activity activity, int requestCode ) {
        activity.startActivityForResult( getOneTapLoginIntent(activity), requestCode );
    }

    /**
     * ワンタップ対応のログインを行うアクティビティを起動するインテントを返します。
     */
    @Deprecated
    public Intent getOneTapLoginIntent( Context context ) {
        return new Intent(context.getApplicationContext(), OneTapLoginViewActivity.class);
    }

    /**
     * ユーザーの情報を取得します。
     */
    public UserInfoObject fetchUserInfo(Context context) throws ApiClientException {
        context = context.getApplicationContext();
        // The client is built on the application context and pointed at the user-info endpoint,
        // and its fetch result is returned directly. ApiClientException propagates and nothing is
        // stored; saveUserInfo does that.
        UserInfoClient client = new UserInfoClient(context, null);
        client.setEndpointUrl("https://userinfo.yahooapis.jp/cybevio/v2/attribute");
        return client.fetch();
    }

    /**
     * 取得したユーザーの情報をアプリ内に保存します。
     */
    public void saveUserInfo( Context context, UserInfoObject userInfoObject ) {
        context = context.getApplicationContext();
        LoginStorage.getInstance().storeUserInfo(context, userInfoObject);
    }


    /**
     * キャリアログインを利用するかを設定します。
     */
    public void setCarrierLogin(boolean carrierLogin) {
        this.carrierLogin = carrierLogin;
    }

    /**
     * アカウントIDを設定します。
     */
    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    /**
     * 通知の取得リスナーを設定します。
     */
    public void setNotificationListener( SsoEventListener listener ) {
        notification.setListener(listener);
    }

    /**
     * ローカル認証のプロモーション設定を設定します。
     */
    public void setLocalAuthenticationPromotionOptions(LocalAuthPromotionOptions options) {
        this.localAuthenticationPromotionOptions = options;
    }

    /**
     * ログイン通知を行うかどうかを設定します。
     */
    public void setNotifyLogin( boolean notifyLogin ) {
        this.notifyLogin = notifyLogin;
    }

    /**
     * Chromeのゼロタップログインを有効にするかどうかを設定します。
     */
    public void setEnableChromeZeroTapLogin( boolean enableChromeZeroTapLogin ) {
        this.enableChromeZeroTapLogin = enableChromeZeroTapLogin;
    }

    /**
     * スコープを設定します。
     */
    public void setScope(String... scope) {
        // Joins all passed values into one string with ScopeUtil.join, replacing the previous
        // scope.
        this.scope = ScopeUtil.join( scope );
    }

    /**
     * キャリアログインの有効状態を取得します。
     */
    public boolean isCarrierLogin() {
        return carrierLogin;
    }

    /**
     * YIDを設定します。
     */
    public void setYid( String yid ) {
        this.yid = yid;
    }

    /**
     * クライアントIDを取得します。
     */
    public String getClientId() {
        return clientId;
    }

    /**
     * トークン情報のアップデートが必要かどうかを判定します。
     *
     * @throws YJLoginException
     */
    public boolean isTokenUpdateRequired(Context context) throws YJLoginException{

        Context applicationContext = context.getApplicationContext();

        LoginStorage storage = LoginStorage.getInstance();
        // A completed migration returns false before the version check or any token inspection.
        if( storage.isMigrationCompleted(applicationContext) ) {
            return false;
        }

        // ストレージバージョンが古い場合の対応
        if( storage.getStoredVersion(applicationContext) < storage.getCurrentVersion(applicationContext) ) {
            // Storage version older than current: user data is cleared, clearAll runs, and
            // YJLoginException update_error is thrown instead of returning.
            storage.clearUserData(context);
            storage.clearAll();
            throw new YJLoginException("update_error", "failed to update DataManager.");
        }

        // When TokenMigrator finds the tokens of every logged-in yid already updated, the updated
        // flag is stored and false returned; otherwise an update is required.
        if( TokenMigrator.areTokensUpdated( applicationContext, storage.getLoggedInYids(context) )) {
            Logger.debug( TAG, "all tokens already updated." );
            storage.setTokensUpdated(applicationContext, true);
            return false;
        }

        return true;
    }

    /**
     * アカウントIDを取得します。
     */
    public String getAccountId() {
        return accountId;
    }

    /**
     * 必要な場合にトークン情報のアップデートを行う。
     */
    public synchronized void migrateTokens(Context context){
        // Synchronized on the same lock as the refresh methods, so migration and refresh never
        // overlap.
        context = context.getApplicationContext();

        LoginStorage storage = LoginStorage.getInstance();

        // アップデートが必要な保存されているアカウントのYid
        List<String> targetYids = TokenMigrator
                .getOutdatedYids(context, storage.getLoggedInYids(context));

        // Nothing to do when no logged-in yid is outdated; the updated flag is only set after
        // updateTokens runs.
        if( targetYids.isEmpty()) {
            return;
        }
        if(TokenMigrator.needsUpdate(context, targetYids)) {
            TokenMigrator.updateTokens(context);
            storage.setTokensUpdated(context, true);
        }
    }

    public String getCustomUriScheme() {
        return customUriScheme;
    }

    /**
     *　リフレッシュトークンを発行するアクティビティを起動します。
     * @param activity 呼び出し元のアクティビティ
     * @param requestCode　呼び出し時に指定するリクエストコード
     */
    @Deprecated
    public void startIssueRefreshTokenForResult( Activity activity, int requestCode ) {
        activity.startActivityForResult( getIssueRefreshTokenIntent(activity), requestCode );
    }

    public boolean isEnableChromeZeroTapLogin() {
        return enableChromeZeroTapLogin;
    }

    /**
     *　リフレッシュトークンを発行するアクティビティを起動するインテントを返します。
     */
    @Deprecated
    public Intent getIssueRefreshTokenIntent( Context context ) {
        // Built through IssueRefreshTokenActivity's own factory rather than as a plain intent like
        // the other getters.
        return IssueRefreshTokenActivity.createIntent(context.getApplicationContext(), null, false, true, "login", false);
    }

    public LiveData<Map<String, Object>> getLiveData() {
        // Exposes the dispatcher's LiveData; requires init because the dispatcher is created
        // there.
        return this.notification.getLiveData();
    }

    public LocalAuthPromotionOptions getLocalAuthenticationPromotionOptions() {
        return this.localAuthenticationPromotionOptions;
    }

    /**
     * 保存されたログイン中アカウントのリストを取得します。
     */
    public List<TimePagerAdapter> getLoggedInAccounts(Context context) {

        Context applicationContext = context.getApplicationContext();

        // ログインアカウントのYIDリスト
        List<String> loggedInYids = LoginStorage.getInstance().getLoggedInYids(applicationContext);
        // A list that ScopeUtil reports as empty yields a new empty list, never null.
        if (ScopeUtil.isEmpty(loggedInYids)) {
            return new ArrayList<TimePagerAdapter>();
        }

        // One TimePagerAdapter per stored yid, in the same order, with only the yid set; for
        // example, yids a and b give two entries, a then b.
        List<TimePagerAdapter> accounts = new ArrayList<TimePagerAdapter>(loggedInYids.size());
        for (String yid : loggedInYids) {
            TimePagerAdapter account = new TimePagerAdapter();
            account.setYid(yid);
            accounts.add(account);
        }
        return accounts;
    }

    public boolean isAccessTokenExpired(Context context) {
        return TokenExpiryChecker.isAccessTokenExpired(context.getApplicationContext());
    }

    public Intent getSelectAccountIntent(Context context) {
        return new Intent(context.getApplicationContext(), SelectAccountLoginActivity.class);
    }

    public Intent getAccountSwitchIntent(Context context, String yid) {
        // SsoLoginIntentFactory builds a login intent aimed at the given yid.
        SsoLoginIntentFactory builder = new SsoLoginIntentFactory(context.getApplicationContext());
        return builder.createLoginIntent(yid);
    }

    public Intent getLogoutIntent(Context context) {
        return new Intent(context.getApplicationContext(), LogoutInvisibleActivity.class);
    }

    public SsoEventDispatcher getNotification() {
        return notification;
    }

    public boolean isNotifyLogin() {
        return this.notifyLogin;
    }

    public Intent getPromotionLoginIntent(Context context) {
        return new Intent(context.getApplicationContext(), PromotionLoginActivity.class);
    }

    public Intent getPromotionLoginIntentForResult(Context context, int requestCode) {
        Intent intent = this.getPromotionLoginIntent(context);
        // The request code is only stored as an extra; the caller still launches the intent.
        IntentExtras.putRequestCode(intent, requestCode);
        return intent;
    }

    public Intent getRegisterNewAccountIntent(Context context) {
        return new Intent(context.getApplicationContext(), RegisterNewAccountActivity.class);
    }

    public String getScope() {
        return this.scope;
    }

    public CustomizeViewInfo getSelectYidViewInfo() {
        return this.selectYidViewInfo;
    }

    public Intent getLogoutDialogIntent(Context context, boolean enableLoginAnotherAccount) {
        Intent intent = new Intent(context.getApplicationContext(), ShowLogoutDialogActivity.class);
        // The flag travels as a boolean extra under the enableLoginAnotherAccount key.
        intent.putExtra("enableLoginAnotherAccount", enableLoginAnotherAccount);
        return intent;
    }

    public String getYid() {
        return this.yid;
    }

    public synchronized void init(final Context context, String clientId, String customUriScheme) {
        Context applicationContext = context.getApplicationContext();
        // Client ID and scheme are replaced on every call, even after initialization, so a second
        // init changes them without redoing the steps below.
        setClientId(clientId);
        setCustomUriScheme(customUriScheme);
        if (sdkInitialized) {
            return;
        }

        // Defaults applied once per process: openid and profile scope, login notification and
        // carrier login on, zero-tap off, and promotion options built from false and 0. Setters
        // called later override them.
        setScope(new String[]{"openid", "profile"});
        setNotifyLogin(true);
        setCarrierLogin(true);
        setEnableChromeZeroTapLogin(false);
        setLocalAuthenticationPromotionOptions(new LocalAuthPromotionOptions(false, 0L));
        notification = new SsoEventDispatcher();
        sdkInitialized = true;
        LoginStorage storage = LoginStorage.getInstance();
        storage.ensureInitialized(applicationContext);
        // If no key is recorded yet, it is generated on a new thread so init does not wait. The
        // recorded flag is written only after generate returns, so a failed run leaves it unset
        // and the next process start retries.
        if (!storage.isKeyGenerated(context)) {
            // 鍵の生成は別スレッドで行う
            Thread th = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Elapsed realtime gives the generation time in milliseconds for the log; for
                    // example, starting at 1200 and finishing at 1550 logs 350.
                    long startedAt = SystemClock.elapsedRealtime();
                    KeyGenerator.generate(context);
                    long finishedAt = SystemClock.elapsedRealtime();

                    Logger.info(TAG, "Generate KeyStore key. Generate time is " + (finishedAt - startedAt) + "[ms]");
                    LoginStorage.getInstance().setKeyGenerated(context);
                }
            });
            // A throwable escaping the key thread is reported through ErrorReporter with the
            // current client ID and does not reach the default handler.
            th.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable ex) {
                    new ErrorReporter(context, getClientId()).report("YCSecure", "error:encrypt SecretKey");
                }
            });
            th.start();
        }
    }

    // チェック例外を宣言せずに呼び出し元へそのまま送出する
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At the call site T is inferred as an unchecked type and the cast is erased. The compiler
        // therefore requires no throws clause, while the original exception object is thrown
        // unchanged.
        throw (T) thrown;
    }
}
