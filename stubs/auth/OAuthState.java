package auth;

import java.util.UUID;

/** Stand-in for the login SDK's OAuth "state" value: a fresh random value per request. */
public final class OAuthState {
    private OAuthState() {
    }

    public static String getState() {
        return UUID.randomUUID().toString();
    }
}
