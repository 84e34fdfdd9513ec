package app.authorization;

import android.net.Uri;

/**
 * Stand-in for the login SDK's OpenID Connect authorization request: the endpoint with
 * client_id, redirect_uri, response_type, state and any other parameters as its query.
 */
public class AuthorizationRequest {
    private final Uri.Builder builder;

    public AuthorizationRequest(String endpoint, String clientId) {
        builder = Uri.parse(endpoint).buildUpon().appendQueryParameter("client_id", clientId);
    }

    public void setRedirectUri(String redirectUri) {
        builder.appendQueryParameter("redirect_uri", redirectUri);
    }

    public void setResponseType(String responseType) {
        builder.appendQueryParameter("response_type", responseType);
    }

    public void setState(String state) {
        builder.appendQueryParameter("state", state);
    }

    public void setParameter(String name, String value) {
        builder.appendQueryParameter(name, value);
    }

    public Uri generateAuthorizationUri() {
        return builder.build();
    }
}
