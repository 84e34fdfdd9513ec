package jp.co.weltalin.approach.exception;

/**
 * The target names no store page to open.
 */
public class ApproachStoreOpenException extends ApproachException {
    public ApproachStoreOpenException() {
        super("Could not open store");
    }
}
