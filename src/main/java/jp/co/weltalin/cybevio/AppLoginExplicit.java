/*
 * Deprecated, lazily created singleton whose only method returns the current account's access
 * token. It first makes sure login storage is initialized, then delegates to
 * YJLoginManager.getAccessToken.
 */
package jp.co.weltalin.cybevio;

import android.content.Context;

import storage.LoginStorage;

@Deprecated
public class AppLoginExplicit {

    private static AppLoginExplicit instance;

    private AppLoginExplicit() {
    }

    public static synchronized AppLoginExplicit getInstance() {
        if( instance == null ){
            instance = new AppLoginExplicit();
        }
        return instance;
    }

    @Deprecated
    public String getAccessToken( Context context  ){
        LoginStorage.getInstance().ensureInitialized(context);
        return YJLoginManager.getInstance().getAccessToken(context);
    }

}
