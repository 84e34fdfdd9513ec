/*
 * Adds a Bearer Authorization header to each outgoing request, using the access token that
 * YJLoginManager returns for a stored account id. The id comes from the constructor or, on the
 * first request, from the last login.
 */
package app.auth;

import android.content.Context;

import jp.co.weltalin.cybevio.YJLoginManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class TokenInterceptor implements Interceptor {
    private Context context;
    private String token = null;

    public TokenInterceptor(Context context) {
        this.context = context;
    }

    public TokenInterceptor(Context context, String token) {
        this.context = context;
        this.token = token;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        YJLoginManager instance = YJLoginManager.getInstance();
        // Resolved once and then kept, so this instance keeps using that id even if the last login
        // changes.
        if (this.token == null) {
            this.token = instance.getLastLoginYid(this.context);
        }
        String authorization = "Bearer " + instance.getAccessTokenForYid(this.context, this.token);
        Request.Builder builder = request.newBuilder();
        String headerName = "Authorization";
        // header() replaces rather than appends, so any Authorization value already on the request
        // is overwritten.
        builder.header(headerName, authorization);
        return chain.proceed(builder.build());
    }
}
