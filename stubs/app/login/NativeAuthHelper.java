package app.login;

import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import app.loginstate.LoginStateStore;
import jp.co.weltalin.cybevio.StandInEndpoints;
import jp.co.weltalin.cybevio.sso.api.authorization.AuthorizationResult;

/**
 * Stand-in for the login SDK's authorization without a page (prompt "none"): it requests the
 * authorization URI (host set by {@code cybevio.login.baseUrl}), reads the redirect the endpoint
 * answers with (code, ID token, state, service URL, or an error) and tells the listener. A state
 * other than the one of the pending request is refused ("invalid_state"). It runs the request on
 * the calling thread (the stand-in is driven from tests).
 */
public class NativeAuthHelper {
    private final AuthorizationListener listener;
    private boolean finished;

    public NativeAuthHelper(AuthorizationListener listener) {
        this.listener = listener;
    }

    public void start(FragmentActivity activity, Uri authUri) {
        if (finished) {
            return;
        }
        String location;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(StandInEndpoints.resolve(authUri.toString())).openConnection();
            try {
                conn.setInstanceFollowRedirects(false);
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                conn.getResponseCode();
                location = conn.getHeaderField("Location");
            } finally {
                conn.disconnect();
            }
        } catch (IOException e) {
            listener.onAuthorizationFailed("network_error");
            return;
        }
        if (location == null) {
            listener.onAuthorizationFailed("invalid_response");
            return;
        }
        deliver(Uri.parse(location), listener);
    }

    /** Ends the helper; it reports nothing more. */
    public void finish() {
        finished = true;
    }

    /** Tells the listener what the authorization endpoint's redirect says. */
    static void deliver(Uri redirect, AuthorizationListener listener) {
        String error = redirect.getQueryParameter("error");
        String state = redirect.getQueryParameter("state");
        if (error != null) {
            listener.onAuthorizationFailed(error);
        } else if (state == null || !state.equals(LoginStateStore.getState())) {
            listener.onAuthorizationFailed("invalid_state");
        } else {
            listener.onAuthorizationSuccess(new AuthorizationResult(redirect.getQueryParameter("code"),
                    redirect.getQueryParameter("id_token"), state, redirect.getQueryParameter("service_url")));
        }
    }
}
