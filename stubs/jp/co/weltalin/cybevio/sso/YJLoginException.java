package jp.co.weltalin.cybevio.sso;

/** Stand-in for the login SDK's sign-in failure: an error code and its description. */
public class YJLoginException extends Exception {
    private final String error;

    public YJLoginException(String error, String errorDescription) {
        super(errorDescription);
        this.error = error;
    }

    public String getError() {
        return error;
    }
}
