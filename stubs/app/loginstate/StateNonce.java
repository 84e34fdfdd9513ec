package app.loginstate;

import java.util.UUID;

/** Stand-in for the login SDK's fresh state and nonce of one authorization request. */
public class StateNonce {
    private final String state = UUID.randomUUID().toString();
    private final String nonce = UUID.randomUUID().toString();

    public String getState() {
        return state;
    }

    public String getNonce() {
        return nonce;
    }
}
