package jp.co.weltalin.cybevio.core.api;

/** Stand-in for the login SDK's API failure (user-info request). */
public class ApiClientException extends Exception {
    public ApiClientException(String message) {
        super(message);
    }
}
