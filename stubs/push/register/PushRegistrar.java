/*
 * Registration state lives in two preference keys: the device token, made once and then reused,
 * and the token last registered. ensureRegistered calls the server only when these differ, and
 * unregister clears the record only for that same token.
 */
package push.register;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

import app.push.PushConfig;
import jp.co.weltalin.pushpf.util.PushException;
import push.api.AuthPushClient;
import push.api.NoAuthPushClient;
import push.api.OtherAuthPushClient;
import push.api.PushClient;

/**
 * Stand-in for the push platform SDK's registrar (push.register.PushRegistrar): picks the client
 * for the config's auth type and registers this device's token with the push server. Push
 * delivery (FCM) is not rebuilt, so the device token is a random id kept in preferences.
 */
public class PushRegistrar {
    private static final String PREFS = "pushpf_registrar";
    private static final String KEY_TOKEN = "device_token";
    private static final String KEY_REGISTERED = "registered_token";

    private final SharedPreferences prefs;
    private final PushClient client;

    public PushRegistrar(Context context, PushConfig config) throws PushException {
        if (context == null || config == null) {
            throw new PushException("context and config are required");
        }
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        switch (config.authType) {
            case NO_AUTH:
                client = new NoAuthPushClient(context);
                break;
            case OTHER_AUTH:
                client = new OtherAuthPushClient(context);
                break;
            default:
                client = new AuthPushClient(context);
        }
        client.setAppName(config.appName);
        client.setHostName(config.hostName);
        client.setToken(getToken());
    }

    public PushClient getPushClient() {
        return client;
    }

    public synchronized String getToken() {
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_TOKEN, token).apply();
        }
        return token;
    }

    public boolean isRegistered(String token) {
        return token != null && token.equals(prefs.getString(KEY_REGISTERED, null));
    }

    public synchronized void ensureRegistered() throws PushException {
        String token = getToken();
        if (isRegistered(token)) {
            return;
        }
        client.register(token);
        prefs.edit().putString(KEY_REGISTERED, token).apply();
    }

    public synchronized void unregister(String token) throws PushException {
        client.unregister(token);
        if (isRegistered(token)) {
            prefs.edit().remove(KEY_REGISTERED).apply();
        }
    }
}
