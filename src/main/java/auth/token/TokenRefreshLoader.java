/*
 * Checks an ID token in the background, then exchanges an authorization code for access and
 * refresh tokens. loadInBackground first verifies the ID token against the login manager's client
 * id, the nonce and the code. If that check fails, it returns null without sending the token
 * request. Otherwise it builds a token request from the login manager's settings and returns a new
 * TokenResult holding the access token, the converted expiry and the refresh token.
 */
package auth.token;

import android.content.Context;

import idtoken.IdTokenVerifier;

import jp.co.weltalin.cybevio.YJLoginManager;
import jp.co.weltalin.cybevio.core.oauth2.RefreshTokenException;

import oauth.TokenRequest;
import oauth.TokenResult;

import util.DebugLogger;
import util.ExpirationCalculator;

/**
 * IDトークンを検証し、認可コードで取得したアクセストークン等から新しいインスタンスを返却
 * */
public class TokenRefreshLoader extends androidx.loader.content.AsyncTaskLoader<TokenResult> {

    private static final String logTag = "a";

    private final String nonce;
    private final String idToken;
    private final String code;

    /**
     * @param nonce nonce
     * @param token IDトークン
     * @param code 認可コード
     */
    public TokenRefreshLoader(Context context, String nonce, String token, String code) {
        super(context);

        this.nonce = nonce;
        this.idToken = token;
        this.code = code;
    }

    @Override
    public TokenResult loadInBackground() {
        TokenResult result = null;

        try {
            DebugLogger.log(logTag, "Verification of IdToken of Grant endpoint.");
            YJLoginManager loginManager = YJLoginManager.getInstance();
            boolean isSuccess = IdTokenVerifier.verify(idToken, loginManager.getClientId(), nonce, code, null, null);
            if (!isSuccess) {
                return null;
            }

            // 認証コードを使ってトークンを取得
            DebugLogger.log(logTag, "Request Access Token and Refresh Token.");
            TokenRequest requestToken = new TokenRequest(getContext().getApplicationContext(),
                    "https://yjapp.auth.login.weltalin.co.jp/cybevio/v2/token",
                    code,
                    loginManager.getCustomUriScheme(),
                    loginManager.getClientId(),
                    loginManager.getAccountId(),
                    YJLoginManager.getVersion()
            );
            requestToken.execute();
            TokenResult tokenResult = requestToken.getTokenResult();
            long expiresIn = tokenResult.getExpiresIn();
            String accessToken = tokenResult.getAccessToken();
            String refreshToken = tokenResult.getRefreshToken();
            // The expiry from the response is passed through ExpirationCalculator instead of being
            // stored as received.
            long tokenExpiresIn = new ExpirationCalculator().toExpirationTime(expiresIn);
            loginManager.setAccountId("");

            result = new TokenResult(accessToken, tokenExpiresIn, refreshToken);
        } catch (RefreshTokenException e) {
        }

        // A RefreshTokenException thrown during the steps above is caught, and the method then
        // returns null as well.
        return result;
    }

    @Override
    protected void onStartLoading() {
        // No earlier result is kept, so every start repeats both the verification and the token
        // request.
        forceLoad();
    }
}
