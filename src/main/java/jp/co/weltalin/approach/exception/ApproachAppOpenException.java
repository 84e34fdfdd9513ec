package jp.co.weltalin.approach.exception;

/**
 * No installed app can open the target URI.
 */
public class ApproachAppOpenException extends ApproachException {
    public ApproachAppOpenException(String message) {
        super(message);
    }
}
