/*
 * Connects a LoaderManager to TokenRefreshLoader and an OnTokenLoadedListener. A new loader is
 * built from the nonce, authorization code and ID token held in the arguments bundle, which must
 * not be null. A finished result goes straight to the listener, and a reset does nothing.
 */
package auth.token;

import android.content.Context;
import android.os.Bundle;

import oauth.TokenResult;

/**
 * ロード処理を呼び出す側から利用するクラス
 * */
public class TokenLoaderCallbacks implements androidx.loader.app.LoaderManager.LoaderCallbacks<TokenResult> {

    private OnTokenLoadedListener callback;
    private Context context;

    public TokenLoaderCallbacks(Context context, OnTokenLoadedListener callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public androidx.loader.content.Loader<TokenResult> onCreateLoader(int id, Bundle args) {
        String nonce = args.getString("nonce");
        String code = args.getString("code");
        String idToken = args.getString("id_token");

        // The constructor takes the ID token before the code, so its argument order differs from
        // the order of the keys read above.
        return new TokenRefreshLoader(context, nonce, idToken, code);
    }

    @Override
    public void onLoadFinished(androidx.loader.content.Loader<TokenResult> loader, TokenResult data) {
        this.callback.onTokenLoaded(data);
    }

    @Override
    public void onLoaderReset(androidx.loader.content.Loader<TokenResult> loader) { }
}
