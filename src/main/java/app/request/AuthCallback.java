package app.request;

/**
 * AppLauncher opens the app from either method. Token parameters are appended only when both
 * values are non-null.
 */
public interface AuthCallback {
    /**
     * Called when the auth token request succeeds.
     *
     * @param token deeplink token
     * @param nonce nonce returned with the token
     */
    public void onAuthToken(String token, String nonce);

    /**
     * Called when the auth token request fails.
     *
     * @param e cause of the failure
     */
    public void onFailure(Exception e);
}
