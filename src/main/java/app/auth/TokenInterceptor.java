package app.auth;

import android.content.Context;

import jp.co.weltalin.cybevio.YJLoginManager;

import ti.b0_2;
import ti.d0_2;
import ti.w_2;

/**
 * Adds a bearer Authorization header to each outgoing request.
 */
public class TokenInterceptor implements w_2 {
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
    public d0_2 intercept(w_2.a_2 chain) {
        b0_2 request = chain.b();
        YJLoginManager instance = YJLoginManager.getInstance();
        // Looked up only while the field is null, then reused for every later request. A null
        // result means the lookup repeats next time.
        if (this.token == null) {
            this.token = instance.I(this.context);
        }
        String authorization = "Bearer " + instance.F(this.context, this.token);
        b0_2.a_2 builder = request.i();
        String headerName = "Authorization";
        builder.g(headerName, authorization);
        return chain.a(builder.b());
    }
}
