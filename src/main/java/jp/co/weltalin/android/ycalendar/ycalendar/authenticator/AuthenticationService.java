/*
 * Hosts the account authenticator for the system AccountManager: onCreate builds one
 * AccountAuthenticatorImpl, and every bind receives its binder.
 */
package jp.co.weltalin.android.ycalendar.ycalendar.authenticator;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * AccountManager登録用のAccountAuthenticatorImplを返却用インターフェースを用意する。
 */
public class AuthenticationService extends Service {

    private AccountAuthenticatorImpl authenticator;


    @Override
    public void onCreate() {
        super.onCreate();
        authenticator = new AccountAuthenticatorImpl(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return authenticator.getIBinder();
    }

}
