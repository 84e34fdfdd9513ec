/*
 * Keeps every value in one SharedPreferences file through the application context, with
 * per-account keys formed as a prefix plus the yid ("at.", "rt.", "it.", "exp.", "ui."), the
 * signed-in list as one newline-joined "yids" string whose last entry is the most recent sign-in,
 * and "last_yid" naming the current account. The token, ID token and user-info getters without a
 * yid argument read through "last_yid", so they give null until saveLogin or setCurrentYid has set
 * it. clearAll only drops the cached singleton and leaves the stored preferences in place, while
 * clearUserData empties the file.
 */
package storage;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.weltalin.cybevio.core.oidc.UserInfoObject;
import savedlogin.SavedLogin;
import oauth.TokenResult;
import token.AuthToken;
import token.IdToken;

/**
 * Stand-in for the login SDK's account store: the signed-in accounts (yids), the last signed-in
 * one, and each account's tokens and user info, in an app-private SharedPreferences file.
 */
public class LoginStorage {
    private static final String PREFS = "cybevio_standin_login";
    private static final int CURRENT_VERSION = 1;
    private static LoginStorage instance;

    public static synchronized LoginStorage getInstance() {
        if (instance == null) {
            instance = new LoginStorage();
        }
        return instance;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void ensureInitialized(Context context) {
        SharedPreferences p = prefs(context);
        if (!p.contains("version")) {
            p.edit().putInt("version", CURRENT_VERSION).apply();
        }
    }

    public int getStoredVersion(Context context) {
        return prefs(context).getInt("version", CURRENT_VERSION);
    }

    public int getCurrentVersion(Context context) {
        return CURRENT_VERSION;
    }

    public boolean isMigrationCompleted(Context context) {
        return prefs(context).getBoolean("tokens_updated", false);
    }

    public void setTokensUpdated(Context context, boolean updated) {
        prefs(context).edit().putBoolean("tokens_updated", updated).apply();
    }

    public boolean isKeyGenerated(Context context) {
        return prefs(context).getBoolean("key_generated", false);
    }

    public void setKeyGenerated(Context context) {
        prefs(context).edit().putBoolean("key_generated", true).apply();
    }

    /** Records a sign-in: the account joins the signed-in list and becomes the last one. */
    public void saveLogin(Context context, String yid, AuthToken token) {
        List<String> yids = getLoggedInYids(context);
        yids.remove(yid);
        yids.add(yid);
        SharedPreferences.Editor e = prefs(context).edit().putString("yids", join(yids)).putString("last_yid", yid);
        if (!prefs(context).contains("snonce")) {
            e.putString("snonce", java.util.UUID.randomUUID().toString());
        }
        e.apply();
        saveToken(context, yid, token);
    }

    /** Records a sign-in with the token answer of the login flow (its expiry already an epoch time). */
    public void saveLoginToken(Context context, String yid, TokenResult token) {
        saveLogin(context, yid, new AuthToken(token.getAccessToken(), token.getRefreshToken(), null, token.getExpiresIn()));
    }

    /** Keeps the account's ID token beside its other tokens. */
    public void saveIdToken(Context context, String yid, String idToken) {
        prefs(context).edit().putString("it." + yid, idToken).apply();
    }

    /** Makes the account the last signed-in one. */
    public void saveYid(Context context, String yid) {
        setCurrentYid(context, yid);
    }

    /** The data shared with the maker's other apps: the session nonce kept since the first sign-in. */
    public String loadStoredData(Context context) {
        return getSnonce(context);
    }

    public List<String> getLoggedInYids(Context context) {
        String s = prefs(context).getString("yids", "");
        List<String> list = new ArrayList<>();
        if (!s.isEmpty()) {
            list.addAll(Arrays.asList(s.split("\n")));
        }
        return list;
    }

    public String getLastLoginYid(Context context) {
        return prefs(context).getString("last_yid", null);
    }

    /** Makes a signed-in account the current one (account switch). */
    public void setCurrentYid(Context context, String yid) {
        prefs(context).edit().putString("last_yid", yid).apply();
    }

    public SavedLogin getLoginInfo(Context context) {
        String yid = getLastLoginYid(context);
        return yid == null ? null : new SavedLogin(yid);
    }

    public String getUserId(Context context) {
        return getLastLoginYid(context);
    }

    /** Stores the token's non-empty parts; parts it lacks keep their stored values. */
    public void saveToken(Context context, String yid, AuthToken token) {
        SharedPreferences.Editor e = prefs(context).edit();
        if (token.getAccessToken() != null) e.putString("at." + yid, token.getAccessToken());
        if (token.getRefreshToken() != null) e.putString("rt." + yid, token.getRefreshToken());
        if (token.getIdToken() != null) e.putString("it." + yid, token.getIdToken());
        e.putLong("exp." + yid, token.getAccessTokenExpiration());
        e.apply();
    }

    public AuthToken getTokenForYid(Context context, String yid) {
        SharedPreferences p = prefs(context);
        if (yid == null || !p.contains("at." + yid)) {
            return null;
        }
        return new AuthToken(p.getString("at." + yid, null), p.getString("rt." + yid, null),
                p.getString("it." + yid, null), p.getLong("exp." + yid, 0L));
    }

    /** The account's stored ID token, null when none. */
    public String getIdToken(Context context, String yid) {
        return prefs(context).getString("it." + yid, null);
    }

    /** The session nonce kept since the first sign-in. */
    public String getSnonce(Context context) {
        return prefs(context).getString("snonce", null);
    }

    public AuthToken getToken(Context context) {
        return getTokenForYid(context, getLastLoginYid(context));
    }

    public AuthToken loadLoginToken(Context context) {
        return getToken(context);
    }

    public IdToken loadIdToken(Context context) {
        AuthToken token = getToken(context);
        return token == null || token.getIdToken() == null ? null : new IdToken(token.getIdToken());
    }

    public IdToken getStoredIdToken(Context context) {
        return loadIdToken(context);
    }

    public void storeUserInfo(Context context, UserInfoObject info) {
        String yid = getLastLoginYid(context);
        if (yid != null && info != null) {
            prefs(context).edit().putString("ui." + yid, info.toJson().toString()).apply();
        }
    }

    public UserInfoObject getUserInfo(Context context) {
        String yid = getLastLoginYid(context);
        String s = yid == null ? null : prefs(context).getString("ui." + yid, null);
        if (s == null) return null;
        try {
            return UserInfoObject.fromJson(new JSONObject(s));
        } catch (Exception e) {
            return null;
        }
    }

    public void removeUserInfo(Context context, String yid) {
        prefs(context).edit().remove("ui." + yid).apply();
    }

    /** Drops the account and its tokens; the last account falls to the newest remaining one. */
    public void removeAccount(Context context, String yid) {
        List<String> yids = getLoggedInYids(context);
        yids.remove(yid);
        SharedPreferences.Editor e = prefs(context).edit().putString("yids", join(yids))
                .remove("at." + yid).remove("rt." + yid).remove("it." + yid).remove("exp." + yid);
        if (yid.equals(getLastLoginYid(context))) {
            if (yids.isEmpty()) e.remove("last_yid");
            else e.putString("last_yid", yids.get(yids.size() - 1));
        }
        e.apply();
    }

    public void clearUserData(Context context) {
        prefs(context).edit().clear().apply();
    }

    public void clearAll() {
        instance = null;
    }

    private static String join(List<String> yids) {
        StringBuilder sb = new StringBuilder();
        for (String y : yids) {
            if (sb.length() > 0) sb.append('\n');
            sb.append(y);
        }
        return sb.toString();
    }
}
