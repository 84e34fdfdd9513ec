package jp.co.weltalin.cybevio.core.oidc.idtoken;

/** Stand-in for the login SDK's error of an ID token that can't be read. */
public class IdTokenException extends Exception {
    public IdTokenException(String message) {
        super(message);
    }
}
