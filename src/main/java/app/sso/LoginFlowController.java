/*
 * Runs one login attempt from authorization URL to stored tokens. startLogin makes sure a user id
 * is known, possibly restoring it from shared data, then builds the authorization URI;
 * loadAuthorizationUrl opens it through a native helper when serviceType is "none" or through a
 * WebView helper otherwise. The authorization callback starts a token loader, and onTokenLoaded
 * saves the tokens, updates the session and notifies the listener. After success or failure the
 * listener and activity are dropped, so each instance serves one attempt. setState must come
 * before startLogin for its value to reach the URI builder.
 */
package app.sso;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;

import oauth.TokenResult;
import token.IdToken;
import app.login.AuthorizationListener;
import app.login.AuthorizationUrlBuilder;
import app.login.NativeAuthHelper;
import app.login.WebAuthHelper;
import app.loginstate.LoginStateStore;
import app.session.SessionUpdater;
import app.shared.SharedDataReadCallback;
import app.shared.SharedDataReader;
import app.shared.SharedDataWriteCallback;
import app.shared.SharedDataWriter;
import storage.LoginStorage;
import util.Logger;
import app.util.UserStorageUtil;
import auth.token.OnTokenLoadedListener;
import auth.token.TokenLoaderCallbacks;

import jp.co.weltalin.cybevio.YJLoginManager;
import jp.co.weltalin.cybevio.core.oidc.idtoken.IdTokenException;
import jp.co.weltalin.cybevio.sdk.SharedData;
import jp.co.weltalin.cybevio.sso.SSOLoginTypeDetail;
import jp.co.weltalin.cybevio.sso.YJLoginException;
import jp.co.weltalin.cybevio.sso.api.authorization.AuthorizationResult;

/**
 * ログイン処理を司る役割を担うクラス
 * ログイン結果を一時的に保持する
 */
public class LoginFlowController implements AuthorizationListener, OnTokenLoadedListener {
    private static final String TAG = "v";

    /**
     * Set to null when the attempt ends, so later callbacks on this instance reach no listener.
     */
    private LoginFlowListener listener;

    private final String serviceType;
    private final SSOLoginTypeDetail loginType;
    /**
     * Passed to the authorization URI builder; stays null unless setState was called first.
     */
    private String state;

    /**
     * Set on authorization success, then read again when the token is saved and when success is
     * reported.
     */
    protected AuthorizationResult authorizationResult;
    // Contexts
    private Context appContext;
    /**
     * Needed by the helpers and the loader manager; nulled once the attempt ends.
     */
    private FragmentActivity activity;
    /**
     * Which helper is created depends on serviceType in loadAuthorizationUrl.
     */
    private NativeAuthHelper nativeAuthHelper;
    private WebAuthHelper webAuthHelper;

    /**
     * Closes the native helper if one was used, then ends the attempt with the error code wrapped
     * in an exception.
     */
    @Override
    public void onAuthorizationFailed(String errorCode) {
        Logger.info(TAG, "Authorization failed. errorCode:" + errorCode);
        if(nativeAuthHelper != null) {
            nativeAuthHelper.finish();
        }
        notifyLoginFailed(new YJLoginException(errorCode, "failed to authorization."));
    }

    @Override
    public void onAuthorizationSuccess(AuthorizationResult result) {
        Logger.debug(TAG, "Authorization success.");
        if(nativeAuthHelper != null) {
            nativeAuthHelper.finish();
        }
        // With the native flow (serviceType "none") onAuthorized is not sent.
        if(!"none".equals(this.serviceType) && this.listener != null) {
            this.listener.onAuthorized();
        }

        this.authorizationResult = result;

        // The loader reads its input from this bundle: the nonce from LoginStateStore and the a()
        // and b() values of the result under the keys code and id_token.
        Bundle bundle = new Bundle();
        bundle.putString("nonce", LoginStateStore.getNonce());
        bundle.putString("code", this.authorizationResult.a());
        bundle.putString("id_token", this.authorizationResult.b());

        TokenLoaderCallbacks callbacks = new TokenLoaderCallbacks(appContext, this);
        // Loader id 0 on the activity's loader manager; initLoader reuses an existing loader with
        // that id instead of creating a new one.
        LoaderManager.getInstance(activity).initLoader(0, bundle, callbacks);
    }

    @Override
    public void onTokenLoaded(final TokenResult token) {
        Logger.debug(TAG, "onGetTokenLoaderFinished.");

        if(token == null) {
            notifyLoginFailed(new YJLoginException("get_token_error", "failed to get token."));
            return;
        }

        // Tokens are saved before the session is updated and success is reported; a save failure
        // stops the chain with save_token_error.
        if(!this.saveToken(token)) {
            Logger.error(TAG, "failed to save token.");
            notifyLoginFailed(new YJLoginException("save_token_error", "failed to save token"));
            return;
        }

        SessionUpdater.update(appContext);

        LoginFlowController.this.notifyLoginSuccess();
    }

    /**
     * コンストラクタ
     * @param activity Activity context
     */
    public LoginFlowController(FragmentActivity activity, LoginFlowListener listener, String serviceType,
                               SSOLoginTypeDetail nextLoginType) {
        this.activity = activity;
        // Kept apart from the activity so storage and loaders still have a context after the
        // activity reference is cleared.
        this.appContext = activity.getApplicationContext();
        this.listener = listener;
        this.serviceType = serviceType;
        this.loginType = nextLoginType;
    }

    /**
     * ログインを開始するときに呼び出すメソッド
     */
    public void startLogin() {
        Uri authUri;
        // With no user id in memory, it is looked up in shared data first and the URI is built
        // inside the read callback, so loading starts only after the read finishes.
        if (TextUtils.isEmpty(YJLoginManager.getInstance().getYid())) {
            SharedDataReader yidSharedDataStore = new SharedDataReader(appContext);
            yidSharedDataStore.read(new SharedDataReadCallback() {
                @Override
                public void onRead(SharedData sharedData) {
                    // A missing or empty shared id leaves the manager unchanged; the login still
                    // goes ahead.
                    if (sharedData != null && !TextUtils.isEmpty(sharedData.c())) {
                        YJLoginManager.getInstance().setYid(sharedData.c());
                    }
                    LoginFlowController.this.loadAuthorizationUrl(AuthorizationUrlBuilder
                            .buildAuthorizationUriWithService(serviceType, LoginFlowController.this.loginType, LoginFlowController.this.state));
                }
            });
        } else {
            authUri = AuthorizationUrlBuilder.buildAuthorizationUriWithService(this.serviceType, this.loginType, this.state);
            this.loadAuthorizationUrl(authUri);
        }
    }

    /**
     * 認可URLの読み込みを開始する
     */
    public void loadAuthorizationUrl(Uri authUri) {
        // "none" takes the native helper and returns before onWebLoginStart; any other value, null
        // included, takes the WebView helper.
        if("none".equals(this.serviceType)) {
            this.nativeAuthHelper = new NativeAuthHelper(this);
            this.nativeAuthHelper.start(activity, authUri);
            return;
        }

        if(this.listener != null) {
            this.listener.onWebLoginStart();
        }
        this.webAuthHelper = new WebAuthHelper(activity);
        this.webAuthHelper.start(authUri, this);
    }

    /**
     * 認可処理に使用するWebViewの取得
     * @return WebView（未使用時はnull）
     */
    public WebView getWebView() {
        return webAuthHelper != null? webAuthHelper.getWebView() : null;
    }

    /**
     * Derives the user id from the ID token and stores the token result, ID token and id under it;
     * if the ID token cannot be parsed, it returns false before storing anything.
     */
    private boolean saveToken(TokenResult token) {
        LoginStorage storage = LoginStorage.getInstance();
        String idToken = authorizationResult.b();

        String yid;
        try {
            yid = new IdToken(idToken).getYid();
        } catch (IdTokenException e) {
            Logger.error(TAG, "error=" + e.getMessage());
            return false;
        }

        // Runs before the three saves below, which are keyed by the same id.
        UserStorageUtil.prepare(appContext, yid);
        storage.saveLoginToken(appContext, yid, token);
        storage.saveIdToken(appContext, yid, idToken);
        storage.saveYid(appContext, yid);

        return true;
    }

    /**
     * ログイン成功時に呼び出すメソッド
     */
    protected void notifyLoginSuccess() {
        if(this.listener != null) {
            // When d() is non-null it goes to onLoginSuccessWithData; otherwise the listener gets
            // plain onLoginSuccess.
            if(authorizationResult != null && authorizationResult.d() != null) {
                this.listener.onLoginSuccessWithData(this.authorizationResult.d());
            } else {
                this.listener.onLoginSuccess();
            }
        }

        // Publishes the current id, the result's b() value and the stored data's string form, or
        // an empty string when none is stored, to shared data; the write callback ignores
        // completion.
        SharedData sharedData = new SharedData("", YJLoginManager.getInstance().getYid(),
                authorizationResult.b(),
                LoginStorage.getInstance().loadStoredData(appContext) == null ? ""
                        : LoginStorage.getInstance().loadStoredData(appContext).toString());
        new SharedDataWriter(appContext).write(sharedData, new SharedDataWriteCallback() {
            @Override
            public void onWritten() {
            }
        });

        // cleanup
        this.activity = null;
        this.listener = null;
    }

    /**
     * ログイン失敗を通知する
     * @param e ログイン失敗時の例外
     */
    private void notifyLoginFailed(YJLoginException e) {
        // Reports the failure once, then drops the listener and activity so the finished attempt
        // holds no UI references.
        if (this.listener != null) {
            this.listener.onLoginFailed(e);
        }
        this.listener = null;
        this.activity = null;
    }

    /**
     * stateの設定を行う
     * @param state state
     */
    public void setState(String state) {
        this.state = state;
    }

}
