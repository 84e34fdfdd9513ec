package jp.co.weltalin.approach.exception;

/**
 * No deep-link rule matches the URL.
 */
public class ApproachNoMatchException extends ApproachException {
    public ApproachNoMatchException() {
        super();
    }
}
