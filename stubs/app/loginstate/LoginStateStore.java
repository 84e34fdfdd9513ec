package app.loginstate;

/** Stand-in for the login SDK's memory of the pending request's state and nonce. */
public final class LoginStateStore {
    private static String state;
    private static String nonce;

    private LoginStateStore() {
    }

    public static synchronized void saveState(String value) {
        state = value;
    }

    public static synchronized void saveNonce(String value) {
        nonce = value;
    }

    public static synchronized String getState() {
        return state;
    }

    public static synchronized String getNonce() {
        return nonce;
    }
}
