/*
 * Static checks of stored token lifetimes against the current time or a given timestamp. Tokens
 * come from the LoginStorage singleton, and all comparisons treat an expiry equal to the reference
 * time as still valid. isTokenExpired alone adds EXPIRATION_LEEWAY to the current time, so a token
 * close to its expiry already counts as expired.
 */
package app.sso;

import android.content.Context;

import storage.LoginStorage;
import token.AuthToken;
import token.IdToken;
import util.Logger;
import util.TimeUtil;

public class TokenExpiryChecker {

    // TAG
    private static final String TAG = "g0";

    // 猶予
    private static final long EXPIRATION_LEEWAY = 3600;

    /**
     * Returns null when no ID token is stored, otherwise its expiration boxed as a Long.
     */
    public static Long getIdTokenExpiry(Context context) {
        IdToken idToken;
        if ((idToken = LoginStorage.getInstance().loadIdToken(context)) == null) return null;
        return idToken.getExpiration();
    }

    /**
     * Access Tokenの有効期限をチェックする
     * @param context アプリケーションコンテキスト
     * @return True:有効期限切れ / False:有効期限内
     */
    public static boolean isAccessTokenExpired(Context context) {

        AuthToken yJLoginToken;

        // トークンの取得
        if ((yJLoginToken = LoginStorage.getInstance().loadLoginToken(context)) == null) {
            // With no stored access token this reports not expired, the opposite of the ID-token
            // check below.
            return false;
        }

        long accessTokenExp = yJLoginToken.getAccessTokenExpiration();
        long currentTime = TimeUtil.currentTime();

        Logger.debug(TAG, "accessTokenExp : " + accessTokenExp);
        Logger.debug(TAG, "currentTime : " + currentTime);

        // 有効期限を越えていないかチェック
        if (accessTokenExp - currentTime >= 0) {
            Logger.info(TAG, "AccessToken is not expired.");
            return false;
        }

        Logger.info(TAG, "AccessToken is expired.");
        return true;
    }

    /**
     * Access Tokenの有効期限をチェックする
     * @param yJLoginToken ログイントークン
     * @return True:有効期限切れ / False:有効期限内
     */
    public static boolean isTokenExpired(AuthToken yJLoginToken) {

        // Works on a passed token instead of the stored one, which must not be null.
        long currentTime = TimeUtil.currentTime();

        long accessTokenExp = yJLoginToken.getAccessTokenExpiration();

        Logger.debug(TAG, "accessTokenExp : " + accessTokenExp);
        Logger.debug(TAG, "currentTime + EXPIRATION_LEEWAY: " + (currentTime + EXPIRATION_LEEWAY));

        // 有効期限内か否かのチェック
        if (accessTokenExp - (currentTime + EXPIRATION_LEEWAY) >= 0) {
            Logger.info(TAG, "AccessToken is not expired.");
            return false;
        }

        Logger.info(TAG, "AccessToken is expired.");
        return true;
    }

    /**
     * ID Tokenの有効期限をチェックする
     * @param context アプリケーションコンテキスト
     * @param responseTime タイムスタンプ
     * @return True:有効期限切れ / False:有効期限内
     */
    public static boolean isIdTokenExpired(Context context, long responseTime) {

        Long idToken_expiredTime;

        // トークンの取得・空チェック
        if ((idToken_expiredTime = TokenExpiryChecker.getIdTokenExpiry(context)) == null) {
            return true;
        }

        // Unboxed only after the null check above.
        long expiredTime = idToken_expiredTime;

        Logger.debug(TAG, "idToken_expiredTime : " + expiredTime);
        Logger.debug(TAG, "responseTime : " + responseTime);

        // 有効期限を越えていないかチェック
        if (expiredTime - responseTime >= 0) {
            Logger.info(TAG, "IdToken is not expired.");
            return false;
        }

        Logger.info(TAG, "IdToken is expired.");
        return true;
    }
}
