package jp.co.weltalin.approach.exception;

/**
 * The target app could not be opened.
 */
public class ApproachAppOpenException extends ApproachException {
    public ApproachAppOpenException(String message) {
        super(message);
    }
}
