/*
 * Callback interface that receives the TokenResult when token loading ends.
 */
package auth.token;

import oauth.TokenResult;

public interface OnTokenLoadedListener {
    public void onTokenLoaded(TokenResult token);
}
