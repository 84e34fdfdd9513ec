package jp.co.weltalin.approach.exception;

/**
 * No rule of the deep link map matches the URL.
 */
public class ApproachNoMatchException extends ApproachException {
    public ApproachNoMatchException() {
        super("No matching deep link rule");
    }
}
